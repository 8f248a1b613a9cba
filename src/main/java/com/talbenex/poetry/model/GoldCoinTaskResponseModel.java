/*
 * Maps the gold-coin task response: the base rescode and resmsg plus a list of tasks, each with
 * its fields kept as strings.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 金币每日任务(GoldCoinTask.php)的response model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoldCoinTaskResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the body has no dataList field, so it needs a null check before iterating.
     */
    @JsonProperty("dataList")
    private List<Data> dataList;

    public List<Data> getDataList() {
        return dataList;
    }

    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
    }

    /**
     * 一条任务. doneOrNot 为 "0" 或 "1" (HttpRequestConfig.GoldCoinTask.Response)
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        /**
         * Data carries its own ignoreUnknown annotation because the one on the outer class does
         * not apply to it.
         */
        @JsonProperty("taskId")
        private String taskId;
        @JsonProperty("task")
        private String task;
        /**
         * goldCoins stays the string that was sent; it must be parsed before any arithmetic, and a
         * non-numeric value fails at that point.
         */
        @JsonProperty("goldCoins")
        private String goldCoins;
        @JsonProperty("doneOrNot")
        private String doneOrNot;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTask() {
            return task;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public String getGoldCoins() {
            return goldCoins;
        }

        public void setGoldCoins(String goldCoins) {
            this.goldCoins = goldCoins;
        }

        public String getDoneOrNot() {
            return doneOrNot;
        }

        public void setDoneOrNot(String doneOrNot) {
            this.doneOrNot = doneOrNot;
        }
    }
}

/*
 * Jackson maps the timed challenge reply onto its begin and finish times, kept as unparsed
 * strings, and a list of question models taken from the "guess" key and reused from
 * GuessResponseModel.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 限时挑战(TimingChanllenges.php)的response model. 开始和结束时间为 yyyyMMddHHmmss,
 * 题目与猜诗词相同. 整个对象会被序列化写入文件, 所以它和题目都是 Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimingChanllengesResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    @JsonProperty("timeBegin")
    private String timeBegin;
    @JsonProperty("timeFinish")
    private String timeFinish;
    /**
     * The JSON key "guess" differs from the field name; since unknown fields are ignored, a key
     * mismatch would leave the list null without any error.
     */
    @JsonProperty("guess")
    private List<GuessResponseModel.GuessModel> guessModelList;

    public String getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public String getTimeFinish() {
        return timeFinish;
    }

    public void setTimeFinish(String timeFinish) {
        this.timeFinish = timeFinish;
    }

    public List<GuessResponseModel.GuessModel> getGuessModelList() {
        return guessModelList;
    }

    public void setGuessModelList(List<GuessResponseModel.GuessModel> guessModelList) {
        this.guessModelList = guessModelList;
    }
}

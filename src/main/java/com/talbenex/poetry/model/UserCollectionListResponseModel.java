/*
 * Collection list response whose poetryContent key is bound to a list of Data entries holding poem
 * id, text, format, date, like and collect flags, url and message.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class UserCollectionListResponseModel extends BaseResponseModel {


    public List<Data> getDataList() {
        return dataList;
    }

    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
    }

    @JsonProperty("poetryContent")
    private List<Data> dataList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Serializable {

        @JsonProperty("poetryId")
        private String poetryId;
        @JsonProperty("poetry")
        private String poetry;
        @JsonProperty("format")
        private String format;
        @JsonProperty("date")
        private String date;
        @JsonProperty("zanType")
        private String zanType;
        @JsonProperty("url")
        private String url;
        @JsonProperty("message")
        private String message;
        @JsonProperty("collectType")
        private String collectType;
    }
}

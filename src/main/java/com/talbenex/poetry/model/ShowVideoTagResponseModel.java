/*
 * Jackson reads "time" and "tag" straight from the top level of the reply, not from a "data"
 * object, into a string and a map.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * @desc 电视台精彩唱诗词的标签(ShowTag.php): time 为标签版本时间, tag 为 标签id -> 标签名
 * (Jackson 用 LinkedHashMap, 保持服务器给出的顺序)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowVideoTagResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    @JsonProperty("time")
    private String time;
    /**
     * Null when "tag" is absent; an empty JSON object gives an empty map.
     */
    @JsonProperty("tag")
    private Map<String, String> tag;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Map<String, String> getTag() {
        return tag;
    }

    public void setTag(Map<String, String> tag) {
        this.tag = tag;
    }
}

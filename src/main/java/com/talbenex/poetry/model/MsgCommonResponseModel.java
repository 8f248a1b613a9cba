/*
 * Maps the shared copywriting response: the base status fields plus msg, a map from copy key to
 * text.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * @desc 通用文案接口(MsgCommon.php)的response model: msg 为 文案key -> 文案 的键值对
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgCommonResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the field is absent; a key missing from the map returns null from get.
     */
    @JsonProperty("msg")
    private Map<String, String> msg;

    public Map<String, String> getMsg() {
        return msg;
    }

    public void setMsg(Map<String, String> msg) {
        this.msg = msg;
    }
}

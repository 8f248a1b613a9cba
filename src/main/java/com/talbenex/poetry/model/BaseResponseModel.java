/*
 * Base of the response models: Jackson maps the rescode and resmsg fields and skips unknown
 * fields.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @desc 所有接口response model的基类: rescode (0 = 成功) 和 resmsg
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An absent rescode leaves the int at 0, which is the same value as success.
     */
    @JsonProperty("rescode")
    private int rescode;
    @JsonProperty("resmsg")
    private String resmsg;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }
}

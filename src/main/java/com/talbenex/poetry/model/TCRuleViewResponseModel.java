/*
 * Rule-introduction response holding an image reference and a message text.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @desc 盲写飞花令activity规则介绍
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TCRuleViewResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;
    public String getTCRuleView_Img() {
        return TCRuleView_Img;
    }

    public void setTCRuleView_Img(String tCRuleView_Img) {
        TCRuleView_Img = tCRuleView_Img;
    }

    public String getTCRuleView_msg() {
        return TCRuleView_msg;
    }

    public void setTCRuleView_msg(String tCRuleView_msg) {
        TCRuleView_msg = tCRuleView_msg;
    }

    /**
     * Keys keep the capitalised TCRuleView_ prefix; the annotations, not the accessor names, fix
     * what Jackson reads, so both keys must match exactly.
     */
    @JsonProperty("TCRuleView_Img")
    private String TCRuleView_Img;
    @JsonProperty("TCRuleView_msg")
    private String TCRuleView_msg;
}

/*
 * Response to a submission, binding the JSON resmsg key into msg.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @desc 诗词提交的response model
 */
public class PoertySubmissionResponseModel extends BaseResponseModel{
    @JsonProperty("resmsg")
    private String msg;
}

/*
 * Logout response that keeps its own resmsg field and overrides the inherited accessors to use it,
 * so getResmsg returns the value Jackson bound here.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @desc 用户退出登录接口对应的model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLogoutResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    @JsonProperty("resmsg")
    private String resmsg;

    @Override
    public String getResmsg() {
        return resmsg;
    }

    @Override
    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }
}

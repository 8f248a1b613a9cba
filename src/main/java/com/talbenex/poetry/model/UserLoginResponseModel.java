/*
 * Jackson maps the login reply onto a nested Data object whose one field is the session id;
 * unknown fields are skipped at both levels.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @desc 用户登录接口(UserLogin.php)的response model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLoginResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply has no "data", so check getData() before calling getSessionId().
     */
    @JsonProperty("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        /**
         * 服务器返回的会话id，之后的请求都带上它
         */
        @JsonProperty("sessionId")
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}

/*
 * Jackson-bound config response carrying a download path and three on/off switch strings, plus its
 * own copy of the result code.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseConfigResponseModel extends BaseResponseModel {
    /**
     * Declares its own rescode, hiding any inherited field of that name; the overridden accessors
     * read and write this copy, so calls through BaseResponseModel see the value bound here.
     */
    @JsonProperty("rescode")
    private int rescode;
    @Override
    public int getRescode() {
        return rescode;
    }

    @Override
    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    @JsonProperty("downloadPath")
    private String downloadPath;
    @JsonProperty("welcomeAdOnoff")
    private String welcomeAdOnoff;
    /**
     * The annotation value signupOnff, not the field name, decides which JSON key is read.
     */
    @JsonProperty("signupOnff")
    private String signupOnff;
    @JsonProperty("adOnoff")
    private String adOnoff;

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getWelcomeAdOnoff() {
        return welcomeAdOnoff;
    }

    public void setWelcomeAdOnoff(String welcomeAdOnoff) {
        this.welcomeAdOnoff = welcomeAdOnoff;
    }

    public String getSignupOnff() {
        return signupOnff;
    }

    public void setSignupOnff(String signupOnff) {
        this.signupOnff = signupOnff;
    }

    public String getAdOnoff() {
        return adOnoff;
    }

    public void setAdOnoff(String adOnoff) {
        this.adOnoff = adOnoff;
    }
}

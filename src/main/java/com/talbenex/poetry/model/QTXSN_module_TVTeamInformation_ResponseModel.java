/*
 * Jackson-bound response carrying a photo URL and a rule text, both plain strings left null when
 * their JSON key is missing.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class QTXSN_module_TVTeamInformation_ResponseModel extends BaseResponseModel {
    @JsonProperty("photoUrl")
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    @JsonProperty("rule")
    private String rule;
}

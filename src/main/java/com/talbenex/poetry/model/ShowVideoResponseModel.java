/*
 * Response listing TV show videos from the showList key, each entry holding id, title, subtitle,
 * play URL and image URL as strings. Unknown keys are ignored at both levels, and entries are
 * Serializable in their own right with a fixed serialVersionUID.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @desc
 * 电视台精彩唱诗词
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowVideoResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    public List<ShowVideoModel> getShowVideoModelList() {
        return ShowVideoModelList;
    }

    public void setShowVideoModelList(List<ShowVideoModel> showVideoModelList) {
        ShowVideoModelList = showVideoModelList;
    }

    /**
     * Stays null when showList is absent, so callers must check before iterating.
     */
    @JsonProperty("showList")
    private List<ShowVideoModel> ShowVideoModelList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShowVideoModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getShowURL() {
            return showURL;
        }

        public void setShowURL(String showURL) {
            this.showURL = showURL;
        }

        public String getShowImg() {
            return showImg;
        }

        public void setShowImg(String showImg) {
            this.showImg = showImg;
        }

        @JsonProperty("showId")
        private String showId;

        @JsonProperty("title")
        private String title;
        @JsonProperty("subtitle")
        private String subtitle;
        /**
         * showURL and showImg are stored as received; nothing here checks or rewrites them.
         */
        @JsonProperty("showURL")
        private String showURL;
        @JsonProperty("showImg")
        private String showImg;
    }

}

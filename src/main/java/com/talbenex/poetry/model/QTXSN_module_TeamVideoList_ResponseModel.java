/*
 * Jackson turns the team video list reply into this model: "data" is an array of TeamVideo entries
 * with a name, a content text, an image URL and a video URL, all kept as strings. Unknown fields
 * are skipped and missing ones stay null. A reply without "data" leaves the list null rather than
 * empty.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 队伍视频列表(TeamVideo.php)的response model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QTXSN_module_TeamVideoList_ResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    @JsonProperty("data")
    private List<TeamVideo> data;

    public List<TeamVideo> getData() {
        return data;
    }

    public void setData(List<TeamVideo> data) {
        this.data = data;
    }

    /**
     * Apart from the extra content field, this matches the Video type of the team detail reply,
     * but the two aren't shared, so changes to one don't reach the other.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TeamVideo {
        @JsonProperty("videoName")
        private String videoName;
        @JsonProperty("content")
        private String content;
        @JsonProperty("imgUrl")
        private String imgUrl;
        @JsonProperty("videoUrl")
        private String videoUrl;

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}

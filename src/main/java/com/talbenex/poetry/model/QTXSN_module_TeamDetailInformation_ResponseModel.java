/*
 * Jackson turns the JSON reply for one team's details into this model. The top-level "data" object
 * becomes a Data holding the team's id, name, image URL, introduction, like count and like status,
 * plus lists of Video and Member entries. Every level is marked to ignore unknown properties, so
 * extra fields from the server don't break parsing. The classes hold no logic: each accessor reads
 * or writes only its own field, and the lists are handed back as stored, so changes a caller makes
 * to them show in the model. Strings and lists missing from the reply stay null, and the two int
 * fields stay 0.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 队伍详细信息(TeamDetailInformation.php)的response model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QTXSN_module_TeamDetailInformation_ResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply has no "data" object, so callers need a null check before reading any
     * team field.
     */
    @JsonProperty("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * teamZanStatus: 1 已点赞, 0 未点赞 (HttpRequestConfig.TeamDetailInformation.Response)
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        @JsonProperty("teamId")
        private String teamId;
        @JsonProperty("name")
        private String name;
        @JsonProperty("teamImageUrl")
        private String teamImageUrl;
        @JsonProperty("teamIntroduce")
        private String teamIntroduce;
        /**
         * Like count as an int; a missing field leaves 0.
         */
        @JsonProperty("teamZan")
        private int teamZan;
        /**
         * Stored as sent, so values other than the two listed are kept rather than rejected; a
         * missing field reads as 0.
         */
        @JsonProperty("teamZanStatus")
        private int teamZanStatus;
        /**
         * Null, not empty, when "videoList" is absent; an empty JSON array gives an empty list.
         */
        @JsonProperty("videoList")
        private List<Video> videoList;
        @JsonProperty("memberList")
        private List<Member> memberList;

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeamImageUrl() {
            return teamImageUrl;
        }

        public void setTeamImageUrl(String teamImageUrl) {
            this.teamImageUrl = teamImageUrl;
        }

        public String getTeamIntroduce() {
            return teamIntroduce;
        }

        public void setTeamIntroduce(String teamIntroduce) {
            this.teamIntroduce = teamIntroduce;
        }

        public int getTeamZan() {
            return teamZan;
        }

        public void setTeamZan(int teamZan) {
            this.teamZan = teamZan;
        }

        public int getTeamZanStatus() {
            return teamZanStatus;
        }

        public void setTeamZanStatus(int teamZanStatus) {
            this.teamZanStatus = teamZanStatus;
        }

        public List<Video> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<Video> videoList) {
            this.videoList = videoList;
        }

        public List<Member> getMemberList() {
            return memberList;
        }

        public void setMemberList(List<Member> memberList) {
            this.memberList = memberList;
        }
    }

    /**
     * 队伍的一个视频
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Video {
        @JsonProperty("videoName")
        private String videoName;
        @JsonProperty("imgUrl")
        private String imgUrl;
        /**
         * This field is public while its siblings are private; Jackson still binds it to
         * "videoUrl" through the annotation, the same key the accessors use.
         */
        @JsonProperty("videoUrl")
        public String videoUrl;

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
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

    /**
     * 队伍的一个成员
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Member {
        @JsonProperty("member")
        private String member;
        @JsonProperty("headPhotoUrl")
        private String headPhotoUrl;

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getHeadPhotoUrl() {
            return headPhotoUrl;
        }

        public void setHeadPhotoUrl(String headPhotoUrl) {
            this.headPhotoUrl = headPhotoUrl;
        }
    }
}

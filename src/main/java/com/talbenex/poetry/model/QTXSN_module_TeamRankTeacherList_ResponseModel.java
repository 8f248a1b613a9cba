/*
 * Jackson turns the teacher list reply into this model: "data" is an array of Teacher entries,
 * each with a name, an image URL and a nested list of Team entries that hold a team's name, status
 * and URL. Unknown fields are skipped at every level and missing ones stay null. Nothing is
 * checked or converted, and teamStatus stays a string, so it has to be compared as text, such as
 * "1".equals(status), not as a number.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 讲师榜/赛程(TeamRankTeacherList.php)的response model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QTXSN_module_TeamRankTeacherList_ResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    @JsonProperty("data")
    private List<Teacher> data;

    public List<Teacher> getData() {
        return data;
    }

    public void setData(List<Teacher> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Teacher {
        @JsonProperty("teacherName")
        private String teacherName;
        @JsonProperty("teacherImageUrl")
        private String teacherImageUrl;
        /**
         * Null when "teacherTeam" is absent and empty for an empty JSON array.
         */
        @JsonProperty("teacherTeam")
        private List<Team> teacherTeam;

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherImageUrl() {
            return teacherImageUrl;
        }

        public void setTeacherImageUrl(String teacherImageUrl) {
            this.teacherImageUrl = teacherImageUrl;
        }

        public List<Team> getTeacherTeam() {
            return teacherTeam;
        }

        public void setTeacherTeam(List<Team> teacherTeam) {
            this.teacherTeam = teacherTeam;
        }
    }

    /**
     * 导师带的一支队伍. teamStatus 为 "0"/"1"/"2" (HttpRequestConfig.TeamRankTeacherList.Response)
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Team {
        /**
         * This Team is separate from the Team types nested in the other response models, which
         * hold different fields, so code that uses more than one must qualify the name.
         */
        @JsonProperty("teamName")
        private String teamName;
        @JsonProperty("teamStatus")
        private String teamStatus;
        @JsonProperty("teamUrl")
        private String teamUrl;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamStatus() {
            return teamStatus;
        }

        public void setTeamStatus(String teamStatus) {
            this.teamStatus = teamStatus;
        }

        public String getTeamUrl() {
            return teamUrl;
        }

        public void setTeamUrl(String teamUrl) {
            this.teamUrl = teamUrl;
        }
    }
}

/*
 * Jackson turns the team ranking reply into this model: "data" is a JSON array, and each element
 * becomes a Data row with id, name, members text, image URL, like count and like state. Unknown
 * fields are skipped. Each row also has a listIndex that Jackson never reads or writes, so it is 0
 * after parsing until client code sets it.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 队伍排行列表(TeamRankList.php)的response model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QTXSN_module_TeamRankList_ResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    @JsonProperty("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一支队伍. zanType: 0 未点赞, 1 已点赞 (HttpRequestConfig.TeamRankList.Response)
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        @JsonProperty("teamId")
        private String teamId;
        @JsonProperty("name")
        private String name;
        @JsonProperty("members")
        private String members;
        /**
         * The annotation binds the key "teamImageUrl" to this field and, since the accessors share
         * the field's name, to getTeamImagerl and setTeamImagerl too; renaming only one side would
         * split them into separate JSON properties.
         */
        @JsonProperty("teamImageUrl")
        private String teamImagerl;
        @JsonProperty("zanCounts")
        private int zanCounts;
        /**
         * A missing field leaves 0, the same value as not liked.
         */
        @JsonProperty("zanType")
        private int zanType;
        /**
         * 在列表中的位置, 只在客户端使用
         */
        @JsonIgnore
        private int listIndex;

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

        public String getMembers() {
            return members;
        }

        public void setMembers(String members) {
            this.members = members;
        }

        public String getTeamImagerl() {
            return teamImagerl;
        }

        public void setTeamImagerl(String teamImagerl) {
            this.teamImagerl = teamImagerl;
        }

        public int getZanCounts() {
            return zanCounts;
        }

        public void setZanCounts(int zanCounts) {
            this.zanCounts = zanCounts;
        }

        public int getZanType() {
            return zanType;
        }

        public void setZanType(int zanType) {
            this.zanType = zanType;
        }

        /**
         * JsonIgnore here as well keeps the accessors from exposing "listIndex" when the row is
         * written to JSON.
         */
        @JsonIgnore
        public int getListIndex() {
            return listIndex;
        }

        @JsonIgnore
        public void setListIndex(int listIndex) {
            this.listIndex = listIndex;
        }
    }
}

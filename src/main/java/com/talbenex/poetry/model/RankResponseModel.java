/*
 * Ranking response with a message, a numeric rank, an optional textual rank_value and a list of
 * ranked entries, each entry holding rank, msisdn, time and rightRate as strings. Unknown keys are
 * ignored at both levels.
 */
package com.talbenex.poetry.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 排名 子view Rank
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    public String getRank_msg() {
        return rank_msg;
    }

    public void setRank_msg(String rank_msg) {
        this.rank_msg = rank_msg;
    }

    /**
     * Prefers the rank_value string; when it is null or empty it falls back to the int rank, e.g.
     * rank_value absent and rank 12 gives "12", and with neither key present the result is "0".
     */
    public String getRank_value() {
        if (!TextUtils.isEmpty(rank_value)) {
            return rank_value;
        } else {
            return "" + rank;
        }
    }

    public void setRank_value(String rank_value) {
        this.rank_value = rank_value;
    }

    public List<TCRankModel> gettCRankModelList() {
        return tCRankModelList;
    }

    public void settCRankModelList(List<TCRankModel> tCRankModelList) {
        this.tCRankModelList = tCRankModelList;
    }

    @JsonProperty("rank_msg")
    private String rank_msg;
    /**
     * Primitive int, so a missing rank key leaves 0 rather than null, which getRank_value then
     * shows as "0".
     */
    @JsonProperty("rank")
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
    @JsonProperty("rank_value")
    private String rank_value;

    @JsonProperty("rankList")
    private List<TCRankModel> tCRankModelList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TCRankModel {

        @JsonProperty("rank")
        private String rank;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRightRate() {
            return rightRate;
        }

        public void setRightRate(String rightRate) {
            this.rightRate = rightRate;
        }

        @JsonProperty("msisdn")
        private String msisdn;
        @JsonProperty("time")
        private String time;
        @JsonProperty("rightRate")
        private String rightRate;

    }
}

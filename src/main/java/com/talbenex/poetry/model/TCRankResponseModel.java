/*
 * Ranking response whose rank_msg key is bound as a list of TCRankModel entries.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 盲写飞花令排名 子view TCRank
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TCRankResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;
    public List<TCRankModel> gettCRankModelList() {
        return tCRankModelList;
    }

    public void settCRankModelList(List<TCRankModel> tCRankModelList) {
        this.tCRankModelList = tCRankModelList;
    }

    /**
     * The nested TCRankModel declares no properties and ignores unknown keys, so each JSON object
     * in this list becomes an empty instance.
     */
    @JsonProperty("rank_msg")
    private List<TCRankModel> tCRankModelList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TCRankModel {
    }
}

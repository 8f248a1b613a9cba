/*
 * Jackson turns the team score ranking reply into this model: "data" is an array of Data pages,
 * each with a message and a list of Team entries whose name, logo and score are all strings. Data
 * and Team also implement Parcelable. Data writes its message and then its team list, with each
 * Team written by its own writeToParcel, and the Parcel constructors read the fields back in the
 * same order. A field added to either class must be written and read at the same position on both
 * sides, or every later field reads the wrong value.
 */
package com.talbenex.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @desc 队伍积分排名(TeamRankScore.php)的response model. 每个Data是积分榜的一页, 以Parcelable传给fragment
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QTXSN_module_TeamRankScore_ResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    @JsonProperty("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Parcelable {
        @JsonProperty("rankNextMessage")
        private String rankNextMessage;
        @JsonProperty("teamList")
        private List<Team> teamList;

        public String getRankNextMessage() {
            return rankNextMessage;
        }

        public void setRankNextMessage(String rankNextMessage) {
            this.rankNextMessage = rankNextMessage;
        }

        public List<Team> getTeamList() {
            return teamList;
        }

        public void setTeamList(List<Team> teamList) {
            this.teamList = teamList;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rankNextMessage);
            // writeTypedList marks a null list, and createTypedArrayList then gives null back, so
            // a page without teams keeps a null list after a round trip.
            dest.writeTypedList(this.teamList);
        }

        /**
         * Jackson needs this no-argument constructor, because declaring the Parcel constructor
         * removes the default one.
         */
        public Data() {
        }

        protected Data(Parcel in) {
            this.rankNextMessage = in.readString();
            this.teamList = in.createTypedArrayList(Team.CREATOR);
        }

        /**
         * Android looks up this static CREATOR field by name when it rebuilds a Data from a
         * Parcel; Team.CREATOR plays the same part for each list entry.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Team implements Parcelable {
        @JsonProperty("teamName")
        private String teamName;
        @JsonProperty("teamLogo")
        private String teamLogo;
        /**
         * Kept as the text the server sends; nothing here parses it into a number.
         */
        @JsonProperty("teamScore")
        private String teamScore;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public void setTeamLogo(String teamLogo) {
            this.teamLogo = teamLogo;
        }

        public String getTeamScore() {
            return teamScore;
        }

        public void setTeamScore(String teamScore) {
            this.teamScore = teamScore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.teamName);
            dest.writeString(this.teamLogo);
            dest.writeString(this.teamScore);
        }

        public Team() {
        }

        protected Team(Parcel in) {
            this.teamName = in.readString();
            this.teamLogo = in.readString();
            this.teamScore = in.readString();
        }

        public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
            @Override
            public Team createFromParcel(Parcel source) {
                return new Team(source);
            }

            @Override
            public Team[] newArray(int size) {
                return new Team[size];
            }
        };
    }
}

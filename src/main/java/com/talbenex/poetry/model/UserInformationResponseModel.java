/*
 * User information response: the userInformation key binds to a Data object with id, nickname,
 * coin count, avatar URL, team id, team rank and shop message, all kept as strings. Data can also
 * travel as an Android Parcel, writing and reading its seven strings in one fixed order.
 */
package com.talbenex.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @desc 获取用户信息接口model
 */
public class UserInformationResponseModel extends BaseResponseModel {

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Serializable, Parcelable {
        /**
         * id has no getter or setter; it is filled by Jackson and carried through the parcel only.
         */
        @JsonProperty("id")
        private String id;
        @JsonProperty("nickName")
        private String nickName;
        /**
         * Kept as a string; callers needing a number must parse it themselves.
         */
        @JsonProperty("goldCoins")
        private String goldCoins;
        @JsonProperty("headPhotoUrl")
        private String headPhotoUrl;

        //队伍ID
        @JsonProperty("teamId")
        private String TeamId;
        /**
         * teamId is read from a lower-case key while TeamRank and ShopMessage use capitalised
         * keys; the annotations fix the exact case Jackson matches.
         */
        @JsonProperty("TeamRank")
        private String TeamRank;
        @JsonProperty("ShopMessage")
        private String ShopMessage;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getGoldCoins() {
            return goldCoins;
        }

        public void setGoldCoins(String goldCoins) {
            this.goldCoins = goldCoins;
        }

        public String getHeadPhotoUrl() {
            return headPhotoUrl;
        }

        public void setHeadPhotoUrl(String headPhotoUrl) {
            this.headPhotoUrl = headPhotoUrl;
        }

        public String getTeamId() {
            return TeamId;
        }

        public void setTeamId(String teamId) {
            TeamId = teamId;
        }

        public String getTeamRank() {
            return TeamRank;
        }

        public void setTeamRank(String teamRank) {
            TeamRank = teamRank;
        }

        public String getShopMessage() {
            return ShopMessage;
        }

        public void setShopMessage(String shopMessage) {
            ShopMessage = shopMessage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with the Parcel constructor: id, nickName, goldCoins,
            // headPhotoUrl, TeamId, TeamRank, ShopMessage; a field added in one place but not the
            // other shifts every later value.
            dest.writeString(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.goldCoins);
            dest.writeString(this.headPhotoUrl);
            dest.writeString(this.TeamId);
            dest.writeString(this.TeamRank);
            dest.writeString(this.ShopMessage);
        }

        public Data() {
        }

        /**
         * Reads back in the same order as writeToParcel; strings written as null come back as
         * null.
         */
        protected Data(Parcel in) {
            this.id = in.readString();
            this.nickName = in.readString();
            this.goldCoins = in.readString();
            this.headPhotoUrl = in.readString();
            this.TeamId = in.readString();
            this.TeamRank = in.readString();
            this.ShopMessage = in.readString();
        }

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

    /**
     * Left null when userInformation is absent; only Data, not this outer class, implements
     * Parcelable.
     */
    @JsonProperty("userInformation")
    private Data data;
}

/*
 * Holds a list of poem entries, each with id, text, image url, format, date, collect and like
 * flags and a message, bound from JSON and also carried as an Android Parcel. The outer model
 * parcels only the list, handing each element to PoetryContent's writeToParcel and CREATOR, so the
 * two layers must stay in step. Within PoetryContent a scratch field, strTemp, is shared by
 * getPoetry, getDate and parcelling, so calling those getters changes what gets written.
 */
package com.talbenex.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PoetryAndImgResponseModel extends BaseResponseModel implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public List<PoetryContent> getPoetryContent() {
        return poetryContent;
    }

    public void setPoetryContent(List<PoetryContent> poetryContent) {
        this.poetryContent = poetryContent;
    }

    @JsonProperty(value = "poetryContent")
    private List<PoetryContent> poetryContent;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PoetryContent implements Serializable,Parcelable{
        /**
         * Scratch buffer reused by getPoetry and getDate to build their results; it is also the
         * first value written to and read from the parcel, so it carries whatever the last of
         * those getters produced.
         */
        private String strTemp;
        private static final long serialVersionUID = 1L;
        /**
         * Fields start as "" so an absent JSON key leaves an empty string; an explicit JSON null
         * or a setter given null still stores null.
         */
        @JsonProperty("poetryId")
        public String poetryId = "";
        @JsonProperty("poetry")
        public String poetry = "";
        @JsonProperty("url")
        public String url = "";
        @JsonProperty("format")
        public String format = "";
        @JsonProperty("date")
        public String date = "";

        /**
         * 是否收藏过
         */
        @JsonProperty("collectType")
        public String collectType = "";
        /**
         * 是否点赞过
         */
        @JsonProperty("zanType")
        public String zanType = "";

        /**
         * 留言
         */
        @JsonProperty("message")
        public String message = "";

        /**
         * Not written to the parcel, so it reads back as 0 after unparcelling.
         */
        public int position;

        /**
         * Null or empty text becomes "", then every * turns into a line break, e.g. "a*b" returns
         * "a", newline, "b".
         */
        public String getPoetry() {
            strTemp = poetry;
            if (TextUtils.isEmpty(strTemp)) {
                strTemp = "";
            }
            strTemp = strTemp.replace("*", "\n");
            return strTemp;
        }

        public void setPoetry(String poetry) {
            this.poetry = poetry;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        /**
         * Returns "" instead of null or empty, passing through strTemp like getPoetry.
         */
        public String getDate() {
            strTemp = date;
            if (TextUtils.isEmpty(strTemp)) {
                strTemp = "";
            }
            return strTemp;
        }

        private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        private static final Calendar currentCalendar = Calendar.getInstance();

        public String getPoetryId() {
            return poetryId;
        }

        public void setPoetryId(String poetryId) {
            this.poetryId = poetryId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCollectType() {
            return collectType;
        }

        public void setCollectType(String collectType) {
            this.collectType = collectType;
        }

        public String getZanType() {
            return zanType;
        }

        public void setZanType(String zanType) {
            this.zanType = zanType;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads strings in exactly this order (strTemp, poetryId,
            // poetry, url, format, date, message, collectType, zanType), so a new field must go at
            // the same position in both.
            dest.writeString(this.strTemp);
            dest.writeString(this.poetryId);
            dest.writeString(this.poetry);
            dest.writeString(this.url);
            dest.writeString(this.format);
            dest.writeString(this.date);
            dest.writeString(this.message);
            dest.writeString(this.collectType);
            dest.writeString(this.zanType);
        }

        public PoetryContent() {
        }

        protected PoetryContent(Parcel in) {
            this.strTemp = in.readString();
            this.poetryId = in.readString();
            this.poetry = in.readString();
            this.url = in.readString();
            this.format = in.readString();
            this.date = in.readString();
            this.message = in.readString();
            this.collectType = in.readString();
            this.zanType = in.readString();
        }

        public static final Parcelable.Creator<PoetryContent> CREATOR = new Parcelable.Creator<PoetryContent>() {
            @Override
            public PoetryContent createFromParcel(Parcel source) {
                return new PoetryContent(source);
            }

            @Override
            public PoetryContent[] newArray(int size) {
                return new PoetryContent[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the list; nothing inherited from BaseResponseModel is written here, so it
        // comes back unset after createFromParcel.
        dest.writeTypedList(this.poetryContent);
    }

    public PoetryAndImgResponseModel() {
    }

    protected PoetryAndImgResponseModel(Parcel in) {
        // Rebuilds each element through PoetryContent.CREATOR; a null list written above reads
        // back as null.
        this.poetryContent = in.createTypedArrayList(PoetryContent.CREATOR);
    }

    public static final Parcelable.Creator<PoetryAndImgResponseModel> CREATOR = new Parcelable.Creator<PoetryAndImgResponseModel>() {
        @Override
        public PoetryAndImgResponseModel createFromParcel(Parcel source) {
            return new PoetryAndImgResponseModel(source);
        }

        @Override
        public PoetryAndImgResponseModel[] newArray(int size) {
            return new PoetryAndImgResponseModel[size];
        }
    };
}

/*
 * Jackson-bound response for guessing poems: a level number and a list of questions, each with
 * full and right answer arrays and a comment. Unknown JSON keys are ignored at both levels, so
 * extra keys do not fail parsing.
 */
package com.talbenex.poetry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 猜诗词response model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GuessResponseModel extends BaseResponseModel {
    private static final long serialVersionUID = 1L;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Primitive int, so a missing level key leaves 0.
     */
    @JsonProperty("level")
    private int level;

    public List<GuessModel> getGuessModelList() {
        return guessModelList;
    }

    public void setGuessModelList(List<GuessModel> guessModelList) {
        this.guessModelList = guessModelList;
    }

    /**
     * Bound from the key guess; stays null when that key is absent, since nothing initialises it.
     */
    @JsonProperty("guess")
    private List<GuessModel> guessModelList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GuessModel implements Serializable{
        private static final long serialVersionUID = 1L;
        @JsonProperty("question")
        private String question;
        /**
         * Both answer keys bind to string arrays; the getters hand out these arrays, so a caller
         * that changes an element changes this model.
         */
        @JsonProperty("fullAnswers")
        private String[] fullAnswersArray;
        @JsonProperty("rightAnswers")
        private String[] rightAnswersArray;
        @JsonProperty("comment")
        private String comment;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String[] getFullAnswersArray() {
            return fullAnswersArray;
        }

        public void setFullAnswersArray(String[] fullAnswersArray) {
            this.fullAnswersArray = fullAnswersArray;
        }

        public String[] getRightAnswersArray() {
            return rightAnswersArray;
        }

        public void setRightAnswersArray(String[] rightAnswersArray) {
            this.rightAnswersArray = rightAnswersArray;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

}

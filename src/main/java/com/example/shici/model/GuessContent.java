/*
 * One guess item: a question plus two string arrays of answers, filled by Gson.
 */
package com.example.shici.model;

import com.google.gson.annotations.Expose;

public class GuessContent {
    @Expose
    public String question;
    @Expose
    public String[] rightAnswers;
    @Expose
    public String[] fullAnswers;

}

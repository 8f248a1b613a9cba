/*
 * Guess reply read by Gson: a result code, 999 when absent, a level and its GuessContent items.
 */
package com.example.shici.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Guess {
    @Expose
    public int rescode = 999;
    @Expose
    public int level;
    @Expose
    public List<GuessContent> guess;
}

/*
 * One poetry entry of a ContentModel list, with four string fields Gson fills by name.
 */
package com.example.shici.model;

import com.google.gson.annotations.Expose;

public class ContentsModel {
    @Expose
    public String format;
    @Expose
    public String date;
    @Expose
    public String poetry;
    @Expose
    public String url;


}

/*
 * Reply body read by Gson: a result code, left at 999 when the JSON lacks it, and a list of
 * ContentsModel entries.
 */
package com.example.shici.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ContentModel {
    @Expose
    public int rescode = 999;
    @Expose
    public List<ContentsModel> poetryContent;

    @Override
    public String toString() {
        return "ContentModel [rescode=" + rescode + ", poetryContent="
                + poetryContent + "]";
    }

}

/*
 * Carries the reply of the category endpoint: Gson puts the JSON "code" value in code and turns
 * the "msg" array into CategoryImg items.
 */
package com.lanvadex.lyricalvideo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse {
    @SerializedName("code")
    String code;
    /**
     * Public as well as behind getMsg, and it stays null when the reply has no "msg" key.
     */
    @SerializedName("msg")
    public ArrayList<CategoryImg> msg;

    public String getCode() {
        return code;
    }

    public ArrayList<CategoryImg> getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(ArrayList<CategoryImg> msg) {
        this.msg = msg;
    }
}

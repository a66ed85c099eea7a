/*
 * Carries the reply of the category-wise and search video calls: Gson puts the JSON "code" in code
 * and the "msg" array in msg as VideoModel items.
 */
package com.lanvadex.lyricalvideo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoResponce {
    @SerializedName("code")
    String code;
    @SerializedName("msg")
    public ArrayList<VideoModel> msg;

    public String getCode() {
        return code;
    }

    public ArrayList<VideoModel> getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(ArrayList<VideoModel> msg) {
        this.msg = msg;
    }

}

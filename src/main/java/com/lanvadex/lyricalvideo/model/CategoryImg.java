/*
 * Gson fills the two fields from the JSON keys named in the annotations; the getters read them
 * back.
 */
package com.lanvadex.lyricalvideo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the category strip: its name, also sent as the search tag, and its image URL.
 */
public class CategoryImg {
    @SerializedName("category")
    String category;
    @SerializedName("image")
    String image;

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }
}

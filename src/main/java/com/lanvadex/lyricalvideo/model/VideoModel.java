/*
 * A plain Gson data class: each field is filled from the JSON key in its annotation, and the
 * getters return the fields unchanged.
 */
package com.lanvadex.lyricalvideo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One video template of getCatVideo and getSearchedVideo. video_link is the preview clip,
 * video_zip the template archive and video_thumb the grid image.
 */
public class VideoModel {
    @SerializedName("title")
    String title;
    @SerializedName("video_link")
    String video_link;
    @SerializedName("video_zip")
    String video_zip;
    /**
     * The Java name differs from the key; the annotation maps video_thumb onto it.
     */
    @SerializedName("video_thumb")
    String videoThumb;

    public String getTitle() {
        return title;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideo_zip() {
        return video_zip;
    }

    public String getVideoThumb() {
        return videoThumb;
    }
}

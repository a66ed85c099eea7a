/*
 * Holds one status video as Gson fills it from the server's JSON, with each field bound to its
 * JSON key by @SerializedName. The count setters let later server answers update the counts in
 * place, and a null answer leaves the current value unchanged.
 */
package com.lanvadex.lyricalvideo.videostatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One status video from default.php. Serializable, so the list travels in the intent's "mdata".
 */
public class VideoItem implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("file")
    public String filePath;

    @SerializedName("likes")
    public int likeCount;

    @SerializedName("shares")
    public int shares;

    @SerializedName("downloads")
    public int downloads;

    /** Whether this device has liked the video. */
    @SerializedName("liked")
    public boolean liked;

    /**
     * Returns the file field exactly as received. AppTest expects it to start with
     * ApiClient.BASE_URL, so the server sends a full URL here.
     */
    public String getVideoUrl() {
        return filePath;
    }

    /**
     * Takes a primitive, so unlike the share and download setters it has no null case and every
     * call overwrites the count.
     */
    public void setLikes(int likes) {
        this.likeCount = likes;
    }

    /** null means the server call failed, so the old count stays. */
    public void setShares(Integer shares) {
        if (shares != null) {
            this.shares = shares;
        }
    }

    /** null means the server call failed, so the old count stays. */
    public void setDownloads(Integer downloads) {
        if (downloads != null) {
            this.downloads = downloads;
        }
    }
}

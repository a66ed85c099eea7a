/*
 * Describes one song from the music-list endpoint, which ApiServices.getAllSongs decodes as a JSON
 * array of these; Gson fills each field from the snake_case key in its annotation.
 */
package com.lanvadex.lyricalvideo.model;

import com.google.gson.annotations.SerializedName;

public class SongsModel {

    /**
     * The JSON key song_duration lands in a field named Duration, which getDuration and
     * setDuration read and write.
     */
    @SerializedName("song_duration")
    int Duration;

    /**
     * The song_url value lands here, so getFullpath returns the URL string exactly as the server
     * sent it.
     */
    @SerializedName("song_url")
    String fullpath;

    @SerializedName("song_id")
    int song_id;

    @SerializedName("song_name")
    String song_name;

    public int getDuration() {
        return Duration;
    }

    public String getFullpath() {
        return fullpath;
    }

    public int getSong_id() {
        return song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }
}

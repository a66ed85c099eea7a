/*
 * Adds nothing to SongsAdapter; it gives online lists their own type while all playback and
 * selection logic is inherited.
 */
package com.lanvadex.lyricalvideo.adapter;

import android.app.Activity;
import android.media.MediaPlayer;

import com.lanvadex.lyricalvideo.model.SongsModel;

import java.util.ArrayList;

/**
 * The server's songs: the same rows as SongsAdapter, the track being the song's URL, which
 * MediaPlayer streams and FFmpeg reads over http.
 */
public class OnlineSongsAdapter extends SongsAdapter {

    /**
     * All four arguments go straight to SongsAdapter.
     */
    public OnlineSongsAdapter(Activity activity, ArrayList<SongsModel> songs, MediaPlayer mediaPlayer, int duration) {
        super(activity, songs, mediaPlayer, duration);
    }
}

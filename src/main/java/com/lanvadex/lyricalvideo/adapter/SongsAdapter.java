/*
 * Drives one shared MediaPlayer from the list. playingPosition and prepared track which row's
 * track is loaded and whether it can start. A tap on a new row resets the player and prepares that
 * track asynchronously; a tap on the same row pauses or resumes it. The use button pauses
 * playback, stores the path and ends the screen.
 */
package com.lanvadex.lyricalvideo.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.activity.VideoEditorActivity;
import com.lanvadex.lyricalvideo.model.SongsModel;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Song rows: a tap on a row plays its track (or pauses/resumes the one playing), "Use" hands the
 * track to the editor through VideoEditorActivity.extraAudioPath and closes the screen with
 * RESULT_OK. The track is whatever getFullpath holds: a device file path or an online URL, both
 * of which MediaPlayer and FFmpeg read.
 */
public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongHolder> {
    private final Activity activity;
    private final ArrayList<SongsModel> songs;
    /**
     * The adapter never releases this player; whoever passed it in owns its release.
     */
    public MediaPlayer mediaPlayer;
    /**
     * -1 means no track is loaded, for example at start or after a load failed.
     */
    private int playingPosition = -1;
    /**
     * Set only in the prepared callback. It keeps start from being called on a player that is
     * still preparing, which MediaPlayer rejects with IllegalStateException.
     */
    private boolean prepared;

    public SongsAdapter(Activity activity, ArrayList<SongsModel> songs, MediaPlayer mediaPlayer, int duration) {
        this.activity = activity;
        this.songs = songs;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(activity).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(final SongHolder holder, int position) {
        holder.name.setText(songs.get(position).getSong_name());
        holder.itemView.setOnClickListener(view -> togglePlay(holder.getAdapterPosition()));
        holder.use.setOnClickListener(view -> useSong(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    private void togglePlay(int position) {
        // A tap on the loaded row toggles playback instead of reloading the track.
        if (position == playingPosition) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else if (prepared) {
                mediaPlayer.start();
            }
        } else {
            try {
                // reset puts the player back in the idle state, the only state in which
                // setDataSource is allowed.
                mediaPlayer.reset();
                prepared = false;
                playingPosition = position;
                mediaPlayer.setDataSource(songs.get(position).getFullpath());
                // The listener is set again for every track; it records readiness and starts
                // playback once preparation is done.
                mediaPlayer.setOnPreparedListener(player -> {
                    prepared = true;
                    player.start();
                });
                // Asynchronous, so buffering a streamed URL does not block the UI thread.
                mediaPlayer.prepareAsync();
            } catch (IOException | RuntimeException e) {
                // Cleared so the next tap on the same row tries loading it again instead of
                // toggling.
                playingPosition = -1;
                Toast.makeText(activity, R.string.editor_song_cannot_play, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void useSong(int position) {
        // Paused, not stopped, so the player can still be used.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        VideoEditorActivity.extraAudioPath = songs.get(position).getFullpath();
        // The result must be set before finish for the caller to receive RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    static class SongHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView use;

        SongHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.song_name);
            use = itemView.findViewById(R.id.song_use);
        }
    }
}

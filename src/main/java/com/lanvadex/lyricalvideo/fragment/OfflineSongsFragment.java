/*
 * Lists music files on the device that are at least as long as the duration in the host activity's
 * intent, and hands them to a SongsAdapter together with one MediaPlayer. onViewCreated reads the
 * duration extra in seconds, passes it as seconds to loadSongs for filtering and as milliseconds
 * to the adapter. loadSongs queries MediaStore on the calling thread and keeps its cursor in a
 * field, which onStop and onDestroy close. The adapter's player is paused in onPause, and the
 * fragment's player is released in onDestroy.
 */
package com.lanvadex.lyricalvideo.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.adapter.SongsAdapter;
import com.lanvadex.lyricalvideo.model.SongsModel;

import java.util.ArrayList;
import java.util.Collections;

public class OfflineSongsFragment extends Fragment {
    private Activity activity;
    RecyclerView songList;
    private Cursor cursor;
    MediaPlayer mediaPlayer;
    SongsAdapter songAdapter;
    /**
     * Replaced by the result of loadSongs when the view is created.
     */
    ArrayList<SongsModel> songs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (songAdapter != null) {
            if (songAdapter.mediaPlayer != null && songAdapter.mediaPlayer.isPlaying()) {
                songAdapter.mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cursor that loadSongs leaves open in the field, and the player.
        if (cursor != null) {
            cursor.close();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        // The extra must be an integer string of seconds: "30" gives 30000 ms here and a 30-second
        // minimum in loadSongs. A missing extra throws NumberFormatException.
        int duration = Integer.parseInt(getActivity().getIntent().getStringExtra("duration")) * 1000;
        songList = view.findViewById(R.id.rv_songlist);
        songs = loadSongs(Integer.parseInt(getActivity().getIntent().getStringExtra("duration")));


        mediaPlayer = new MediaPlayer();
        Collections.reverse(Collections.singletonList(songList));
        songAdapter = new SongsAdapter(activity, songs, mediaPlayer, duration);
        songList.setLayoutManager(new LinearLayoutManager(activity));
        songList.setAdapter(songAdapter);

    }

    /**
     * Reads every row flagged as music, with a null projection fetching all columns, and keeps
     * those whose length in whole seconds is at least selectedDuration. Example: with 30, a
     * 215-second song is kept and a 20-second one is dropped. An empty or null cursor yields an
     * empty list.
     */
    public ArrayList<SongsModel> loadSongs(int selectedDuration) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        cursor = activity.getContentResolver().query(uri,
                null, selection, null, null);
        ArrayList<SongsModel> matchingSongs = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                // The whole length in seconds. Example: 215000 ms (3:35) gives 215. A null DURATION
                // throws NumberFormatException.
                String formatedDuration = String.valueOf(Long.parseLong(duration) / 1000);
                if (formatedDuration != null && !formatedDuration.isEmpty()) {
                    if (selectedDuration <= Integer.parseInt(formatedDuration)) {
                        SongsModel model = new SongsModel();
                        model.setSong_id(id);
                        model.setDuration(Integer.parseInt(formatedDuration));
                        model.setFullpath(path);
                        model.setSong_name(songName);
                        matchingSongs.add(model);
                    }
                }
            }
            while (cursor.moveToNext());
        }
        return matchingSongs;
    }

}

/*
 * Fetches the song list from the API and shows it through an OnlineSongsAdapter, in the same
 * layout as the offline screen. onViewCreated binds the list view and starts loadSongs, and the
 * adapter and its MediaPlayer are only created when a successful answer arrives. onPause pauses
 * the adapter's player, and onDestroy releases the fragment's player, which stays null until that
 * answer.
 */
package com.lanvadex.lyricalvideo.fragment;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.adapter.OnlineSongsAdapter;
import com.lanvadex.lyricalvideo.model.SongsModel;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineSongsFragment extends Fragment {
    private Activity activity;
    private RecyclerView songList;
    OnlineSongsAdapter songAdapter;
    MediaPlayer mediaPlayer;
    ArrayList<SongsModel> songs;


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
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // Recreated with each view, and a successful answer appends to it.
        songs = new ArrayList<>();
        activity = getActivity();

        loadSongs();
    }

    private void bindViews(View view) {
        songList = view.findViewById(R.id.rv_songlist);
    }

    /**
     * Copies only the path and name of each returned song into a new model, using the list
     * position as song_id, so ids run 0, 1, 2 in answer order. The adapter gets the intent's
     * duration extra in milliseconds, so "45" becomes 45000.
     */
    public void loadSongs() {
        final JsonObject obj = new JsonObject();
        obj.addProperty("app", "com.lanvadex.lyricalvideo");

        ApiClient.createApiServices().getAllSongs(obj).enqueue(new Callback<List<SongsModel>>() {
            @Override
            public void onResponse(Call<List<SongsModel>> call, Response<List<SongsModel>> response) {
                // A screen left before the answer has no activity to list the songs in.
                if(response.isSuccessful() && response.body() != null && isAdded()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        SongsModel model = new SongsModel();
                        model.setFullpath(response.body().get(i).getFullpath());
                        model.setSong_id(i);
                        model.setSong_name(response.body().get(i).getSong_name());
                        songs.add(model);
                    }

                    mediaPlayer = new MediaPlayer();
                    songAdapter = new OnlineSongsAdapter(activity, songs, mediaPlayer, Integer.parseInt(getActivity().getIntent().getStringExtra("duration")) * 1000);
                    songList.setLayoutManager(new LinearLayoutManager(activity));
                    songList.setAdapter(songAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<SongsModel>> call, Throwable t) {
                // String concatenation turns a null message into the text null.
                Toast.makeText(activity,""+ t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}

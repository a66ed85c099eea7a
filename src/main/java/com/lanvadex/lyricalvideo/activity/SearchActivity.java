/*
 * Sends one search request on creation and fills the grid with the results. The list and the
 * adapter are set up before the call, so the asynchronous response only appends to the list and
 * notifies the adapter. A failed call and an empty result show the same toast.
 */
package com.lanvadex.lyricalvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonObject;
import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.adapter.VideoAdapter;
import com.lanvadex.lyricalvideo.model.VideoModel;
import com.lanvadex.lyricalvideo.model.VideoResponce;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the videos matching the "tag_search" extra, a category name or a typed query, in the
 * home screen's grid.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Kept for the callback, where this is the anonymous Callback and not the activity.
     */
    private Activity activity;
    /**
     * Final and shared with the adapter: results are added into this list rather than replacing
     * it, so the adapter keeps reading the same object.
     */
    private final ArrayList<VideoModel> videos = new ArrayList<>();
    private VideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        activity = this;
        String tag = getIntent().getStringExtra("tag_search");

        RecyclerView videoList = findViewById(R.id.search_videos);
        videoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videoAdapter = new VideoAdapter(activity, videos);
        videoList.setAdapter(videoAdapter);
        loadVideos(tag);
    }

    private void loadVideos(String tag) {
        final JsonObject obj = new JsonObject();
        obj.addProperty("app", "com.lanvadex.lyricalvideo");
        // "search" instead of "cat" tells the server this is a search.
        obj.addProperty("search", tag);
        // Only the first page is asked for; nothing here requests more.
        obj.addProperty("page", 1);

        // Retrofit's enqueue runs the call in the background and, on Android, delivers both
        // callbacks on the main thread, so the list and the adapter are touched there.
        ApiClient.createApiServices().getSearchedVideo(obj).enqueue(new Callback<VideoResponce>() {
            @Override
            public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                // A missing body or an empty msg list is treated like a failure and gets the same
                // toast.
                if (response.isSuccessful() && response.body() != null && response.body().getMsg() != null
                        && !response.body().getMsg().isEmpty()) {
                    // One append of the whole page, so a full refresh is enough.
                    videos.addAll(response.body().getMsg());
                    videoAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, "No video found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VideoResponce> call, Throwable t) {
                Toast.makeText(activity, "No video found", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

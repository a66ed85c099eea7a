/*
 * Ties one ExoPlayer to the activity's visible lifetime. The view is found once in onCreate; a
 * player is built and started in onStart and released in onStop, so each return to the screen
 * plays the video again from the beginning.
 */
package com.lanvadex.lyricalvideo.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lanvadex.lyricalvideo.R;


/**
 * Plays the saved video given in "videourl" (a file path), looping, from onStart to onStop.
 */
public class SaveVideoActivity extends AppCompatActivity {
    private PlayerView playerView;
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        playerView = findViewById(R.id.saved_video_player);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
    }

    /**
     * A new player on every onStart pairs with the release in onStop, so the decoder is held only
     * while the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(getApplicationContext()), new DefaultTrackSelector());
        playerView.setPlayer(player);
        // This data source factory reads local files and plain network URLs alike.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyVideoMakerApplication"));
        // The path is parsed as a Uri; a bare file path has no scheme, and the default data source
        // reads it as a local file.
        player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(getIntent().getStringExtra("videourl"))));
        player.setPlayWhenReady(true);
        // With a single source, REPEAT_MODE_ALL restarts that same video each time it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    @Override
    public void onStop() {
        super.onStop();
        player.release();
    }
}

package com.lanvadex.lyricalvideo.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.s;
import com.lanvadex.lyricalvideo.R;

import e.g.a.a.a1;
import e.g.a.a.b0;
import e.g.a.a.m1.p;
import e.g.a.a.p1.k0;
import e.g.a.a.z;

/**
 * Plays the saved video given in "videourl" (a file path), looping, from onStart to onStop.
 */
public class SaveVideoActivity extends AppCompatActivity {
    private PlayerView playerView;
    private a1 player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        playerView = findViewById(R.id.saved_video_player);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onStart() {
        super.onStart();
        player = b0.a(this, new z(getApplicationContext()), new e.g.a.a.o1.c_2());
        playerView.setPlayer(player);
        s dataSourceFactory = new s(this, k0.U(this, "MyVideoMakerApplication"));
        player.y0(new p.b(dataSourceFactory).a(Uri.parse(getIntent().getStringExtra("videourl"))));
        player.x(true);
        player.E(2);
    }

    @Override
    public void onStop() {
        super.onStop();
        player.A0();
    }
}

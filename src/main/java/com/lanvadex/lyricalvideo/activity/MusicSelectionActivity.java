/*
 * Hosts the two song lists in separate containers below a back button. A song adapter sets the
 * editor's audio path and finishes this screen with RESULT_OK; a back press leaves the default
 * canceled result.
 */
package com.lanvadex.lyricalvideo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.fragment.OfflineSongsFragment;
import com.lanvadex.lyricalvideo.fragment.OnlineSongsFragment;

/**
 * Device songs above, online songs below. Both fragments read the "duration" extra (seconds as
 * text) from this activity's intent; choosing a song finishes this screen with RESULT_OK.
 */
public class MusicSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_selection);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        // Only on a fresh start: after recreation the fragment manager restores both fragments,
        // and adding them again would stack duplicates in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.offline_songs, new OfflineSongsFragment())
                    .add(R.id.online_songs, new OnlineSongsFragment())
                    .commit();
        }
    }
}

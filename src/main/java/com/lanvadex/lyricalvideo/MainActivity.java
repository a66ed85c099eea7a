/*
 * Starts the app: inflates the main layout and, on a fresh launch only, places MakerFragment in
 * its container.
 */
package com.lanvadex.lyricalvideo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvadex.lyricalvideo.fragment.MakerFragment;

/**
 * The launcher: shows the home screen, MakerFragment, in its container.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a restore the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            // commit only schedules the transaction, so the fragment attaches after onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MakerFragment()).commit();
        }
    }
}

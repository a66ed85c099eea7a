package com.lanvadex.lyricalvideo;

import android.app.Application;

import com.google.android.exoplayer2.upstream.f0.t;
import com.google.android.exoplayer2.upstream.f0.u;
import com.lanvadex.lyricalvideo.utils.AppOpenManager;

import java.io.File;

/**
 * Holds the video cache every status player reads through, and starts the app-open ad manager.
 */
public class MyApplication extends Application {
    public static u videoCache;
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Least recently used videos are dropped past 100 MB.
        videoCache = new u(new File(getCacheDir(), "videoCache"), new t(100 * 1024 * 1024));
        appOpenManager = new AppOpenManager(this);
    }
}

/*
 * Runs once per process before any screen starts. It creates the shared disk cache for streamed
 * videos and the app-open ad manager.
 */
package com.lanvadex.lyricalvideo;

import android.app.Application;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.lanvadex.lyricalvideo.utils.AppOpenManager;

import java.io.File;

/**
 * Holds the video cache every status player reads through, and starts the app-open ad manager.
 */
public class MyApplication extends Application {
    /**
     * Static so players can reach it without a context. A folder may hold only one SimpleCache at
     * a time, so this one instance is reused and never created twice.
     */
    public static SimpleCache videoCache;
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Least recently used videos are dropped past 100 MB.
        videoCache = new SimpleCache(new File(getCacheDir(), "videoCache"), new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024));
        appOpenManager = new AppOpenManager(this);
    }
}

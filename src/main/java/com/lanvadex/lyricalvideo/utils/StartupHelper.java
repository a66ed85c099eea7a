/*
 * Creates a PermissionHelper for the activity, then calls its static request method.
 */
package com.lanvadex.lyricalvideo.utils;

import android.app.Activity;

/**
 * Start-up step of the status feed: asks for the permissions not granted yet.
 */
public class StartupHelper {
    public static void init(Activity activity) {
        new PermissionHelper(activity);
        PermissionHelper.requestPermissions();
    }
}

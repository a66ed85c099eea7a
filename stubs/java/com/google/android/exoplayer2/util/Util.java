// Stand-in for the player library's util class: only getUserAgent, which gives the user agent for the app's name.
package com.google.android.exoplayer2.util;

import android.content.Context;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        // ExoPlayer adds version details; here only the name.
        return applicationName;
    }
}

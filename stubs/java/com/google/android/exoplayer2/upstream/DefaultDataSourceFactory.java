// Stand-in for the player library's default data source factory: opens local files (path or file://) and http(s) URIs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefaultDataSourceFactory implements Opener {
    private final DefaultHttpDataSourceFactory http;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.http = new DefaultHttpDataSourceFactory(userAgent);
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            if (path == null || !new File(path).isFile() || !new File(path).canRead()) {
                throw new IOException("No readable file: " + uri);
            }
            return new FileInputStream(path);
        }
        // Any other scheme, such as content or asset, reaches the HTTP opener and fails, whereas
        // ExoPlayer's factory reads those.
        return http.open(uri);
    }
}

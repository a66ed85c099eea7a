// Stand-in for the player library's caching data source factory: http(s) data is fetched once into the cache, other URIs pass through.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.Opener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CacheDataSourceFactory implements Opener {
    private final SimpleCache cache;
    private final Opener upstream;

    public CacheDataSourceFactory(SimpleCache cache, Opener upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    /** flags are accepted and ignored. */
    public CacheDataSourceFactory(SimpleCache cache, Opener upstream, int flags) {
        this(cache, upstream);
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return upstream.open(uri);
        }
        String key = uri.toString();
        File file = cache.get(key);
        if (file == null) {
            // The whole resource is fetched before any byte is returned, whereas ExoPlayer's cache
            // data source streams while it writes.
            try (InputStream in = upstream.open(uri)) {
                file = cache.put(key, in);
            }
        }
        return new FileInputStream(file);
    }
}

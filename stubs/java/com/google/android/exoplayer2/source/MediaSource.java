// Stand-in for the player library's media source type: a URI plus the data source factory it is opened through.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.Opener;

import java.io.IOException;
import java.io.InputStream;

/**
 * In ExoPlayer, MediaSource is an interface and has no open method.
 */
public abstract class MediaSource {
    private final Uri uri;
    private final Opener factory;

    MediaSource(Uri uri, Opener factory) {
        this.uri = uri;
        this.factory = factory;
    }

    /** Opens the media through its factory and closes it again (blocking); throws when it cannot be opened. */
    public void open() throws IOException {
        InputStream in = factory.open(uri);
        in.close();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}

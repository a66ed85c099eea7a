// Stand-in for the player library's extractor media source: a URI opened through the factory it was built with.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.Opener;

public class ExtractorMediaSource extends MediaSource {
    ExtractorMediaSource(Uri uri, Opener factory) {
        super(uri, factory);
    }

    public static class Factory {
        private final Opener factory;

        public Factory(Opener dataSourceFactory) {
            this.factory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, factory);
        }
    }
}

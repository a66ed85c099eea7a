// Stand-in for the player library's progressive media source: a URI opened through the factory it was built with.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.Opener;

public class ProgressiveMediaSource extends MediaSource {
    ProgressiveMediaSource(Uri uri, Opener factory) {
        super(uri, factory);
    }

    public static class Factory {
        private final Opener factory;

        public Factory(Opener dataSourceFactory) {
            this.factory = dataSourceFactory;
        }

        /** The extractors are accepted and unused: nothing is decoded. */
        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri, factory);
        }
    }
}

// Stand-in for the player library's default extractors factory: extracts nothing, only passed to ProgressiveMediaSource.Factory.setExtractorsFactory.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}

// Stand-in for the player library's least-recently-used cache evictor: holds the byte limit the cache (f0.u) keeps to.
package com.google.android.exoplayer2.upstream.f0;

public class t {
    final long maxBytes;

    public t(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}

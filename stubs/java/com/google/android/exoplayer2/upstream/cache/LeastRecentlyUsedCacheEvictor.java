// Stand-in for the player library's least-recently-used cache evictor: holds the byte limit the cache (SimpleCache) keeps to.
package com.google.android.exoplayer2.upstream.cache;

public class LeastRecentlyUsedCacheEvictor {
    final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}

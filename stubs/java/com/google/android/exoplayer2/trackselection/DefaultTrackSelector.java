// Stand-in for the player library's default track selector: selects nothing, only passed to ExoPlayerFactory.newSimpleInstance.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }
}

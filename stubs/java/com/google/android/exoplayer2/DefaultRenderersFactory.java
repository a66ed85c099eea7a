// Stand-in for the player library's renderers factory: renders nothing, only passed to ExoPlayerFactory.newSimpleInstance.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}

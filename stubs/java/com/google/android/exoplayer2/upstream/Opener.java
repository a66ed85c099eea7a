// Stand-in for the player library's data source factory type: the one thing the stand-in factories share, opening a URI.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface Opener {
    /** Opens the data at uri (blocking; call off the main thread) or throws when it cannot be opened. */
    InputStream open(Uri uri) throws IOException;
}

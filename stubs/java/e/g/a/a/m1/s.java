// Stand-in for the player library's media source type: a URI plus the data source factory it is opened through.
package e.g.a.a.m1;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.Opener;

import java.io.IOException;
import java.io.InputStream;

public abstract class s {
    private final Uri uri;
    private final Opener factory;

    s(Uri uri, Opener factory) {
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

// Stand-in for the player library's extractor media source: a URI opened through the factory it was built with.
package e.g.a.a.m1;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.Opener;

public class v extends s {
    v(Uri uri, Opener factory) {
        super(uri, factory);
    }

    public static class a {
        private final Opener factory;

        public a(Opener dataSourceFactory) {
            this.factory = dataSourceFactory;
        }

        public v a(Uri uri) {
            return new v(uri, factory);
        }
    }
}

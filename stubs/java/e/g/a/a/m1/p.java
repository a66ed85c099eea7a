// Stand-in for the player library's progressive media source: a URI opened through the factory it was built with.
package e.g.a.a.m1;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.Opener;

public class p extends s {
    p(Uri uri, Opener factory) {
        super(uri, factory);
    }

    public static class b {
        private final Opener factory;

        public b(Opener dataSourceFactory) {
            this.factory = dataSourceFactory;
        }

        /** The extractors are accepted and unused: nothing is decoded. */
        public b b(e.g.a.a.j1.f_2 extractorsFactory) {
            return this;
        }

        public p a(Uri uri) {
            return new p(uri, factory);
        }
    }
}

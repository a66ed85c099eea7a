// Stand-in for the download manager library's download request (shrunk name e.a.a.f_2) and its
// builder f_2.b: what to fetch, where to write it, retries, intervals and the callback.
package e.a.a;

import java.util.concurrent.TimeUnit;

public class f_2 {

    final String url;
    final int retries;
    final long retryIntervalMs;
    final long progressIntervalMs;
    final m priority;
    final int networkTypes;
    final String destinationPath;
    final a callback;

    private f_2(b builder) {
        url = builder.url;
        retries = builder.retries;
        retryIntervalMs = builder.retryIntervalMs;
        progressIntervalMs = builder.progressIntervalMs;
        priority = builder.priority;
        networkTypes = builder.networkTypes;
        destinationPath = builder.destinationPath;
        callback = builder.callback;
    }

    public static class b {
        private String url;
        private int retries;
        private long retryIntervalMs;
        private long progressIntervalMs;
        private m priority = m.HIGH;
        private int networkTypes;
        private String destinationPath;
        private a callback;

        public b t(String url) {
            this.url = url;
            return this;
        }

        public b r(int retries) {
            this.retries = retries;
            return this;
        }

        public b q(long interval, TimeUnit unit) {
            this.retryIntervalMs = unit.toMillis(interval);
            return this;
        }

        public b p(long interval, TimeUnit unit) {
            this.progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        public b o(m priority) {
            this.priority = priority;
            return this;
        }

        /** Allowed network types; recorded only, the stand-in downloads on any network. */
        public b k(int networkTypes) {
            this.networkTypes = networkTypes;
            return this;
        }

        public b m(String destinationPath) {
            this.destinationPath = destinationPath;
            return this;
        }

        public b n(a callback) {
            this.callback = callback;
            return this;
        }

        public f_2 l() {
            return new f_2(this);
        }
    }
}

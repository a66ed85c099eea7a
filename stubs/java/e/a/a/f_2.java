// Stand-in for the download manager library's download request (shrunk name e.a.a.f_2) and its
// builder f_2.b: what to fetch, where to write it, retries, intervals and the callback.
package e.a.a;

import java.util.concurrent.TimeUnit;

public class f_2 {

    String url;
    int retries;
    long retryIntervalMs;
    long progressIntervalMs;
    String destinationPath;
    a callback;

    private f_2() {
    }

    public static class b {
        private final f_2 request = new f_2();

        public b t(String url) {
            request.url = url;
            return this;
        }

        public b r(int retries) {
            request.retries = retries;
            return this;
        }

        public b q(long interval, TimeUnit unit) {
            request.retryIntervalMs = unit.toMillis(interval);
            return this;
        }

        public b p(long interval, TimeUnit unit) {
            request.progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        /** Priority: requests run in the order they are queued. */
        public b o(m priority) {
            return this;
        }

        /** Allowed network types: the stand-in downloads on any network. */
        public b k(int networkTypes) {
            return this;
        }

        public b m(String destinationPath) {
            request.destinationPath = destinationPath;
            return this;
        }

        public b n(a callback) {
            request.callback = callback;
            return this;
        }

        public f_2 l() {
            return request;
        }
    }
}

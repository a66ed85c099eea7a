// Stand-in for the download manager library's download request and its
// builder: what to fetch, where to write it, retries, intervals and the callback.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public class DownloadRequest {

    String url;
    int retries;
    long retryIntervalMs;
    long progressIntervalMs;
    String destinationPath;
    DownloadCallback callback;

    private DownloadRequest() {
    }

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder retryTime(int retries) {
            request.retries = retries;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            request.retryIntervalMs = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            request.progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        /** Priority: requests run in the order they are queued. */
        public Builder priority(Priority priority) {
            return this;
        }

        /** Allowed network types: the stand-in downloads on any network. */
        public Builder allowedNetworkTypes(int networkTypes) {
            return this;
        }

        public Builder destinationFilePath(String destinationPath) {
            request.destinationPath = destinationPath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            request.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}

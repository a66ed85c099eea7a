// Stand-in for the download manager library's download callback: the manager calls
// these on the main looper; each does nothing unless overridden.
package com.coolerfall.download;

public abstract class DownloadCallback {

    /** Download started; totalBytes is -1 when the server gives no length. */
    public void onStart(int downloadId, long totalBytes) {
    }

    /** Download failed after all retries; status is the HTTP code, or -1 without one. */
    public void onFailure(int downloadId, int status, String message) {
    }

    /** A failed attempt is about to be retried. */
    public void onRetry(int downloadId) {
    }

    /** Bytes written so far out of total (-1 when unknown). */
    public void onProgress(int downloadId, long downloaded, long total) {
    }

    /** Download finished; the file is complete at filePath. */
    public void onSuccess(int downloadId, String filePath) {
    }
}

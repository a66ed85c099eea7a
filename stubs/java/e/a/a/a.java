// Stand-in for the download manager library's download callback (shrunk name e.a.a.a): the manager
// calls these on the main looper; each does nothing unless overridden.
package e.a.a;

public abstract class a {

    /** Download started; totalBytes is -1 when the server gives no length. */
    public void d(int downloadId, long totalBytes) {
    }

    /** Download failed after all retries; status is the HTTP code, or -1 without one. */
    public void a(int downloadId, int status, String message) {
    }

    /** A failed attempt is about to be retried. */
    public void c(int downloadId) {
    }

    /** Bytes written so far out of total (-1 when unknown). */
    public void b(int downloadId, long downloaded, long total) {
    }

    /** Download finished; the file is complete at filePath. */
    public void e(int downloadId, String filePath) {
    }
}

// Stand-in for the download manager library's manager and its builder:
// downloads each request's URL into its destination path with the given OkHttp downloader
// on a background thread pool, retries failed attempts, and reports start, progress, retry,
// success and failure through the request's callback on the main looper. Cancelling by id stops
// the download, removes the partial file and suppresses every later callback.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Only add and cancel exist here. The library's manager also offers cancelAll, release and
 * isDownloading, and its builder takes a logger and any Downloader, not only OkHttpDownloader.
 */
public class DownloadManager {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Handler mainHandler;
    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private DownloadManager(Builder builder) {
        mainHandler = new Handler(builder.context != null ? builder.context.getMainLooper() : Looper.getMainLooper());
        downloader = builder.downloader;
        int threads = Math.max(1, builder.threads);
        executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread thread = new Thread(r, "download-worker");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Enqueues the request and returns its download id. */
    public int add(DownloadRequest request) {
        Task task = new Task(NEXT_ID.getAndIncrement(), request);
        tasks.put(task.id, task);
        task.future = executor.submit(task::run);
        return task.id;
    }

    /** Cancels the download with this id; a finished or unknown id is ignored. */
    public void cancel(int id) {
        Task task = tasks.remove(id);
        if (task == null) {
            return;
        }
        task.cancelled = true;
        Call call = task.call;
        if (call != null) {
            call.cancel();
        }
        if (task.future != null) {
            task.future.cancel(true);
        }
        new File(task.request.destinationPath).delete();
    }

    public static class Builder {
        private Context context;
        private OkHttpDownloader downloader;
        private int threads = 1;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threads) {
            this.threads = threads;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }

    private class Task {
        final int id;
        final DownloadRequest request;
        volatile boolean cancelled;
        volatile Call call;
        volatile Future<?> future;
        private boolean started;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        void run() {
            File file = new File(request.destinationPath);
            int status = -1;
            String message = null;
            for (int attempt = 0; attempt <= request.retries && !cancelled; attempt++) {
                if (attempt > 0) {
                    post(false, cb -> cb.onRetry(id));
                    try {
                        Thread.sleep(request.retryIntervalMs);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                try {
                    call = downloader.call(request.url);
                    try (Response response = call.execute()) {
                        if (!response.isSuccessful()) {
                            status = response.code();
                            message = response.message();
                            // A client error will not change on retry.
                            if (status < 500) {
                                break;
                            }
                            continue;
                        }
                        status = response.code();
                        if (download(response.body(), file)) {
                            post(true, cb -> cb.onSuccess(id, request.destinationPath));
                            return;
                        }
                    }
                } catch (IOException e) {
                    status = -1;
                    message = e.toString();
                } catch (IllegalArgumentException e) {
                    // A malformed URL fails the same way on every attempt.
                    status = -1;
                    message = e.toString();
                    break;
                }
            }
            file.delete();
            int failStatus = status;
            String failMessage = message;
            post(true, cb -> cb.onFailure(id, failStatus, failMessage));
        }

        /** Writes the body to file; false when cancelled midway. */
        private boolean download(ResponseBody body, File file) throws IOException {
            long total = body.contentLength();
            if (!started) {
                started = true;
                post(false, cb -> cb.onStart(id, total));
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long downloaded = 0;
            long lastReport = 0;
            long reported = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, count);
                    downloaded += count;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= request.progressIntervalMs) {
                        lastReport = now;
                        reported = downloaded;
                        long done = downloaded;
                        post(false, cb -> cb.onProgress(id, done, total));
                    }
                }
            }
            if (reported != downloaded) {
                long done = downloaded;
                post(false, cb -> cb.onProgress(id, done, total));
            }
            return !cancelled;
        }

        /** Runs on the main looper unless cancelled by then; a final callback ends the task. */
        private void post(boolean last, java.util.function.Consumer<DownloadCallback> callback) {
            mainHandler.post(() -> {
                if (cancelled) {
                    return;
                }
                if (last) {
                    tasks.remove(id);
                }
                if (request.callback != null) {
                    callback.accept(request.callback);
                }
            });
        }
    }
}

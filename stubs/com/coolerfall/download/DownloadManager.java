// Stand-in for the unserved coolerfall Android-Http-Download-Manager: downloads each added request
// through OkHttp on a pool of threads (waiting requests by priority), into a ".part" file renamed to
// the destination when complete, reporting progress at the request's interval and retrying as often
// and as far apart as it says. Callbacks come on the main thread; a cancelled download reports
// nothing more and leaves no partial file.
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
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class DownloadManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private DownloadManager(Builder builder) {
        downloader = builder.downloader != null ? builder.downloader : OkHttpDownloader.create(new OkHttpClient());
        executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize, 0,
                TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    /** Queues the request; the returned id is what the callbacks and cancel name. */
    public int add(DownloadRequest request) {
        Task task = new Task(nextId.getAndIncrement(), request);
        tasks.put(task.id, task);
        executor.execute(task);
        return task.id;
    }

    public void cancel(int downloadId) {
        Task task = tasks.remove(downloadId);
        if (task != null) {
            task.cancelled = true;
            Call call = task.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /** Cancels every download and stops the threads. */
    public void release() {
        for (Integer id : tasks.keySet()) {
            cancel(id);
        }
        executor.shutdownNow();
    }

    private final class Task implements Runnable, Comparable<Task> {
        final int id;
        final DownloadRequest request;
        volatile boolean cancelled;
        volatile Call call;
        int statusCode;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        @Override
        public void run() {
            final DownloadCallback callback = request.callback;
            for (int attempt = 0; !cancelled; attempt++) {
                try {
                    download();
                    deliver(() -> callback.onSuccess(id, request.destinationFilePath));
                    break;
                } catch (IOException e) {
                    if (cancelled) {
                        break;
                    }
                    if (attempt >= request.retryTime) {
                        final int code = statusCode;
                        deliver(() -> callback.onFailure(id, code, String.valueOf(e.getMessage())));
                        break;
                    }
                    deliver(() -> callback.onRetry(id));
                    try {
                        Thread.sleep(request.retryIntervalMs);
                    } catch (InterruptedException stop) {
                        break;
                    }
                }
            }
            tasks.remove(id);
        }

        private void download() throws IOException {
            final DownloadCallback callback = request.callback;
            File destination = new File(request.destinationFilePath);
            File part = new File(destination.getPath() + ".part");
            call = downloader.newCall(request.url);
            if (cancelled) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                statusCode = response.code();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + statusCode + " for " + request.url);
                }
                final long total = response.body().contentLength();
                deliver(() -> callback.onStart(id, total));
                File parent = destination.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long written = 0;
                long lastReport = System.nanoTime();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        if (System.nanoTime() - lastReport >= request.progressIntervalMs * 1_000_000L) {
                            lastReport = System.nanoTime();
                            reportProgress(written, total);
                        }
                    }
                }
                reportProgress(written, total);
                if (!part.renameTo(destination)) {
                    throw new IOException("cannot write " + destination);
                }
            } finally {
                part.delete();
            }
        }

        private void reportProgress(final long written, final long total) {
            deliver(() -> request.callback.onProgress(id, written, total));
        }

        private void deliver(final Runnable callbackCall) {
            mainHandler.post(() -> {
                if (!cancelled) {
                    callbackCall.run();
                }
            });
        }
    }

    public static final class Builder {
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        /** Accepted for the caller's sake: the downloads need no context here. */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}

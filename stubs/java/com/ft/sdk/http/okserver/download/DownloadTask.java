// Stand-in for the OkServer download task (stubs/): only the members FTDownloadUtil calls, on okhttp3.
package com.ft.sdk.http.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.model.Progress;
import com.ft.sdk.http.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one request into folder/fileName on a background thread. The listener is called on
 * the main thread. After pause the partial file is kept and start continues it with a Range
 * request; restart and remove delete it.
 */
public class DownloadTask {
    private static final long PROGRESS_INTERVAL_NANOS = 100L * 1000 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GetRequest<?> request;
    private final String folder;
    private final Progress progress = new Progress();
    private String fileName;
    private DownloadListener listener;
    private Worker worker;

    public DownloadTask(String tag, GetRequest<?> request, String folder) {
        this.request = request;
        this.folder = folder;
        progress.tag = tag;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Tasks live only in memory here, so there is nothing to store.
     */
    public DownloadTask save() {
        return this;
    }

    /**
     * Holds a single listener, so a later register replaces the earlier one; OkServer instead
     * keeps listeners keyed by their tag, so several can watch one task.
     */
    public DownloadTask register(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Does nothing while a download is running.
     */
    public void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        // Each run gets its own new thread, unlike OkServer, which runs download tasks on its own
        // thread pool.
        worker = new Worker(progress.status == Progress.PAUSE);
        worker.start();
    }

    public void pause() {
        stop();
        if (progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
    }

    public void restart() {
        stop();
        getFile().delete();
        reset();
        start();
    }

    public void remove() {
        stop();
        getFile().delete();
        reset();
        final Progress removed = snapshot();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRemove(removed);
            }
        });
    }

    /**
     * With no fileName set there is nothing to fall back on in this stub, whereas OkServer takes a
     * name from the response or the URL.
     */
    private File getFile() {
        return new File(folder, fileName);
    }

    /**
     * Cancels the running download and waits for its thread to end.
     */
    private void stop() {
        Worker running = worker;
        worker = null;
        if (running == null) {
            return;
        }
        running.cancel();
        try {
            running.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void reset() {
        progress.totalSize = -1;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.status = Progress.NONE;
    }

    private Progress snapshot() {
        Progress copy = new Progress();
        copy.tag = progress.tag;
        copy.totalSize = progress.totalSize;
        copy.currentSize = progress.currentSize;
        copy.fraction = progress.fraction;
        copy.status = progress.status;
        return copy;
    }

    private void updateFraction() {
        progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
    }

    private class Worker extends Thread {
        private final boolean resume;
        private boolean cancelled;
        private Call call;

        Worker(boolean resume) {
            this.resume = resume;
        }

        synchronized void cancel() {
            cancelled = true;
            if (call != null) {
                call.cancel();
            }
        }

        private synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            File file = getFile();
            long offset = resume && file.exists() ? file.length() : 0;
            progress.status = Progress.LOADING;
            final Progress started = snapshot();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(started);
                }
            });
            try {
                Request httpRequest = request.buildRequest();
                if (offset > 0) {
                    httpRequest = httpRequest.newBuilder().header("Range", "bytes=" + offset + "-").build();
                }
                synchronized (this) {
                    if (cancelled) {
                        return;
                    }
                    call = OkGo.getInstance().getOkHttpClient().newCall(httpRequest);
                }
                Response response = call.execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // A server that ignores the Range header sends the whole file again.
                    boolean append = offset > 0 && response.code() == HttpURLConnection.HTTP_PARTIAL;
                    if (!append) {
                        offset = 0;
                    }
                    ResponseBody body = response.body();
                    long length = body.contentLength();
                    progress.totalSize = length < 0 ? -1 : offset + length;
                    progress.currentSize = offset;
                    updateFraction();
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        long lastPost = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            progress.currentSize += n;
                            updateFraction();
                            long now = System.nanoTime();
                            if (now - lastPost >= PROGRESS_INTERVAL_NANOS) {
                                lastPost = now;
                                postProgress();
                            }
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    response.close();
                }
                progress.totalSize = progress.currentSize;
                progress.fraction = 1;
                postProgress();
                progress.status = Progress.FINISH;
                final File finishedFile = file;
                final Progress finished = snapshot();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(finishedFile, finished);
                    }
                });
            } catch (IOException | RuntimeException e) {
                // A pause, restart or remove cancels the call; that is not an error.
                if (isCancelled()) {
                    return;
                }
                progress.status = Progress.ERROR;
                final Progress failed = snapshot();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(failed);
                    }
                });
            }
        }

        private void postProgress() {
            final Progress current = snapshot();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(current);
                }
            });
        }
    }
}

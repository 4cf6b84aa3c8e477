/*
 * Downloads one URL into a DownloadInfo's save path on OkHttp's background thread and relays
 * events to the task's listener through a main-looper Handler. startDownload sets the state, posts
 * onStart, then enqueues the call. The response loop streams 8 KB chunks to the file, posting
 * progress at most every 100 ms and once more at the end. stopDownload marks the task STOP and
 * cancels its call, so the failure that follows passes through fail without a report. The listener
 * must be set before startDownload, since every event calls it.
 */
package com.minenor.network.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp on its own thread and reports to the task's listener on the main thread.
 */
public class DownloadManager {
    /**
     * Created lazily by the synchronized getInstance, so all callers share one OkHttpClient and
     * one Handler.
     */
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void startDownload(final DownloadInfo task) {
        task.state = DownState.START;
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.listener.onStart();
            }
        });
        task.call = client.newCall(new Request.Builder().url(task.url).build());
        task.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(task);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status is thrown into the same catch as read failures, so it also
                    // ends in onError.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // OkHttp gives -1 here when the server sends no length, and that value reaches
                    // onProgress as max unchanged.
                    final long max = body.contentLength();
                    task.state = DownState.DOWN;
                    long done = 0, lastReport = 0;
                    byte[] buf = new byte[8192];
                    int n;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(task.getSavePath())) {
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            long now = SystemClock.uptimeMillis();
                            // A chunk read 40 ms after the last post only adds to done; a chunk
                            // read 110 ms after posts the running total and restarts the window.
                            if (now - lastReport >= 100) {
                                lastReport = now;
                                progress(task, done, max);
                            }
                        }
                    }
                    // Posts the final count even when the last chunk fell inside the 100 ms
                    // window.
                    progress(task, done, max);
                    task.state = DownState.FINISH;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.listener.onComplete(task);
                        }
                    });
                } catch (IOException e) {
                    fail(task);
                }
            }
        });
    }

    public void stopDownload(DownloadInfo task) {
        task.state = DownState.STOP;
        if (task.call != null) task.call.cancel();
    }

    private void progress(final DownloadInfo task, final long done, final long max) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.listener.onProgress(done, max);
            }
        });
    }

    // a stopped task ends quietly; any other failure is reported
    private void fail(final DownloadInfo task) {
        if (task.state == DownState.STOP) return;
        task.state = DownState.ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.listener.onError();
            }
        });
    }
}

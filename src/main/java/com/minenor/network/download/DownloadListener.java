/*
 * DownloadManager posts each call through a main-looper Handler: onStart first, then onProgress
 * updates, then onComplete or onError.
 */
package com.minenor.network.download;

/**
 * Download events, all delivered on the main thread.
 */
public interface DownloadListener<T> {
    void onStart();

    void onProgress(long progress, long max);

    void onComplete(T task);

    void onError();
}

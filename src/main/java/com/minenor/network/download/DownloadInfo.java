/*
 * Holds one download's settings and the live state that DownloadManager writes while the transfer
 * runs.
 */
package com.minenor.network.download;

import okhttp3.Call;

/**
 * One download: url, target file, listener and state.
 */
public class DownloadInfo {
    final String url;
    private String savePath;
    DownloadListener<DownloadInfo> listener;
    /**
     * Volatile because the OkHttp thread writes it while stopDownload and fail read it from other
     * threads.
     */
    volatile DownState state;
    /**
     * Set by startDownload so that stopDownload can cancel the request in flight.
     */
    Call call;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setListener(DownloadListener<DownloadInfo> listener) {
        this.listener = listener;
    }

    public DownState getState() {
        return state;
    }
}

// Stand-in for Alibaba Cloud OSS SDK com.alibaba.sdk.android.oss.callback.OSSProgressCallback:
// onProgress(request, currentSize, totalSize).
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}

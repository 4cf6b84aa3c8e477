// Stand-in for Alibaba Cloud OSS SDK progress callback (OSSProgressCallback), under the short name com.alibaba.sdk.android.oss.a.b
// that the app calls: a(request, currentSize, totalSize).
package com.alibaba.sdk.android.oss.a;

public interface b<T> {
    void a(T request, long currentSize, long totalSize);
}

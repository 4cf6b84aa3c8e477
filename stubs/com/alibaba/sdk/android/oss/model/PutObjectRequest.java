// Stand-in for Alibaba Cloud OSS SDK put-object request (PutObjectRequest), under the short name
// com.alibaba.sdk.android.oss.b.i that the app calls; a(callback) sets the progress callback.
package com.alibaba.sdk.android.oss.b;

public class i {
    public final String bucketName;
    public final String objectKey;
    public final String uploadFilePath;
    public com.alibaba.sdk.android.oss.a.b<i> progressCallback;

    public i(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public void a(com.alibaba.sdk.android.oss.a.b<i> progressCallback) {
        this.progressCallback = progressCallback;
    }
}

/*
 * Uploads one local file to a bucket under a fixed object key using OSSClient's asynchronous put.
 * Each call to upload builds a fresh request from the stored bucket, key and path. Each progress
 * tick and the final success or failure go first to the caller's UploadCallback and are then
 * logged. No thread switch happens here, so callback methods run on whatever thread the SDK calls
 * back on.
 */
package com.syrador.upload;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUploader {
    private OSSClient ossClient;
    private String bucketName;
    private String objectKey;
    private String filePath;

    /**
     * The values are stored as given and only read in upload, so each upload call starts a
     * separate put of the same file to the same key.
     */
    public OssUploader(OSSClient ossClient, String bucketName, String objectKey, String filePath) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.filePath = filePath;
    }

    public void upload(final UploadCallback callback) {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The callback runs before logging, so an exception it throws skips the log line.
                callback.onProgress(currentSize, totalSize);
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        ossClient.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // result is passed through unchanged; its ETag and request id are logged
                        // only after the callback returns.
                        callback.onSuccess(result);
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());
                    }

                    // Either exception may be null, depending on whether the failure was local or
                    // reported by the service. Both are passed on as they are, so callback
                    // implementations must check each one for null.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        callback.onFailure(clientExcepion, serviceException);

                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
    }

    /**
     * onProgress reports the bytes sent so far against the total size; onSuccess or onFailure
     * reports how the upload ended.
     */
    public interface UploadCallback {
        void onProgress(long currentSize, long totalSize);

        void onFailure(ClientException clientException, ServiceException serviceException);

        void onSuccess(PutObjectResult result);
    }
}

/*
 * A single process-wide uploader. One lazily created instance holds one OSS client and builds a
 * new OssUploader for the fixed bucket on each call. The outcome of each upload is turned from
 * OssUploader's callback into calls on an rx Subscriber, posted through a main-looper handler.
 */
package com.syrador.app.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syrador.upload.OssUploader;

import rx.Subscriber;

/**
 * Uploads local files to the object store through OssUploader. The subscriber hears on the main thread:
 * onNext(object key) and onCompleted, or onError.
 */
public class OssManager {
    private static final String BUCKET = "syrador";
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * creating two instances.
     */
    private static OssManager instance;

    private final OSSClient ossClient = new OSSClient();

    public static synchronized OssManager getInstance() {
        if (instance == null) {
            instance = new OssManager();
        }
        return instance;
    }

    public void uploadFile(String localPath, final String objectKey, final Subscriber<String> subscriber) {
        // Posting through this handler means the subscriber is called on the main thread, whatever
        // thread OssUploader calls back on.
        final Handler handler = new Handler(Looper.getMainLooper());
        new OssUploader(ossClient, BUCKET, objectKey, localPath).upload(new OssUploader.UploadCallback() {
            // Progress is ignored, so the subscriber hears only the final result.
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(final ClientException clientException, final ServiceException serviceException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes on whichever exception is non-null, preferring the client
                        // exception.
                        subscriber.onError(clientException != null ? clientException : serviceException);
                    }
                });
            }

            @Override
            public void onSuccess(PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Emits the object key given to uploadFile, not the PutObjectResult, and
                        // then completes.
                        subscriber.onNext(objectKey);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}

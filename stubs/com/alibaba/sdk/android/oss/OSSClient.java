// Stand-in for Alibaba Cloud OSS SDK com.alibaba.sdk.android.oss.OSSClient: asyncPutObject(request, callback) copies
// the request's file under its object key into the folder of the setting oss.dir
// (system property, read at each upload; default "oss" under java.io.tmpdir) and
// reports progress and success (ETag = MD5 hex of the content), or a ClientException when the file cannot be read.
// The answer comes at once, on the caller's thread.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class OSSClient {
    /**
     * Returns nothing here, while the SDK's asyncPutObject returns an OSSAsyncTask for waiting on
     * or cancelling the upload.
     */
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        byte[] content;
        String eTag;
        try {
            content = Files.readAllBytes(new File(request.uploadFilePath).toPath());
            // bucketName is ignored: all buckets share one folder, keyed by object key alone.
            File target = new File(System.getProperty("oss.dir",
                    new File(System.getProperty("java.io.tmpdir"), "oss").getPath()), request.objectKey);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), content);
            eTag = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content))).toUpperCase();
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            callback.onFailure(request, new ClientException("upload of " + request.uploadFilePath + " failed", e), null);
            return;
        }
        if (request.progressCallback != null) {
            request.progressCallback.onProgress(request, content.length, content.length);
        }
        callback.onSuccess(request, new PutObjectResult(eTag, UUID.randomUUID().toString()));
    }
}

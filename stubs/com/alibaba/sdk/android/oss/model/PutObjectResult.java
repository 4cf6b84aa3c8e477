// Stand-in for Alibaba Cloud OSS SDK put-object result (PutObjectResult), under the short name
// com.alibaba.sdk.android.oss.b.j that the app calls: b() is the ETag, a() the request id.
package com.alibaba.sdk.android.oss.b;

public class j {
    private final String eTag;
    private final String requestId;

    public j(String eTag, String requestId) {
        this.eTag = eTag;
        this.requestId = requestId;
    }

    public String b() {
        return eTag;
    }

    public String a() {
        return requestId;
    }
}

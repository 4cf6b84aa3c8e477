// Stand-in for Alibaba Cloud OSS SDK completion callback (OSSCompletedCallback), under the short name
// com.alibaba.sdk.android.oss.a.a_2 that the app calls: a(request, result) on success, a(request, client, service) on failure.
package com.alibaba.sdk.android.oss.a;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface a_2<T, R> {
    void a(T request, R result);

    void a(T request, ClientException clientException, ServiceException serviceException);
}

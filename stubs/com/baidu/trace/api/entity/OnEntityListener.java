// Stand-in for Baidu Trace SDK com.baidu.trace.api.entity.OnEntityListener.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public class OnEntityListener {
    public void onReceiveLocation(TraceLocation location) {
    }
}

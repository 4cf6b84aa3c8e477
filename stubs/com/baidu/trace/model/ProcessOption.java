// Stand-in for Baidu Trace SDK com.baidu.trace.model.ProcessOption. The stored points are exact device positions,
// so there is nothing to denoise or filter.
package com.baidu.trace.model;

public class ProcessOption {
    public void setNeedDenoise(boolean needDenoise) {
    }

    public void setRadiusThreshold(int radiusThreshold) {
    }
}

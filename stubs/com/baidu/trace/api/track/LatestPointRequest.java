// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.LatestPointRequest.
package com.baidu.trace.api.track;

import com.baidu.trace.model.ProcessOption;

public class LatestPointRequest {
    private final String entityName;

    public LatestPointRequest(int tag, long serviceId, String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    /**
     * The process option is ignored here, whereas in the Trace SDK it sets how the latest point is
     * processed before it is returned.
     */
    public void setProcessOption(ProcessOption processOption) {
    }
}

// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.DistanceRequest: times in epoch milliseconds.
package com.baidu.trace.api.track;

public class DistanceRequest {
    private final String entityName;
    private long startTime;
    private long endTime;

    public DistanceRequest(int tag, long serviceId, String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

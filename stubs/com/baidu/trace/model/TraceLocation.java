// Stand-in for Baidu Trace SDK com.baidu.trace.model.TraceLocation: a real-time position.
package com.baidu.trace.model;

public class TraceLocation extends BaseResponse {
    private final double latitude;
    private final double longitude;

    public TraceLocation(double latitude, double longitude) {
        // Status is always 0 here, whereas the Baidu SDK takes it from the service's reply.
        super(0, "成功");
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "TraceLocation [status=" + getStatus() + ", latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}

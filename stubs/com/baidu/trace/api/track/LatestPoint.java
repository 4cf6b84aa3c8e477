// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.LatestPoint.
package com.baidu.trace.api.track;

import com.baidu.trace.model.Point;

public class LatestPoint extends Point {
    public LatestPoint(Point point) {
        super(point.getLocation(), point.getLocTime());
    }
}

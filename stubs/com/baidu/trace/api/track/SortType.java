// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.SortType (history comes oldest first).
package com.baidu.trace.api.track;

public enum SortType {
    /**
     * Only asc exists here, whereas the Trace SDK's SortType also has desc.
     */
    asc
}

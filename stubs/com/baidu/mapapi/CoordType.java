// Stand-in for Baidu Map SDK com.baidu.mapapi.CoordType.
package com.baidu.mapapi;

public enum CoordType {
    /**
     * The SDK's enum also has GCJ02.
     */
    BD09LL
}

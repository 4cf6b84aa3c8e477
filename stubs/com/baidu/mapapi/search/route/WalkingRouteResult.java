// Stand-in for Baidu Map SDK com.baidu.mapapi.search.route.WalkingRouteResult (only driving routes are planned).
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {
}

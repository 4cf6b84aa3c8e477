// Stand-in for Baidu Map SDK com.baidu.mapapi.search.route.TransitRouteResult (only driving routes are planned).
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
}

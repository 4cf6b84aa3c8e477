// Stand-in for Baidu Map SDK com.baidu.mapapi.map.BitmapDescriptor (a marker icon; nothing is drawn).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}

/*
 * Dictionary query result with one nested record per group: version info, the map service id, and
 * four vehicle-size records for small and mid trucks and minibuses.
 */
package com.minenor.network.entity.response;

public class QueryDictListByDictGroupIdResponse {
    public AndriodVersionEntity andriod_version_map;
    public BaiduMapServiceEntity baidu_map_service_map;
    public SmallTruckEntity small_truck_map;
    public MidTruckEntity mid_truck_map;
    public SmallMinbusEntity small_minbus_map;
    public MidMinbusEntity mid_minbus_map;
}

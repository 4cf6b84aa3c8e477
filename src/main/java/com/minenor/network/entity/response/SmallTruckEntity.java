/*
 * Small truck record: load, lwh and volume text, plus its vehicle_level.
 */
package com.minenor.network.entity.response;

/**
 * 小货车返回数据
 */

public class SmallTruckEntity {
    public String small_truck_load;

    public String small_truck_lwh;

    public String small_truck_volume;

    public String vehicle_level;
}

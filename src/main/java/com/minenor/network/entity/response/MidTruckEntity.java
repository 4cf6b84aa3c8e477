/*
 * Same shape as the minibus record: load, lwh, volume and vehicle_level, all as Strings.
 */
package com.minenor.network.entity.response;

/**
 * 中货车
 */

public class MidTruckEntity {
    public String mid_truck_load;

    public String mid_truck_lwh;

    public String mid_truck_volume;

    public String vehicle_level;
}

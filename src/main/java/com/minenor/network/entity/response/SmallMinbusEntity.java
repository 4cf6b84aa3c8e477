/*
 * Small minibus size record: lwh, volume and vehicle_level, plus a load field.
 */
package com.minenor.network.entity.response;

/**
 * 小面包车
 */

public class SmallMinbusEntity {
    public String mid_truck_load;

    public String small_minibus_lwh;

    public String small_minibus_volume;

    public String vehicle_level;
}

/*
 * Load, lwh and volume text for one vehicle_level, using mid_minibus_ prefixed names.
 */
package com.minenor.network.entity.response;

/**
 * 中面包车图片数据
 */

public class MidMinbusEntity {
    public String mid_minibus_load;

    public String mid_minibus_lwh;

    public String mid_minibus_volume;

    public String vehicle_level;

}

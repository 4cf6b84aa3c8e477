/*
 * Holds baidu_map_service_id as a String, while the entity-name request uses a long service_id.
 */
package com.minenor.network.entity.response;

/**
 * 百度轨迹跟踪查询ID
 */

public class BaiduMapServiceEntity {
    public String baidu_map_service_id;
}

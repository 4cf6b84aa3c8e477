/*
 * Driver order details: vehicle brand, colour and number, user identity, origin and target by name
 * and coordinates, appointment time, and the type and status codes. The coordinates and codes are
 * all Strings, so any numeric use or comparison with an int needs parsing first.
 */
package com.minenor.network.entity.response;

public class DriverOrderDetailEntity {
    public String driverOrderId;

    public String vehicleBrand;

    public String vehicleColor;

    public String vehicleNo;

    public String userId;

    public String userName;

    public String originalPlaceName;

    public String originalLongtitude;

    public String originalLatitude;

    public String targetPlaceName;

    public String targetLongtitude;

    public String targetLatitude;

    public String orderAppointTime;
    /**
     * 1	货运   2包车 3	班次 4 俘获  5司机实时定位  6司机空车调度
     */
    public String orderType;
    /**
     * 1 待开始 2 已完成  3 已取消
     */
    public String orderStatus;
}

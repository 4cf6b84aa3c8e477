/*
 * Carries published orders in two separate lists, one of passenger orders and one of driver
 * orders.
 */
package com.minenor.network.entity.response;

import java.util.List;

/**
 * 已经发布订单列表
 */

public class PublishOrderListResponse {
    public List<PassengerEntity> passengerOrderList;

    public List<DriverEntity> driverOrderList;
}

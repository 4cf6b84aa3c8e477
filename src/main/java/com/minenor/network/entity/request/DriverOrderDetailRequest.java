/*
 * Single-field request; driverOrderId selects the one driver order whose details are wanted.
 */
package com.minenor.network.entity.request;

/**
 * 订单详情
 */

public class DriverOrderDetailRequest {
    public String driverOrderId;
}

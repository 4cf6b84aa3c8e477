/*
 * Same three fields as CancelOrder: a type code, a driverOrderId and a passengerOrderId.
 */
package com.minenor.network.entity.request;

/**
 * 取消订单参数
 */

public class UpdateOrderStatusRequest {
    public String type;//1 司机取消订单  2 乘客取消订单

    public String driverOrderId;

    public String passengerOrderId;
}

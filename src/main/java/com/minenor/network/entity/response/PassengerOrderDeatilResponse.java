/*
 * Pairs a driver order detail record with an orderNum String.
 */
package com.minenor.network.entity.response;

/**
 * 乘客订单详情返回
 */

public class PassengerOrderDeatilResponse {

    public DriverOrderDetailEntity driverOrderEntity;

    public String orderNum;
}

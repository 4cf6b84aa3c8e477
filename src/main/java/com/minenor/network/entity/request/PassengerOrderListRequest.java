/*
 * Paging request for a user's orders; startIndex and pageSize are held as text.
 */
package com.minenor.network.entity.request;

/**
 * 乘客历史订单参数
 */

public class PassengerOrderListRequest {
    public String userId;

    public String startIndex;

    public String pageSize;
}

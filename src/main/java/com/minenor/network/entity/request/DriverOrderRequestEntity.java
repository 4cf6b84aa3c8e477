/*
 * Paging parameters for a user's orders; startIndex and pageSize are text, so callers convert
 * numbers themselves.
 */
package com.minenor.network.entity.request;

/**
 * 司机历史订单列表参数
 */

public class DriverOrderRequestEntity {

    public String userId;

    public String startIndex;

    public String pageSize;

}

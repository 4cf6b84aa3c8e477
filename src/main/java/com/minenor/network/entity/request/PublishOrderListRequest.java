/*
 * Single-field request; the userId whose published orders are listed.
 */
package com.minenor.network.entity.request;

/**
 * 已经发布订单列表参数
 */

public class PublishOrderListRequest {
    public String userId;
}

/*
 * Response holding one list of PassengerEntity order records.
 */
package com.minenor.network.entity.response;

import java.util.List;

/**
 * 已经发布订单返回乘客
 */

public class PassengerOrderListResponse {
    public List<PassengerEntity> list;
}

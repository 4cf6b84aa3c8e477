/*
 * Order matching request: a user id, a position given as longitude/latitude text, and an orderType
 * code.
 */
package com.minenor.network.entity.request;

public class MatchDrivaerOrderListRequest {
	//司机id
	 public String userId;
	 //乘客经度
	 public String longtitude;
	 //乘客纬度
     public String latitude;
     //订单类型
     public String orderType;
    
}

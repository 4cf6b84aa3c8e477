package com.minenor.network.entity.request;

/**
 * Counterpart of MatchDrivaerOrderListRequest with the roles swapped. userId is the passenger, and
 * the coordinates are the driver's.
 */
public class MatchPassengerOrderListRequest {
	//乘客id
	 public String userId;
	 //司机经度
	 public String longtitude;
	 //司机纬度
     public String latitude;
   //订单类型 1-货运  2-包车  3-班次
     public String orderType;
}

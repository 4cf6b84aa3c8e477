/*
 * Cancellation request holding a type code plus both a driverOrderId and a passengerOrderId.
 */
package com.minenor.network.entity.request;

public class CancelOrder {
	//1 司机取消订单  2 乘客取消订单
	public String type;
	
	public String driverOrderId;
	
	public String passengerOrderId;

}

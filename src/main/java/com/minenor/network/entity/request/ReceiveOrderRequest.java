/*
 * Order acceptance request linking a passenger order to a driver (userId) and a vehicle, with a
 * type code and latitude/longitude text.
 */
package com.minenor.network.entity.request;

public class ReceiveOrderRequest {
	public String userName;
	
	//乘客订单id
	public String passengerOrderId;
	
	//车辆司机id
	public String userId;
	
	//车辆id
	public String vehicleId;
	
	//1 表示接乘客单   2 接货运订单
	public String type;
	
	public String latitude;
	
	public String longitude;
	
	
	
}

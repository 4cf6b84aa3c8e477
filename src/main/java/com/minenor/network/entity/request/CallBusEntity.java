/*
 * Bus call fields: user identity, origin and target by name and coordinate text, distance, money,
 * start time, seat and the charteredVehicle value.
 */
package com.minenor.network.entity.request;

public class CallBusEntity {
	public String userName;
	
	public String userId;
	
	public String originalPlaceName;
	
	public String originalLatitude;
	
	public String originalLongtitude;
	
	public String targetPlaceName;
	
	public String targetLatitude;
	
	public String targetLongtitude;
	
	public String orderDistance;
	
	public String orderMoney;
	
	public String orderStartTime;
	
	public String orderSeat;
	
	public String charteredVehicle;
}

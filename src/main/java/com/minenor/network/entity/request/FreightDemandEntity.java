/*
 * Freight demand fields: user identity, origin and target by name and coordinate text, two vehicle
 * codes, appointment and start time text, seat and money, all held as Strings.
 */
package com.minenor.network.entity.request;

public class FreightDemandEntity {
	public String userId;
	
	public String userName;
	
	public String originalPlaceName;
	
	public String originalLatitude;
	
	public String originalLongtitude;
	
	public String targetPlaceName;
	
	public String targetLatitude;
	
	public String targetLongtitude;

	/**
	 * 1-货车  2-小面包，3-包车
	 */
	public String vehicleLevel;
	
	public String vehicleType;
	
	public String orderAppointTime;
	
	public String orderStartTimeStr;
	
	public String orderSeat;
	
	public String orderMoney;
	
	
}

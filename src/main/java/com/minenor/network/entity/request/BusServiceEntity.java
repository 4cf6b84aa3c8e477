/*
 * Bus service order fields: origin and target by name and latitude/longitude text, start time,
 * charter and mean fees, distance, vehicle number and seat number.
 */
package com.minenor.network.entity.request;

public class BusServiceEntity {
	public String userName;
	
	public String userId;
	
	public String originalPlaceName;
	
	public String originalLatitude;
	
	public String originalLongtitude;
	
	public String targetPlaceName;
	
	public String targetLatitude;
	
	public String targetLongtitude;
	
	public String orderStartTime;
	
	public String charterFee;
	
	public String meanExpense;
	
	public String orderDistance;
	
	public String vehicleNo;
	
	public String seatNo;
}

/*
 * Order publication request: user identity, origin and target by name and coordinates, an
 * orderType code, seat, distance and money, all as String fields.
 */
package com.minenor.network.entity.request;

public class PassengerReleaseOrderRequestEntity {

	public String userId;
	
	public String userName;
	
	public String originalPlaceName;
	
	public String originalLatitude;
	
	public String originalLongtitude;
	
	public String targetPlaceName;
	
	public String targetLatitude;
   
	public String targetLongtitude;
    //1-货运  2-包车  3-班次
	public String orderType;
	
	public String orderSeat;
	
	public String orderDistance;
	
	public String orderMoney;
}

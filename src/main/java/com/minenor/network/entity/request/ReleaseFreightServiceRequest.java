/*
 * Freight service publication fields: vehicleLevel code, user identity, origin and target
 * coordinates, charter fee, contact person and number, startDate and residual, all as Strings.
 */
package com.minenor.network.entity.request;

public class ReleaseFreightServiceRequest {
	/**
	 * 1-小货车，2-中货车，3-微面，4-中面
	 */
	public String vehicleLevel;
	
	public String userId;
	
	public String userName;
	
	public String originalPlaceName;
	
	public String originalLatitude;
	
	public String originalLongtitude;
	
	public String targetPlaceName;
	
	public String targetLatitude;
	
	public String targetLongtitude;
	
	public String charterFee;
	
	public String contacts;
	
	public String contactNumber;
	
	public String startDate;
	
	public String residual;
	
}

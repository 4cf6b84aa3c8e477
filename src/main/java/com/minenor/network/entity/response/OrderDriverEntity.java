/*
 * Serializable record of an accepted order on the driver side: user identity, route by name and
 * coordinates, start and end times, driverOrderId, status and type codes, vehicle details, picUrl,
 * mobile and fees.
 */
package com.minenor.network.entity.response;

import java.io.Serializable;

/**
 * 司机接单返回实体类
 */

public class OrderDriverEntity implements Serializable{
	 public String userId;
	
	public String userName;
	
	public String originalPlaceName;
	
	public String originalLongtitude;
	
	public String originalLatitude;
	
	public String targetPlaceName;
	
	public String targetLongtitude;
	
	public String targetLatitude;
	
	public String orderStartTime;
	
	public String orderEndTime;

	public String driverOrderId;
	
	public String orderStatus;
	
	public String orderType;
	
	public String vehicleBrand;
	
	public String vehicleColor;
	//1-小货车，2-中货车，3-微面，4-中面
    public String vehicleLevel;
    
    public String vehicleNo;
    
   
    
    public String picUrl;
    
    public String mobile;
    
    public String vehicleModel;

	/**
	 * charterFee and meanExpense are text, so adding fares together needs parsing first.
	 */
	public String charterFee;
	public String meanExpense;
}

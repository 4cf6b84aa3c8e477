/*
 * Profile data as String fields: faceCard, backCard and both driver-license sides, mobile,
 * province and city, vehicle brand and number, real name, gender and headPortrait.
 */
package com.minenor.network.entity.request;

public class PersonalDataEntity {
	 public String userId;
	
	public String userName;
	
	public String faceCard;
	
	public String backCard;
	
	public String faceDriverLicense;
	
	public String backDriverLicense;
	
	public String mobile;
	
	public String userProvince;
	
	public String userCity;
	
	public String vehicleBrand;
	
	public String vehicleNo;
	
	public String userRealName;
	
	public String userGender;
	
	public String headPortrait;
	
	
}

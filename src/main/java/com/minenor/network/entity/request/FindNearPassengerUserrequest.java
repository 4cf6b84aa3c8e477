/*
 * Same five fields as the near-driver search: userId, longitude, latitude, vehicleType and raidus.
 */
package com.minenor.network.entity.request;

public class FindNearPassengerUserrequest {
	
    public String userId;

    public String longitude;

    public String latitude;

    public String vehicleType;

    public String raidus;
}

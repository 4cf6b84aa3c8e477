/*
 * Holds a user's position as latitude/longitude text, together with an address and a city.
 */
package com.minenor.network.entity.request;

public class StoragePositionEntity {
	public String userId;
	
	public String userName;
	
	public String latitude;
	
	public String longitude;
	
	public String userAddress;
	public String userCity;
	
}

/*
 * Four fare values, TRUCK_1 to TRUCK_4, kept as Strings like the CAR_ values.
 */
package com.minenor.network.entity.response;

/**
 * 车费
 */

public class TruckMoneyEntity {
	public String TRUCK_1;
	
	public String TRUCK_2;
	
	public String TRUCK_3;
	
	public String TRUCK_4;
}

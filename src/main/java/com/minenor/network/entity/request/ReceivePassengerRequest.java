/*
 * Pairs a userName with a passengerOrderId; it carries no driver or vehicle id.
 */
package com.minenor.network.entity.request;

public class ReceivePassengerRequest {
	public String userName;
	
	public String passengerOrderId;
}

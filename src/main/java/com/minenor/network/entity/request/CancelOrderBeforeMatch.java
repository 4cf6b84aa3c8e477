/*
 * Cancellation request carrying only a userName and a passengerOrderId, with no driver order id.
 */
package com.minenor.network.entity.request;

public class CancelOrderBeforeMatch {
	public String userName;
	
	public String passengerOrderId;
	
	
}

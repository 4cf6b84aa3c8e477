/*
 * Single-field request selecting one passenger order by its passengerOrderId.
 */
package com.minenor.network.entity.request;

public class PassengerOrderDetailRequest {
	public String passengerOrderId;
}

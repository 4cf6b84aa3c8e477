/*
 * Single-field request naming the vehicle to delete by its vehicleId.
 */
package com.minenor.network.entity.request;

public class DeleteVehicleRequest {
	 public String vehicleId;
}

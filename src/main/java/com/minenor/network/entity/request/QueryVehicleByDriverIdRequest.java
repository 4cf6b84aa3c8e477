/*
 * Vehicle lookup by vehicleDriverId together with a vehicleType code.
 */
package com.minenor.network.entity.request;

public class QueryVehicleByDriverIdRequest {
    public String vehicleDriverId;

    public String vehicleType;//1-货车  2-小面包，3-包车
}

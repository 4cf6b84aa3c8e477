/*
 * Search centre as longitude and latitude text, filtered by vehicleType and raidus.
 */
package com.minenor.network.entity.request;

public class FindNearDriverEntity {

    public String userId;

    public String longitude;

    public String latitude;

    public String vehicleType;

    public String raidus;

}

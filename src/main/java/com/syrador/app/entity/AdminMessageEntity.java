/*
 * Serializable with public String fields, so it can travel in Intent extras; every field shares
 * its name with a DriverOrderEntity field, and the coordinates and distance are text to be parsed.
 */
package com.syrador.app.entity;

import java.io.Serializable;

/**
 * Push message from the admin account about the passenger's order; operation is match / receive / cancel / finish.
 */
public class AdminMessageEntity implements Serializable {
    public String userId;
    public String userName;
    public String userRealName;
    public String headImage;
    public String vehicleNo;
    public String vehicleBrand;
    public String vehicleColor;
    public String longitude;
    public String latitude;
    public String distance;
    public String passengerOrderId;
    public String driverOrderId;
    public String operation;
}

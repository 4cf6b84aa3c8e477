/*
 * As a LitePal DataSupport subclass, each private field maps to a column of the same name, and
 * rows gain LitePal's save and query methods; renaming a field points it at a different column.
 * Each of the first thirteen fields shares its name with an AdminMessageEntity field. All values
 * are strings, so coordinates and distance need parsing before use. time and current_userId have
 * setters but no getters.
 */
package com.syrador.app.entity.db.entity;

import org.litepal.crud.DataSupport;

/**
 * LitePal row of the driver who took the current user's ride (SedanPresenter.saveDriverOrder). current_userId is
 * the owner; orderStatus is "match", "receive" or "cancel".
 */
public class DriverOrderEntity extends DataSupport {
    /**
     * The other party's id, kept apart from current_userId, which the class comment names as the
     * owner of the row.
     */
    private String userId;
    private String userName;
    private String headImage;
    private String vehicleNo;
    private String vehicleBrand;
    private String vehicleColor;
    /**
     * Coordinates are stored as text; Double.parseDouble turns them into numbers for a LatLng,
     * which takes latitude first.
     */
    private String longitude;
    private String latitude;
    private String distance;
    private String userRealName;
    private String passengerOrderId;
    private String driverOrderId;
    /**
     * Stored apart from orderStatus; neither value is checked here.
     */
    private String operation;
    private String orderStatus;
    /**
     * Free text; nothing in this class fixes its format.
     */
    private String time;
    private String current_userId;
    private String current_orderId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getPassengerOrderId() {
        return passengerOrderId;
    }

    public void setPassengerOrderId(String passengerOrderId) {
        this.passengerOrderId = passengerOrderId;
    }

    public String getDriverOrderId() {
        return driverOrderId;
    }

    public void setDriverOrderId(String driverOrderId) {
        this.driverOrderId = driverOrderId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCurrent_userId(String current_userId) {
        this.current_userId = current_userId;
    }

    public String getCurrent_orderId() {
        return current_orderId;
    }

    public void setCurrent_orderId(String current_orderId) {
        this.current_orderId = current_orderId;
    }
}

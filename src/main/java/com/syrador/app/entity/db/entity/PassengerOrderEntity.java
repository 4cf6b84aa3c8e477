/*
 * A LitePal row in which each private field maps to a column of the same name. Field names are
 * used exactly as written, including spellings such as originalLongtitude and the mix of camelCase
 * and underscores, so renaming one points it at a different column. Every value is a string:
 * coordinates, distance, orderMoney and matchDegree must be parsed by whoever uses them.
 * current_userId has a setter but no getter.
 */
package com.syrador.app.entity.db.entity;

import org.litepal.crud.DataSupport;

/**
 * LitePal row of the passenger whose ride the current user took (SedanPresenter.savePassengerOrder).
 * current_userId is the owner; passenger_order_type is "receiver" or "start".
 */
public class PassengerOrderEntity extends DataSupport {
    /**
     * Kept as text as received; no format is imposed.
     */
    private String createTime;
    private String distance;
    private String headPic;
    private String matchDegree;
    /**
     * Text; nothing here checks that it is a number.
     */
    private String orderMoney;
    private String originalPlaceName;
    /**
     * The origin and the target each keep a latitude and a longitude as text; a LatLng built from
     * them takes latitude first.
     */
    private String originalLatitude;
    private String originalLongtitude;
    private String targetPlaceName;
    private String targetLatitude;
    private String targetLongtitude;
    private String userName;
    /**
     * The passenger's and the driver's order ids use different naming styles, and so do their
     * columns and accessors.
     */
    private String passengerOrderId;
    private String driver_order_id;
    private String passenger_order_type;
    /**
     * The passenger's own id, as opposed to current_userId, which marks the owner of the row.
     */
    private String userId;
    private String current_userId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMatchDegree() {
        return matchDegree;
    }

    public void setMatchDegree(String matchDegree) {
        this.matchDegree = matchDegree;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOriginalPlaceName() {
        return originalPlaceName;
    }

    public void setOriginalPlaceName(String originalPlaceName) {
        this.originalPlaceName = originalPlaceName;
    }

    public String getOriginalLatitude() {
        return originalLatitude;
    }

    public void setOriginalLatitude(String originalLatitude) {
        this.originalLatitude = originalLatitude;
    }

    public String getOriginalLongtitude() {
        return originalLongtitude;
    }

    public void setOriginalLongtitude(String originalLongtitude) {
        this.originalLongtitude = originalLongtitude;
    }

    public String getTargetPlaceName() {
        return targetPlaceName;
    }

    public void setTargetPlaceName(String targetPlaceName) {
        this.targetPlaceName = targetPlaceName;
    }

    public String getTargetLatitude() {
        return targetLatitude;
    }

    public void setTargetLatitude(String targetLatitude) {
        this.targetLatitude = targetLatitude;
    }

    public String getTargetLongtitude() {
        return targetLongtitude;
    }

    public void setTargetLongtitude(String targetLongtitude) {
        this.targetLongtitude = targetLongtitude;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassengerOrderId() {
        return passengerOrderId;
    }

    public void setPassengerOrderId(String passengerOrderId) {
        this.passengerOrderId = passengerOrderId;
    }

    public String getDriver_order_id() {
        return driver_order_id;
    }

    public void setDriver_order_id(String driver_order_id) {
        this.driver_order_id = driver_order_id;
    }

    public String getPassenger_order_type() {
        return passenger_order_type;
    }

    public void setPassenger_order_type(String passenger_order_type) {
        this.passenger_order_type = passenger_order_type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCurrent_userId(String current_userId) {
        this.current_userId = current_userId;
    }
}

/*
 * Serializable vehicle record of six String fields; with no explicit serialVersionUID, changing
 * the field set changes the computed id of the serialized form.
 */
package com.minenor.network.entity.response;

import java.io.Serializable;

/**
 * 我的车辆
 */

public class MyCarEntity implements Serializable{
    public String vehicleId;

    public String vehicleNo;

    public String vehicleType;//车辆类型

    public String vehicleBrand;//车辆型号

    public String vehicleLevel;//1-小货车，2-中货车，3-微面，4-中面

    public String vehiclePhotos;//图片
}

package com.minenor.network.entity.response;

/**
 * 附近的人
 */

public class NearDriverEntity {
	//纬度
	 public String userLatitude;
	//经度
	 public String userLongitude;
	//车辆编号
     public String vehicleId;
     //车牌号
     public String vehicleNo;
     //1-货车  2-小面包，3-包车
     public String vehicleType; 
     //汽车品牌
     public String vehicleBrand;
     //司机id
     public String vehicleDriverId;
     //司机用户名
     public String vehicleDriverName;
     //司机手机
     public String vehicleDriverMobileNo;

    /**
     * headPic and the two status fields are strings. active and version use the same codes as the
     * fields of those names in DriverEntity.
     */
    public String headPic;

	/**
	 * 包车状态 0-待出发，1-已完成 2-已取消 3-未上车 4-可改签
	 */
	public String active;

	/**
	 * 大货车状态 0-货源未获取 1-货源已获取
	 */
	public String version;
}

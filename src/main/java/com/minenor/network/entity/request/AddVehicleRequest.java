package com.minenor.network.entity.request;

/**
 * Request body for adding a vehicle. Every field, counts and sizes included, is sent as a string,
 * and vehiclePhotos joins several photo entries with "|".
 */
public class AddVehicleRequest {
	//司机id
	 public String vehicleDriverId;
	 //车类型 1-货车  2-小面包，3-包车  4-中面包
	 public String vehicleType;
	 //车牌
	 public String vehicleNo;
	 //车品牌
	 public String vehicleBrand;
	 //座位数
	 public String vehicleSeatNo;
	 //车颜色
	 public String vehicleColor;
	 //类型（1-小货车，2-中货车，3-微面，4-中面等）
	 public String vehicleLevel;
	 //载重
	 public String vehicleLoadCapacity;
	 //容积
	 public String vehicleLoadVolume;
	 //车辆照片多张 | 分割
	 public String vehiclePhotos;
}

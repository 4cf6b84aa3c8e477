/*
 * Serializable passenger order record holding route, times, money, seat, goods measures, matching
 * values and dates; every field is a String except the two int constants.
 */
package com.minenor.network.entity.response;

import java.io.Serializable;

/**
 * 乘客历史订单
 */

public class PassengerEntity implements Serializable{

	/**
	 * These constants equal the orderStatus codes 1 and 2 described below, and no constant exists
	 * for 3. Because orderStatus is a String, compare it against String.valueOf(RIDING_GO_ON) or
	 * parse it first; for example "2" parses to 2, which equals RIDING_GO_OUT.
	 */
	public final static  int RIDING_GO_ON = 1;//待乘车

	public final static  int RIDING_GO_OUT = 2;//已下车

	public String createTime;

	public String passengerOrderId;

	public String headPic;

	public String userMobile;

	/**
	 * 1-班次 2-包车 3-货运
	 */
	public String orderType;

	/**
	 * 1-待乘车 2-已下车 3-已取消
	 */
	public String orderStatus;

	public String originalPlaceName;

	public String originalLatitude;

	public String originalLongtitude;

	public String targetPlaceName;

	public String targetLongtitude;

	public String targetLatitude;

	public String orderStartTime;

	public String orderEndTime;

	public String orderMoney;

	public String orderSeat;

	public String vehicleLevel;

	public String userId;

	public String userName;

	public String mobile;

	/**
	 * 行车天数或预计行车天数
	 */
	public String orderDistance;

	/**
	 * 货物名称
	 */
	public String goodsName;

	/**
	 * 货物高度
	 */
	public String goodsHeight;

	/**
	 * 货物重量
	 */
	public String goodsWeight;

	/**
	 * 货物宽度
	 */
	public String goodsWidth;

	/**
	 * 预计行车天数
	 */
	public String macthPercent;

	public String distance;

	public String picUrl;

	/**
	 * 实际行车天数
	 */
	public String matchDegree;

	/**
	 * 包车
	 */
	public String charteredVehicle;

	/**
	 * 起始日期
	 */
	public String startDate;

	/**
	 * 终止日期
	 */
	public String endDate;

	public String orderAppointTime;

}

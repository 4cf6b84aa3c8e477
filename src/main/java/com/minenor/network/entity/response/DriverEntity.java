package com.minenor.network.entity.response;

import java.io.Serializable;

/**
 * 历史订单
 */

public class DriverEntity implements Serializable{
	/**
	 * Implements Serializable, so any field added must be serializable too. The static constants
	 * are not part of the serialized state.
	 */
	public String id;

	 public String userId;
	
	public String userName;
	
	public String orderDistance;
	
	public String orderAppointTime;
	
	public String originalPlaceName;
	
	public String originalLongtitude;
	
	public String originalLatitude;
	
	public String targetPlaceName;
	//目的地点经度
    public String targetLongtitude;
    //目的地点纬度
    public String targetLatitude;
	
	public String orderMoney;
	
	public String driverOrderId;
	
	public String orderNum;
	/**
	 * 1	货运   2包车 3	班次 4 俘获  5司机实时定位  6司机空车调度
	 */
	public String orderType;
	
	public String vehicleBrand;
	
	public String vehicleColor;
	//1-小货车，2-中货车，3-微面，4-中面
    public String vehicleLevel;
    
    public String vehicleNo;

    public String vehicleModel;

	/**
	 * macthPercent and distance are strings. Parse them before comparing or sorting numerically.
	 */
	public String macthPercent;

	public String distance;
    
    public String mobile;

	/**
	 * 包车运费
	 */
	public String charterFee;

	/**
	 * 预计运费
	 */
	public String meanExpense;

	/**
	 * 包车状态 0-待出发，1-已完成 2-已取消 3-未上车 4-可改签
	 */
	public String active;

	/**
	 * 大货车状态 0-货源未获取 1-货源已获取
	 */
	public String version;


	/**
	 * The status fields are strings, so these int constants match only after parsing, e.g. "2"
	 * parsed equals ORDER_ALREADY_CANCEL.
	 */
	public final static  int ORDER_GET_READY_SETOUT = 0;//货源未获取

	public final static  int ORDER_ALREADY_COMPLETED = 1;//待出发

	public final static  int ORDER_ALREADY_CANCEL = 2;//已取消

	/**
	 * 发布日期
	 */
	public String createTime;

	/**
	 * 发布人id
	 */
	public String createUserId;

	public String creatime;

	/**
	 * 发布人用户名
	 */
	public String createUserName;

	public String startDate;

	/**
	 * 行车日期
	 */
	public String endDate;

	/**
	 * 车辆使用状态 1-空车 2-等待中 3-运货中
	 */
	public String orderStatus;
	
	public String picUrl;
}

package com.minenor.network.entity.response;

public class UserEntity {
	/**
	 * 司机角色 1  乘客角色 2
	 */
	public final static  String role_driver = "1";
	
	/**
	 * Role values are strings, so compare them with equals, e.g. role_driver.equals(roleId), never
	 * with ==.
	 */
	public final static  String role_passenger = "2";
	
	//用户id
	 public String userId;
     //用户名
	 public String userName;
	 //密码
     public String userPassword;
     //性别
     public String userGender;
     //年龄
     public String userAge;
     //角色id
     public String roleId;
     //角色名称
    public String roleName;
    //环信帐号名称
    public String easemobName;
    //真实姓名
    public String userRealName;

    /**
     * 头像
     */
    public String picUrl;
    
    
    /**
     * userMobile is kept apart from userName, which the login requests fill with the phone number.
     */
    public String userMobile;

}

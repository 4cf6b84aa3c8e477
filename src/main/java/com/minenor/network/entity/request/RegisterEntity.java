/*
 * Registration request: mobile, password and a userRole code, all held as text.
 */
package com.minenor.network.entity.request;

public class RegisterEntity {
	//手机号
 public String mobile;
 
 public String password;
 //=1-货主   =2-司机
 public String userRole;

}

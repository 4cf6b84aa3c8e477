/*
 * Password-login request: userName plus password, both held as String fields.
 */
package com.minenor.network.entity.request;

public class LoginPwdEntity {
	//手机号
	 public String userName;
	 
	 public String password;
}

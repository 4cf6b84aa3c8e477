/*
 * Code-login request with a single field, userName; no password is sent with it.
 */
package com.minenor.network.entity.request;

public class LoginByCodeEntity {
	//手机号
 public String userName;

}

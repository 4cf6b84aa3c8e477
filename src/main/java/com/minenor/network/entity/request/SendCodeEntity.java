package com.minenor.network.entity.request;

/**
 * content must be Base64 text, e.g. "abc" becomes "YWJj". sendType 3 is for changing the bound
 * phone.
 */
public class SendCodeEntity {
	//手机号
    public String mobile;
    //短信类型：1-注册  2-登录  3-更改绑定手机
    public String sendType;
    //用base64编码
    public String content;
    
}

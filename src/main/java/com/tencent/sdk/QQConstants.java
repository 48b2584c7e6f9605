package com.tencent.sdk;

/** 腾讯QQ授权参数常量 */
public interface QQConstants {
	/**
	 * App ID，开发者可以通过http://connect.qq.com/manage.html
	 * 进行管理和查看自己的App ID
	 * */
	String AppId = "YOUR_QQ_APP_ID";
	
	/**
	 * A comma-separated list of permission scopes requested during authorization.
	 */
	String SCOPE = "get_user_info,get_simple_userinfo";
}

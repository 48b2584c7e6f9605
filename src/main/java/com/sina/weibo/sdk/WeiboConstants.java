package com.sina.weibo.sdk;

/** 新浪微博授权参数常量 */
public interface WeiboConstants {
	/**
	 * 应用的APP_KEY（应用在微博开放平台的唯一标识符）
	 */
	String APP_KEY = "YOUR_WEIBO_APP_KEY";

	/**
	 * 应用的回调页，第三方应用可以使用自己的回调页
	 * 
	 * 注：关于授权回调页对移动客户端应用来说对用户是不可见的
	 */
	String REDIRECT_URL = "http://www.sina.com";

	/**
	 * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数。 通过 Scope，平台将开放更多的微博核心功能给开发者
	 */
	String SCOPE = 
				 "email," + "direct_messages_read,"
				+ "direct_messages_write," + "friendships_groups_read,"
				+ "friendships_groups_write," + "statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";
}

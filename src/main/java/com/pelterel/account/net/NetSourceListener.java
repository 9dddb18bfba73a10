/*
 * Callback contract used by AbstractNetSource: every request outcome arrives as a what code plus
 * an object.
 */
package com.pelterel.account.net;

/**
 * 网络请求监听，<br>
 * 客户端定义要请求的接口可继承此接口实现传送数据给handler,<br>
 * <br>
 * handler.sendmessage("what", data)
 * 
 */
public interface NetSourceListener<T> {

	public static final int WHAT_SUCCESS = 100;

	public static final int WHAT_NETERR = 110;
	
	// 账号尚未注册或未登录，则返回
	public static final int WHAT_NOT_LOGIN = 90030000;
	// Session超时，则返回
	public static final int WHAT_SESSION_OUT_DATE = 90030007;

	void sendMessage(int what,Object obj);
}

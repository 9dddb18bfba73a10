/*
 * Base result object: AbstractNetSource copies each decoded response's code and message into it.
 */
package com.pelterel.account.net;

public class AbstractNetData {
	// 服务器返回的消息码
	public int reponseCode;
	// 服务器返回的文本、提示信息
	public String responseMsg;
	public static final int RESPONSE_CODE_SUCCESS = 200;
	// Session超时
	public static final int RESPONSE_CODE_ERROR_SESSION_OUT_DATE = 90030000;
}

/*
 * Resets a password with a phone auth code. resetPwd stores the phone, code and new password and
 * calls doRequest. That sends auth code type 3 and the salted hash to /resetpwdsdk on the
 * getPPSHost host, and nothing beyond code and message is read back.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.ResetPwdSdkReq;
import com.pelterel.account.net.beans.req.ResetPwdSdkResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.UUID;

/**
 * App通过本接口重置密码
 */
public class ResetPwdNetSrc extends
		AbstractNetSource<AbstractNetData, ResetPwdSdkReq, ResetPwdSdkResp> {
	private String authCode;
	private String phone;
	private String pwd;

	/**
	 * Fields must be set before doRequest, since getRequest reads them while the request is built.
	 */
	public void resetPwd(String phone, String authCode, String pwd) {
		this.phone = phone;
		this.authCode = authCode;
		this.pwd = pwd;
		doRequest();
	}

	@Override
	protected ResetPwdSdkReq getRequest() {
		ResetPwdSdkReq request = new ResetPwdSdkReq();
		request.setAuthCode(authCode);
		request.setAuthCodeType(3);
		request.setBindphone(phone);
		request.setGameCode(JoloAccoutUtil.getGameCode());
		// Password and salt are set only together, and with a null password neither is sent. Each
		// request draws a new UUID salt, so the hash differs per send.
		if (pwd != null) {
			String salt = UUID.randomUUID().toString();
			request.setPassword(SHA256Util.sha_password_text_by_salt(pwd, salt));
			request.setSalt(salt);
		}
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return ResetPwdSdkResp.class;
	}

	@Override
	protected AbstractNetData parseResp(ResetPwdSdkResp response) {
		return new AbstractNetData();
	}

	@Override
	public String getUrl() {
		return new StringBuilder().append(JoloHostUtils.getPPSHost())
				.append("/resetpwdsdk").toString();
	}

}

/*
 * Submits real-name verification. verified stores the user name, real name, card number and
 * certificate type, then calls doRequest. That posts them with the current session id to
 * /submitrealnamecertification on the getGisHost host. parseResp returns the authentication status
 * and user record from the response.
 */
package com.pelterel.account.net;

import android.util.Log;

import com.pelterel.account.net.beans.req.SubmitRealnameCertificationReq;
import com.pelterel.account.net.beans.req.SubmitRealnameCertificationResp;
import com.pelterel.account.net.datasource.verified.UserAuthenData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 实名认证业务 请求网络数据接口
 */
public class VerifiedNetSrc
		extends
		AbstractNetSource<UserAuthenData, SubmitRealnameCertificationReq, SubmitRealnameCertificationResp> {
	private String username;
	private String realname;
	private String cardno;
	/**
	 * Kept as int here and narrowed only when the request is built.
	 */
	private int certificateType;

	@Override
	protected SubmitRealnameCertificationReq getRequest() {
		SubmitRealnameCertificationReq request = new SubmitRealnameCertificationReq();
		request.setUsername(username);
		request.setRealname(realname);
		request.setCardno(cardno);
		// Narrowed to short, so values outside -32768..32767 wrap; for example, 65537 is sent as
		// 1.
		request.setCertificateType((short)certificateType);
		// Read when the request is built, not when verified is called; an expired session comes
		// back through the session-expiry path in onSucess.
		request.setSessionid(JoloAccoutUtil.getSessionId());
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return SubmitRealnameCertificationResp.class;
	}

	@Override
	public String getUrl() {
		return new StringBuilder().append(JoloHostUtils.getGisHost())
				.append("/submitrealnamecertification").toString();
	}

	/**
	 * Fields are stored first because getRequest reads them during doRequest.
	 */
	public void verified(String username, String realname, String cardno,int certificateType) {
		this.username = username;
		this.realname = realname;
		this.cardno = cardno;
		this.certificateType = certificateType;
		doRequest();
	}

	@Override
	protected UserAuthenData parseResp(SubmitRealnameCertificationResp response) {
		// Logged at error level for every response that reaches parsing.
		Log.e("UserAuthenData", "返回数据了");
		UserAuthenData data = new UserAuthenData();
		data.authenStatus = response.getAuthenStatus();
		data.userAuthen = response.getUserAuthen();
		return data;
	}

}

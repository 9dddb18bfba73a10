/*
 * Requests an auth code for a phone number. fetchAuthCode stores the type and phone, and doRequest
 * then builds the request from them and posts it to /getauthcode on the getPPSHost host.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.GetAuthCodeReq;
import com.pelterel.account.net.beans.req.GetAuthCodeResp;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 获取验证码类
 */
public class FetchAuthCodeNetSrc
		extends
		AbstractNetSource<AbstractNetData, GetAuthCodeReq, GetAuthCodeResp> {
	private String bindphone;
	private int authCodeType;

	@Override
	protected GetAuthCodeReq getRequest() {
		GetAuthCodeReq request = new GetAuthCodeReq();
		// Passed through as given; elsewhere in this package type 1 goes with registration, 2 with
		// binding and 3 with password reset.
		request.setAuthCodeType(authCodeType);
		request.setBindphone(bindphone);
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetAuthCodeResp.class;
	}

	@Override
	protected AbstractNetData parseResp(GetAuthCodeResp response) {
		// Only the code and message, filled in by onSucess, reach the listener.
		return new AbstractNetData();
	}

	@Override
	public String getUrl() {
		return new StringBuilder().append(JoloHostUtils.getPPSHost())
				.append("/getauthcode").toString();
	}

	public void fetchAuthCode(int authCodeType, String bindPhone) {
		this.authCodeType = authCodeType;
		this.bindphone = bindPhone;
		doRequest();
	}

}

/*
 * Sends a bind-phone request with the given user code, phone and auth code to /bindPhone on the
 * getPPSHost host. bindPhone stores the arguments before calling doRequest, which reads them in
 * getRequest.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.BindPhoneReq;
import com.pelterel.account.net.beans.req.BindPhoneResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 绑定手机业务
 */
public class BindPhoneNetSrc extends
		AbstractNetSource<AbstractNetData, BindPhoneReq, BindPhoneResp> {

	private String bindphone;
	private String usercode;
	private String authCode;

	@Override
	protected BindPhoneReq getRequest() {
		BindPhoneReq request = new BindPhoneReq();
		request.setAuthCode(authCode);
		request.setBindphone(bindphone);
		request.setUsercode(usercode);
		// Auth code type 2 here, where registration uses 1 and password reset uses 3. The usercode
		// set here is replaced in doRequest when a stored user code exists.
		request.setAuthCodeType(2);
		request.setGameCode(JoloAccoutUtil.getGameCode());
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return BindPhoneResp.class;
	}

	@Override
	protected AbstractNetData parseResp(BindPhoneResp response) {
		// Nothing is read from the response; the empty object only carries the code and message
		// that onSucess fills in.
		return new AbstractNetData();
	}

	@Override
	public String getUrl() {
		return new StringBuilder().append(JoloHostUtils.getPPSHost())
				.append("/bindPhone").toString();
	}

	public void bindPhone(String usercode, String bindphone, String authCode) {
		this.authCode = authCode;
		this.bindphone = bindphone;
		this.usercode = usercode;
		doRequest();
	}
}

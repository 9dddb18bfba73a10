/*
 * Fetches the current game's customer-service contact configuration by supplying the hooks
 * AbstractNetSource asks for. The request carries only the game code. The reply is decoded as
 * GetContactConfigResp and reduced to its ContactConfig, and the endpoint sits on the host that
 * JoloHostUtils.getGisHost returns.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.req.GetContactConfigReq;
import com.tordarex.home.bean.resp.GetContactConfigResp;

/**
 * Loads the game's customer-service contact; no config answered = failure.
 */
public class ContactConfigNetSrc
		extends AbstractNetSource<ContactConfig, GetContactConfigReq, GetContactConfigResp> {

	@Override
	protected GetContactConfigReq getRequest() {
		GetContactConfigReq req = new GetContactConfigReq();
		// The game code is read each time a request is built, so the value JoloAccoutUtil holds at
		// that moment is the one sent.
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetContactConfigResp.class;
	}

	@Override
	protected ContactConfig parseResp(GetContactConfigResp resp) {
		return resp.getContactConfig();
	}

	@Override
	public String getUrl() {
		return JoloHostUtils.getGisHost() + "/getcontactconfig";
	}
}

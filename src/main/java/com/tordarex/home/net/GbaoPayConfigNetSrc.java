/*
 * Fetches the current game's G-bao payment configuration through the AbstractNetSource hooks. The
 * request holds only the game code, the reply is decoded as GetGbaoPayConfigResp and reduced to
 * its GbaoPayConfig, and the endpoint sits on the getGisHost host.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.GbaoPayConfig;
import com.tordarex.home.bean.req.GetGbaoPayConfigReq;
import com.tordarex.home.bean.resp.GetGbaoPayConfigResp;

/**
 * Loads whether G-bao may pay in the current game; no config answered = failure.
 */
public class GbaoPayConfigNetSrc
		extends AbstractNetSource<GbaoPayConfig, GetGbaoPayConfigReq, GetGbaoPayConfigResp> {

	@Override
	protected GetGbaoPayConfigReq getRequest() {
		GetGbaoPayConfigReq req = new GetGbaoPayConfigReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGbaoPayConfigResp.class;
	}

	@Override
	protected GbaoPayConfig parseResp(GetGbaoPayConfigResp resp) {
		// Nothing is checked here; the reply's field is the result as given.
		return resp.getGbaoPayConfig();
	}

	@Override
	public String getUrl() {
		return JoloHostUtils.getGisHost() + "/getgbaopayconfig";
	}
}

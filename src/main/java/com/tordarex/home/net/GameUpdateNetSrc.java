/*
 * Fetches the current game's forced-update configuration as an SdkForceUpdateConfig, through the
 * same AbstractNetSource hooks as the other config sources. Those hooks are a game-code request,
 * the response class, a parse step and an endpoint on the getGisHost host.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.bean.req.GetForceUpdateConfigReq;
import com.tordarex.home.bean.resp.GetForceUpdateConfigResp;

/**
 * Loads the game's forced-update config; no config answered = failure.
 */
public class GameUpdateNetSrc
		extends AbstractNetSource<SdkForceUpdateConfig, GetForceUpdateConfigReq, GetForceUpdateConfigResp> {

	@Override
	protected GetForceUpdateConfigReq getRequest() {
		GetForceUpdateConfigReq req = new GetForceUpdateConfigReq();
		// Read per request, so the code JoloAccoutUtil holds when the request is built is the one
		// sent.
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetForceUpdateConfigResp.class;
	}

	@Override
	protected SdkForceUpdateConfig parseResp(GetForceUpdateConfigResp resp) {
		return resp.getForceUpdateConfig();
	}

	@Override
	public String getUrl() {
		// The host is looked up on every call, so the path is always joined to the current host.
		return JoloHostUtils.getGisHost() + "/getforceupdateconfig";
	}
}

/*
 * Fetches the SDK configuration for the current game. The request carries only the game code, and
 * parseResp hands back the SdkConfig held in the response.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.req.GetSdkConfigReq;
import com.tordarex.home.bean.resp.GetSdkConfigResp;

public class SdkConfigNetSrc
		extends AbstractNetSource<SdkConfig, GetSdkConfigReq, GetSdkConfigResp> {

	@Override
	protected GetSdkConfigReq getRequest() {
		GetSdkConfigReq req = new GetSdkConfigReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetSdkConfigResp.class;
	}

	@Override
	protected SdkConfig parseResp(GetSdkConfigResp resp) {
		// No wrapper is built here; the result is exactly what getSdkConfig returns.
		return resp.getSdkConfig();
	}

	@Override
	public String getUrl() {
		return JoloHostUtils.getGisHost()+ "/getsdkconfig";
	}

	/**
	 * Takes no arguments because the request depends only on the current game code.
	 */
	public void request(){
		doRequest();
	}
	
	
}

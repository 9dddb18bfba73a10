/*
 * Fetches the game's web ad and embedded ad settings for the current game code from /getwebgamead
 * on the getGisHost host and returns them in a SdkAdvInfo. Callers set a listener and call
 * doRequest directly.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.req.GetWebGameAdReq;
import com.pelterel.account.net.beans.req.GetWebGameAdResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 获取游戏SDK广告
 */
public class SDKAdvInfoNetSrc extends
		AbstractNetSource<SdkAdvInfo, GetWebGameAdReq, GetWebGameAdResp> {

	@Override
	protected GetWebGameAdReq getRequest() {
		GetWebGameAdReq request = new GetWebGameAdReq();
		// Only the game code is sent; user agent and user code are added later by doRequest.
		request.setGameCode(JoloAccoutUtil.getGameCode());
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetWebGameAdResp.class;
	}

	@Override
	protected SdkAdvInfo parseResp(GetWebGameAdResp response) {
		SdkAdvInfo data = new SdkAdvInfo();
		// Both values pass through unchanged; a null response would give an empty SdkAdvInfo
		// instead of a failure.
		if (response != null) {
			data.setWebGameAd(response.getWebGameAd());
			data.setWebGameEmbedAd(response.getWebGameEmbedAd());
		}
		return data;
	}

	@Override
	public String getUrl() {
		return new StringBuilder().append(JoloHostUtils.getGisHost())
				.append("/getwebgamead").toString();
	}

}

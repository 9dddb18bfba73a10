/*
 * Fetches the game's basic contact info, a phone number and a QQ group, from /getwebgamebasic on
 * the getGisHost host, keyed by the current game code. Callers set a listener and call doRequest
 * directly.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.SDKParamsData;
import com.pelterel.account.net.beans.req.GetWebGameBasicReq;
import com.pelterel.account.net.beans.req.GetWebGameBasicResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 获取游戏基础信息（客服电话、QQ群）
 */
public class JLSDKParamsNetSrc extends
		AbstractNetSource<SDKParamsData, GetWebGameBasicReq, GetWebGameBasicResp> {

	@Override
	protected GetWebGameBasicReq getRequest() {
		GetWebGameBasicReq request = new GetWebGameBasicReq();
		request.setGameCode(JoloAccoutUtil.getGameCode());
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetWebGameBasicResp.class;
	}

	@Override
	protected SDKParamsData parseResp(GetWebGameBasicResp response) {
		SDKParamsData data = new SDKParamsData();
		// onSucess never passes null here, but the check would still turn a null response into an
		// empty, non-null result rather than a failure.
		if (response != null) {
			data.setGamePhone(response.getPhone());
			data.setGameQQ(response.getQqGroup());
		}
		return data;
	}

	@Override
	public String getUrl() {
		return new StringBuilder().append(JoloHostUtils.getGisHost())
				.append("/getwebgamebasic").toString();
	}

}

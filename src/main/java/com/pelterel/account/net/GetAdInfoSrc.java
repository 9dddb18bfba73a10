/*
 * Fetches the embedded SDK ad list for the current game code from /getsdkad on the getGisHost
 * host. There is no entry method of its own, so callers set a listener and call doRequest
 * directly.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.GetSdkAdReq;
import com.pelterel.account.net.beans.req.GetSdkAdResp;
import com.pelterel.account.net.beans.req.SdkAdInfoData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 获取嵌入广告信息
 */
public class GetAdInfoSrc extends
		AbstractNetSource<SdkAdInfoData, GetSdkAdReq, GetSdkAdResp> {

	@Override
	protected GetSdkAdReq getRequest() {
		GetSdkAdReq request = new GetSdkAdReq();
		// The game code is read when the request is built, on each doRequest.
		request.setGameCode(JoloAccoutUtil.getGameCode());
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetSdkAdResp.class;
	}

	@Override
	protected SdkAdInfoData parseResp(GetSdkAdResp response) {
		SdkAdInfoData data = new SdkAdInfoData();
		// The list is assigned straight from the response, so a null list reaches the listener as
		// null.
		data.list = response.getSdkAdList();
		return data;
	}

	@Override
	public String getUrl() {
		return new StringBuilder().append(JoloHostUtils.getGisHost())
				.append("/getsdkad").toString();
	}

}

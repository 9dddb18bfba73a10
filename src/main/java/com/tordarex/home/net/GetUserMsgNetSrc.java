/*
 * Fetches the user's messages for the current game. getGameUserMsg stores the message id and
 * request type, which getRequest copies into the request, and then sends. parseResp wraps the
 * returned list in UserMsgData and marks every message as unread.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.bean.UserMsgData;
import com.tordarex.home.bean.req.GetUserMsgReq;
import com.tordarex.home.bean.resp.GetUserMsgResp;

public class GetUserMsgNetSrc extends AbstractNetSource<AbstractNetData, GetUserMsgReq, GetUserMsgResp> {

	/**
	 * Boxed and null until getGameUserMsg sets them; each call replaces the earlier values.
	 */
	private Long msgId;
	private Byte reqType;

	@Override
	protected GetUserMsgReq getRequest() {
		GetUserMsgReq req = new GetUserMsgReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		req.setSessionid(JoloAccoutUtil.getSessionId());
		req.setMsgId(msgId);
		req.setReqType(reqType);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetUserMsgResp.class;
	}

	@Override
	public String getUrl() {
		return JoloHostUtils.getGisHost() + "/getusermsg";
	}

	@Override
	protected AbstractNetData parseResp(GetUserMsgResp resp) {
		UserMsgData data = new UserMsgData();
		data.msgList = resp.getUserMsgList();
		// This overrides any read state in the response, so each fetched message begins unread on
		// the client.
		for (UserMsg userMsg : data.msgList) {
			userMsg.setRead(false);
		}
		return data;
	}

	public void getGameUserMsg(Long id, Byte type) {
		msgId = id;
		reqType = type;
		doRequest();
	}
}

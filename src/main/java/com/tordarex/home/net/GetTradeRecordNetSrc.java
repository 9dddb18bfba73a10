/*
 * Pages through the user's trade records with a cursor rather than page numbers. getTradeRecords
 * sends a request only while the server has not flagged the last page and no send happened in the
 * past two seconds. getRequest then sends the count of records seen so far and the order date of
 * the last one. parseResp advances both values and stores the last-page flag.
 */
package com.tordarex.home.net;

import android.os.Handler;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.bean.TradeRecordData;
import com.tordarex.home.bean.req.GetTradeRecordReq;
import com.tordarex.home.bean.resp.GetTradeRecordResp;

/**
 * 获取充值记录的net
 * 
 */
public class GetTradeRecordNetSrc extends AbstractNetSource<TradeRecordData, GetTradeRecordReq, GetTradeRecordResp> {

	/**
	 * Running count of records received so far; two pages of 20 records make it 40, which the next
	 * request sends as its last item id.
	 */
	private int lastItemId;/* 0 */

	/**
	 * Holds the order date of the final record in the latest non-empty response; it is sent as the
	 * end time while the start time stays 0.
	 */
	private long lastEndtime;/* 0 */

	/**
	 * Shared by every instance; the no-argument constructor binds it to the Looper of the thread
	 * that initializes this class.
	 */
	private static Handler mHandler = new Handler();

	/**
	 * Starts at 0, so the first call to getTradeRecords always sends; nothing in this class sets
	 * it back to 0 once the server reports 1.
	 */
	private short isLast;// 1:是最后一页,0:下面还有数据

	private static final int VERSION_NUMBER = 1;
	/**
	 * 防止频繁点击，并发
	 */
	private boolean canSendRequest = true;

	private Runnable reenableSending = new Runnable() {
		@Override
		public void run() {
			canSendRequest = true;
		}
	};

	@Override
	protected GetTradeRecordReq getRequest() {

		GetTradeRecordReq getRecordReq = new GetTradeRecordReq();

		getRecordReq.setSessionid(JoloAccoutUtil.getSessionId());
		getRecordReq.setLastItemId(lastItemId);
		getRecordReq.setUsercode(JoloAccoutUtil.getUserCode());
		getRecordReq.setStartTime(0L);
		getRecordReq.setEndTime(lastEndtime);
		getRecordReq.setProtocolVer(VERSION_NUMBER);
		return getRecordReq;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetTradeRecordResp.class;
	}

	@Override
	protected TradeRecordData parseResp(GetTradeRecordResp resp) {

		TradeRecordData tradeRecordData = new TradeRecordData();
		tradeRecordData.tradeRecords = resp.getTradeRecord();

		// An empty list leaves both cursor fields unchanged, and only the last record's order date
		// survives the loop.
		for (TradeRecord record : resp.getTradeRecord()) {
			lastEndtime = record.getOrderDate();
			lastItemId += 1;
		}
		isLast = resp.getIsLast();

		return tradeRecordData;
	}

	@Override
	public String getUrl() {
		return JoloHostUtils.getPAYHost() + "getTradeRecord";
	}

	public void reloadTradeRecords() {
	}

	public static final int requestTooSoon = -2;

	public static final int noNextPage = -3;

	public static final int realSendRequest = -1;

	/**
	 * The flag is cleared before doRequest, so a repeat call within the two-second window returns
	 * requestTooSoon instead of sending again.
	 */
	public int getTradeRecords() {

		if (isLast == 0)// 还有下页
		{// has more

			if (!canSendRequest)// 防止并发
				return requestTooSoon;

			canSendRequest = false;
			doRequest();

			mHandler.postDelayed(reenableSending, 2000L);

			return realSendRequest;

		} else
			return noNextPage;
	}

	public TradeRecordData getTradeRecordData() {
		return data;
	}

	public GetTradeRecordResp getTradeRecordResp() {
		return resp;
	}
}

/*
 * Runs one request/response cycle for a subclass. doRequest builds the subclass's request, adds a
 * cached user agent and the stored user code, and gives a NetSourceTask to the shared thread pool.
 * That task receives this object as its OnReslutListener. onSucess TLV-decodes the bytes into the
 * class from getRespClass and sends session-expiry codes straight to the listener. Otherwise it
 * asks parseResp for a data object and sends that with WHAT_SUCCESS. setListener must be called
 * before results arrive, because both callbacks return silently while the listener is null.
 */
package com.pelterel.account.net;

import android.text.TextUtils;

import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.threads.DataSourceThreadPool;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.UserAgent;
import com.pelterel.fd.codec.bean.tlv.decode.TLVDecodeContext;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;

public abstract class AbstractNetSource<T extends AbstractNetData, V extends BaseReq, Q extends BaseResp>
		implements NetSourceTask.OnReslutListener {
	/**
	 * Set by each parse attempt, so a parse that returns null also clears the previous result;
	 * getData returns whatever is here.
	 */
	protected T data = null;
	/**
	 * Raw decoded response, kept only after parseResp returned a non-null object.
	 */
	protected Q resp = null;

	protected abstract V getRequest();

	protected abstract Class<? extends BaseResp> getRespClass();

	public abstract String getUrl();

	protected abstract T parseResp(Q response);

	@Override
	public final void onSucess(byte[] content) {
		if (listener == null) {
			return;
		}
		BeanTLVDecoder decoder = new BeanTLVDecoder();
		TLVDecodeContext ctx = decoder.getDecodeContextFactory()
				.createDecodeContext(getRespClass(), null);
		Q response = null;

		try {
			response = (Q) decoder.decode(content.length, content, ctx);
			System.err.println("原始response响应码："+response.getResponseCode());
			System.err.println("原始responseMsg："+response.getResponseMsg());
			System.err.println("原始responseClass："+response.getClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response == null) {
			onFailed(response);
			return;
		}

		// A missing response code counts as 0, so it matches neither session code and parsing
		// proceeds.
		int responseCode = 0;
		if (response.getResponseCode() != null) {
			responseCode = response.getResponseCode();
		}
		// A code of 90030000 or 90030007 ends the call here. The listener always gets
		// RESPONSE_CODE_ERROR_SESSION_OUT_DATE with the server message, and parseResp is skipped.
		if (AbstractNetData.RESPONSE_CODE_ERROR_SESSION_OUT_DATE == responseCode 
				|| NetSourceListener.WHAT_SESSION_OUT_DATE == responseCode) { // session过期重新登录
			System.err.println("NetSourceListener"+listener.getClass());
			String errorMsg=null;
			if(response != null){
				errorMsg = response.getResponseMsg();
			}
			listener.sendMessage(AbstractNetData.RESPONSE_CODE_ERROR_SESSION_OUT_DATE, errorMsg);
			return;
		}
		try {
			// A null result or any exception from parseResp is reported as onFailed with the
			// server message. If the response code is null, unboxing it below throws, and the
			// catch reports onFailed.
			data = parseResp(response);
			if (data == null) {
				onFailed(response);
				return;
			}
			data.reponseCode = response.getResponseCode();
			data.responseMsg = response.getResponseMsg();
			resp = response;
		} catch (Exception e) {
			onFailed(response);
			return;
		}

		if (listener != null)
			listener.sendMessage(NetSourceListener.WHAT_SUCCESS, data);
	}

	@Override
	public final void onFailed(BaseResp response) {
		if (listener == null) {
			return;
		}
		String errorMsg = null;
		if (response != null) {
			errorMsg = response.getResponseMsg();
			listener.sendMessage(NetSourceListener.WHAT_NETERR, errorMsg);
		} else {
			JoloHostUtils.updateMainHost(getUrl());
			listener.sendMessage(NetSourceListener.WHAT_NETERR, errorMsg);
		}
	}

	/**
	 * Receives every outcome; while null, all results are dropped.
	 */
	private NetSourceListener<T> listener = null;

	/**
	 * Static, so every source shares one pool; doRequest fetches it on each call and onStop clears
	 * it.
	 */
	private static DataSourceThreadPool threadPool;

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setListener(NetSourceListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * 基础方法，子类初始化数据调用发请求即可
	 */
	public final void doRequest() {
		// Fetched on every call, so the static field is set again after onStop cleared it.
		threadPool = DataSourceThreadPool.getInstance();
		V request = getRequest();
		request.setUserAgent(getUA());
		// A non-empty stored user code replaces any user code that getRequest set; an empty one
		// leaves the request's own value.
		String usercode = JoloAccoutUtil.getUserCode();
		if (!TextUtils.isEmpty(usercode)) {
			request.setUsercode(usercode);
		}
		NetSourceTask<V, Q> task = new NetSourceTask<V, Q>(getUrl(), this,
				request);
		threadPool.execute(task);
	}

	/**
	 * 获得数据报文中中的数据载体
	 * 
	 * @return
	 */
	public final T getData() {
		return data;
	}

	private static UserAgent ua = null;

	/**
	 * Built once and cached statically for all sources; later calls only refresh the network type.
	 * If getClentInfo returns null on the first call, the cached agent keeps no device fields,
	 * because later calls skip this branch.
	 */
	private final UserAgent getUA() {
		if (ua == null) {
			ua = new UserAgent();
			ClientInfo info = JoloAccoutUtil.getClentInfo();
			if (info != null) {
				ua.setAndroidSystemVer(ClientInfo.androidVer);
				ua.setApkVer(ClientInfo.apkVerName);
				ua.setApkverInt(ClientInfo.apkVerCode);
				ua.setCpu(info.cpu);
				ua.setHsman(info.hsman);
				ua.setHstype(info.hstype);
				ua.setImei(ClientInfo.imei);
				ua.setImsi(ClientInfo.imsi);
				ua.setNetworkType(ClientInfo.networkType);
				ua.setPackegeName(ClientInfo.packageName);
				ua.setProvider(info.provider);
				ua.setChannelCode(ClientInfo.channelCode);
				ua.setRamSize(info.ramSize);
				ua.setRomSize(info.romSize);
				ua.setScreenSize(info.screenSize);
				ua.setDpi(info.dpi);
				ua.setMac(ClientInfo.mac);
			}
		} else {
			ua.setNetworkType(ClientInfo.networkType);
		}
		return ua;
	}

	/**
	 * 停止并释放请求线程池
	 */
	public static void onStop() {
		if (threadPool != null) {
			threadPool.stop();
			threadPool = null;
		}
	}
}

/*
 * Builds a name-and-password login request, sends it to the /login path on the PPS host, and turns
 * the decoded LoginResp into LoginData. getRequest reads the stored name and pwd when it is
 * called, so setLoginInfo has to come first; until then both fields are null.
 */
package com.pelterel.account.net;

import android.net.Uri;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.beans.req.LoginReq;
import com.pelterel.account.net.beans.req.LoginResp;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 用户名（或绑定手机）+ 密码登录；密码明文发送，由服务器按用户的盐比对
 */
public class LoginNetSrc extends AbstractNetSource<LoginData, LoginReq, LoginResp> {
	private String name;
	private String pwd;

	@Override
	protected LoginReq getRequest() {
		LoginReq request = new LoginReq();
		request.setUsername(name);
		request.setPassword(pwd);
		// The game code is read from JoloAccoutUtil on every request. It never comes from
		// setLoginInfo.
		request.setGameCode(JoloAccoutUtil.getGameCode());
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return LoginResp.class;
	}

	/**
	 * A refused login (90030002, 90030004, ...) still yields a LoginData, without a user, so the
	 * caller can tell the codes apart.
	 */
	@Override
	protected LoginData parseResp(LoginResp response) {
		LoginData data = new LoginData();
		data.user = UserBean.convertUser(response.getUser(), response.getSessionid());
		// The two signature strings are decoded with Uri.decode here, so LoginData holds them in
		// plain form.
		data.gameSignature = Uri.decode(response.getGameSignature());
		data.gameSignatureInfo = Uri.decode(response.getGameSignatureInfo());
		return data;
	}

	@Override
	public String getUrl() {
		return JoloHostUtils.getPPSHost() + "/login";
	}

	public void setLoginInfo(String name, String pwd) {
		this.name = name;
		this.pwd = pwd;
	}
}

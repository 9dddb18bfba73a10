/*
 * Registers an account by phone. doRegisterPhone stores the auth code, phone and password and then
 * calls doRequest. getRequest hashes the password with a fresh random salt. parseResp turns the
 * response into RegisterData holding the converted user, the SMS fields and URI-decoded game
 * signatures.
 */
package com.pelterel.account.net;

import android.net.Uri;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.beans.req.RegistPhoneReq;
import com.pelterel.account.net.beans.req.RegistPhoneResp;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.UUID;

/**
 * 手机号注册
 */
public class RegisterByPhoneNetSrc extends
		AbstractNetSource<RegisterData, RegistPhoneReq, RegistPhoneResp> {

	private String phone;
	private String pwd;
	private String authCode;

	@Override
	protected RegistPhoneReq getRequest() {
		RegistPhoneReq request = new RegistPhoneReq();
		request.setAuthCode(authCode);
		request.setAuthCodeType(1);
		request.setGameCode(JoloAccoutUtil.getGameCode());
		User user = new User();
		// With a null password the user carries no password, salt or bound phone, because the
		// phone is attached only in the password branch.
		if (pwd == null) {
			user.setPassword(null);
		} else {
			// A new UUID salt is drawn per request, so two sends of the same password produce
			// different hashes; the salt is sent alongside the hash.
			String salt = UUID.randomUUID().toString();
			user.setPassword(SHA256Util.sha_password_text_by_salt(pwd, salt));
			user.setSalt(salt);
			user.setBindphone(phone);
		}
		request.setUser(user);
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return RegistPhoneResp.class;
	}

	@Override
	protected RegisterData parseResp(RegistPhoneResp response) {
		RegisterData data = new RegisterData();
		data.smContent = response.getSmContent();
		data.smsPort = response.getSmsPort();
		// The session id from the response is folded into the converted user bean.
		data.user = UserBean.convertUser(response.getUser(),
				response.getSessionid());
		// Uri.decode undoes percent-encoding, so %3D becomes =.
		data.gameSignature = Uri.decode(response.getGameSignature());
		data.gameSignatureInfo = Uri.decode(response.getGameSignatureInfo());
		data.registerType = 2;
		return data;
	}

	@Override
	public String getUrl() {
		return new StringBuilder().append(JoloHostUtils.getPPSHost())
				.append("/registPhone").toString();
	}

	/**
	 * Fields are set before doRequest because getRequest reads them synchronously inside it.
	 */
	public void doRegisterPhone(String authCode, String phone, String pwd) {
		this.authCode = authCode;
		this.phone = phone;
		this.pwd = pwd;
		doRequest();
	}
}

/*
 * Builds and reads one registration call. getRequest packs the stored user name, a salted hash of
 * the password, the registration type and the game code into a RegistReq. getUrl sends it to the
 * "/regist" path on the host from JoloHostUtils. parseResp turns the RegistResp into a
 * RegisterData. Constructors and setters fill the shared fields, so they have to be set before the
 * request is built; registType is read again when the response is parsed.
 */
package com.pelterel.account.net.datasource.register;

import android.net.Uri;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.beans.req.RegistReq;
import com.pelterel.account.net.beans.req.RegistResp;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.UUID;

public class RegisterNetSource extends AbstractNetSource<RegisterData,RegistReq,RegistResp>{
    private String userName = null;
    private String pwd = null;
    private String gamecode;
    /**
     * Stays 0 unless it is given through the short constructor or setRegistType.
     */
    private short registType;
    public RegisterNetSource(){

    }
    public RegisterNetSource(short registType){

        this.registType=registType;
    }
    public RegisterNetSource(String username,String password){
        userName = username;
        pwd = password;
    }
    public void setRegistType(short registType){
        this.registType=registType;
    }


	public void setUserNameAndPwd(String username,String password){
		userName = username;
		pwd = password;
	}
	@Override
	protected RegistReq getRequest() {
		RegistReq req = new RegistReq();
		User user = new User();
		user.setUsername(userName);
		// With no password the request carries a null password and no salt, whatever the user name
		// is.
		if(pwd == null){
			user.setPassword(null);
		}else{
			// A new random UUID is used as the salt on every call, so the same password gives a
			// different hash each time; the salt goes into the request next to the hash.
			String salt = UUID.randomUUID().toString();
			user.setPassword(SHA256Util.sha_password_text_by_salt(pwd, salt));
			user.setSalt(salt);
		}

        req.setRegistType(registType);
		req.setUser(user);
		// gamecode is null unless setGameCode ran before the request was built.
		req.setGameCode(gamecode);
		return req;
	}

	@Override
	protected RegisterData parseResp(RegistResp resp) {
		RegisterData data = new RegisterData();
		data.smContent = resp.getSmContent();
		data.smsPort = resp.getSmsPort();
		data.visiblePassword = resp.getPassword();
		// The session id from the response is passed along with the user so both end up in one
		// UserBean.
		data.user = UserBean.convertUser(resp.getUser(), resp.getSessionid());
		// Uri.decode undoes percent-encoding, so "%3D" in the signature becomes "=".
		data.gameSignature = Uri.decode(resp.getGameSignature());
		data.gameSignatureInfo = Uri.decode(resp.getGameSignatureInfo());
        // Taken from this source, not from the response, so it shows the type the request was sent
        // with.
        data.registerType=registType;
		return data;
	}

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(JoloHostUtils.getPPSHost()).append("/regist");
		return sb.toString();
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return RegistResp.class;
	}

	public void setGameCode(String inGameCode) 
	{
		gamecode = inGameCode;
	}
}

/*
 * Holds the outcome of a registration call as public fields: the user built from the response, a
 * password sent back by the server, SMS port and content, the decoded game signature strings, and
 * the registration type copied from the request.
 */
package com.pelterel.account.net.datasource.register;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;

public class RegisterData extends AbstractNetData{
	/**
	 * Response codes for a user name or a phone number that is already registered.
	 */
	public static final int RESPONSE_CODE_UNAME_EXIST = 90030003;
	public static final int RESPONSE_CODE_PHONE_EXIST = 90030111;
	public UserBean user = null;
	public String visiblePassword;
	public String smsPort;
	public String smContent;
	public String gameSignature;
	public String gameSignatureInfo;
    public int  registerType;
	@Override
	public String toString() {
		return "RegisterData [user=" + user + ", visiblePassword="
				+ visiblePassword + ", smsPort=" + smsPort + ", smContent="
				+ smContent + ", gameSignature=" + gameSignature
				+ ", gameSignatureInfo=" + gameSignatureInfo + ", registerType="
				   + registerType + "]";
    }
}

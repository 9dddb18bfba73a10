/*
 * Result of LoginNetSrc.parseResp: the converted user plus both game signatures, already
 * URL-decoded.
 */
package com.pelterel.account.net.datasource.login;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;

public class LoginData extends AbstractNetData {
    public UserBean user;
    public String gameSignature;
    public String gameSignatureInfo;
}

/*
 * Sends a login request built from one external account's id, name, email and token, and turns the
 * server reply into LoginData. loginHTCAccount stores the four values in fields and then calls
 * doRequest. getRequest reads those fields, so their values must be set before the request is
 * built. getUrl names the endpoint, getRespClass names the reply type, and parseResp maps an
 * HtcLoginResp to a LoginData, or to null when no user results.
 */
package com.prinorio.net.datasource.htc;

import android.net.Uri;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.beans.req.HtcLoginReq;
import com.pelterel.account.net.beans.req.HtcLoginResp;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

public class HTCAccountLoginNetSrc extends
        AbstractNetSource<LoginData, HtcLoginReq, HtcLoginResp> {

    /**
     * These four fields are the only state shared between loginHTCAccount and getRequest; each
     * call to loginHTCAccount overwrites all of them.
     */
    private String accountId;
    private String accountName;
    private String accountEmail;
    private String accountToken;

    @Override
    protected HtcLoginReq getRequest() {
        HtcLoginReq req = new HtcLoginReq();
        req.setAccountId(accountId);
        req.setAccountName(accountName);
        req.setAppEmail(accountEmail);
        req.setAppToken(accountToken);
        // The game code comes from JoloAccoutUtil, not from the caller, so every request carries
        // it.
        req.setGameCode(JoloAccoutUtil.getGameCode());
        return req;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return HtcLoginResp.class;
    }

    @Override
    protected LoginData parseResp(HtcLoginResp resp) {
        LoginData loginData = new LoginData();
        loginData.user = UserBean
                .convertUser(resp.getUser(), resp.getSessionid());

        // Both signature strings are passed through Uri.decode, so any percent-escapes in the
        // reply are undone before they are stored.
        loginData.gameSignature = Uri.decode(resp.getGameSignature());
        loginData.gameSignatureInfo = Uri.decode(resp.getGameSignatureInfo());

        // A null return means convertUser produced no user; the decoded signatures are dropped in
        // that case.
        if (null == loginData.user) {
            return null;
        }
        return loginData;
    }

    @Override
    public String getUrl() {
        // The path is appended to whatever host JoloHostUtils.getPPSHost returns.
        return JoloHostUtils.getPPSHost() + "/htclogin";
    }

    public void loginHTCAccount(String accountId, String accountName,
            String accountEmail, String accountToken) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountEmail = accountEmail;
        this.accountToken = accountToken;
        // The fields are assigned first because getRequest reads them.
        doRequest();
    }
}

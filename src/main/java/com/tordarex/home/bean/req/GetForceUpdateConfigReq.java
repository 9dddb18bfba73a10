/*
 * Asks by game code for the forced-update config, which GetForceUpdateConfigResp returns as an
 * SdkForceUpdateConfig.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetForceUpdateConfigReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String gameCode;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
}

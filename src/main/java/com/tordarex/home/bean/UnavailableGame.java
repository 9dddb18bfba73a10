/*
 * A game code and name pair, decoded from the list in GetCouponGameResp under tag 10.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** A game where coupons don't apply. */
public class UnavailableGame {
    /**
     * The wire carries tag 1, not the name, so renumbering breaks decoding.
     */
    @TLVAttribute(tag = 1)
    private String gameCode;
    @TLVAttribute(tag = 2)
    private String gameName;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
}

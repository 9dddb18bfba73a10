/*
 * Answer to GetCouponGameReq: a list of UnavailableGame under tag 10.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.UnavailableGame;
import java.util.List;

public class GetCouponGameResp extends BaseResp {
    /**
     * Has no initializer, so it stays null if nothing sets it; check before iterating.
     */
    @TLVAttribute(tag = 10)
    private List<UnavailableGame> unavailableGamesList;

    public List<UnavailableGame> getUnavailableGamesList() { return unavailableGamesList; }
    public void setUnavailableGamesList(List<UnavailableGame> unavailableGamesList) { this.unavailableGamesList = unavailableGamesList; }
}

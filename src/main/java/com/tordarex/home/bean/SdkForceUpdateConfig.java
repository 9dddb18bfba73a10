/*
 * Holds the forced-update config that GetForceUpdateConfigResp carries under tag 10 and that
 * GameUpdateMgr passes to its callback with code 100. Each field is bound to a TLV tag, so the tag
 * numbers, not the field names, must match what the sender encodes.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Latest game version; gameSize is display text (e.g. "35.2M"). */
public class SdkForceUpdateConfig extends AbstractNetData {
    /**
     * Boxed, so it may be null; check before unboxing or comparing.
     */
    @TLVAttribute(tag = 1)
    private Integer gameVersionInt;
    @TLVAttribute(tag = 2)
    private String tooltip;
    @TLVAttribute(tag = 3)
    private String downloadUrl;
    @TLVAttribute(tag = 4)
    private String gameSize;

    public Integer getGameVersionInt() { return gameVersionInt; }
    public void setGameVersionInt(Integer gameVersionInt) { this.gameVersionInt = gameVersionInt; }
    public String getTooltip() { return tooltip; }
    public void setTooltip(String tooltip) { this.tooltip = tooltip; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getGameSize() { return gameSize; }
    public void setGameSize(String gameSize) { this.gameSize = gameSize; }
}

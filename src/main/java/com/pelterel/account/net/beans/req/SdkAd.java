/*
 * Describes one embedded advert as a nested TLV bean with tags 1 to 5, and also converts it to and
 * from JSON for local storage. toJson writes only non-null fields, because putOpt skips null
 * values. toSdkAd reads each missing key back as null, so an advert comes back with the same
 * fields unset.
 */
package com.pelterel.account.net.beans.req;

import android.content.res.Configuration;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An embedded advert: sdkAdType 1 = login screen, 2 = logout screen; sdkAdValid 1 = show, 2 = hide;
 * image 1 landscape, 2 portrait. Stored locally as the JSON of toJson().
 */
public class SdkAd {
    @TLVAttribute(tag = 1)
    private Byte sdkAdType;
    @TLVAttribute(tag = 2)
    private Byte sdkAdValid;
    @TLVAttribute(tag = 3)
    private String sdkAdImgUrl1;
    @TLVAttribute(tag = 4)
    private String sdkAdImgUrl2;
    @TLVAttribute(tag = 5)
    private String sdkAdDownloadUrl;

    public Byte getSdkAdType() { return sdkAdType; }
    public void setSdkAdType(Byte sdkAdType) { this.sdkAdType = sdkAdType; }
    public Byte getSdkAdValid() { return sdkAdValid; }
    public void setSdkAdValid(Byte sdkAdValid) { this.sdkAdValid = sdkAdValid; }
    public String getSdkAdImgUrl1() { return sdkAdImgUrl1; }
    public void setSdkAdImgUrl1(String sdkAdImgUrl1) { this.sdkAdImgUrl1 = sdkAdImgUrl1; }
    public String getSdkAdImgUrl2() { return sdkAdImgUrl2; }
    public void setSdkAdImgUrl2(String sdkAdImgUrl2) { this.sdkAdImgUrl2 = sdkAdImgUrl2; }
    /** Image URL 1 in landscape and URL 2 in portrait; "" in any other orientation. */
    public String getSdkAdImgUrl(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return sdkAdImgUrl1;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return sdkAdImgUrl2;
        }
        // Only the two named orientations choose a URL. An unset URL still gives null for
        // landscape or portrait, so callers handle both null and the empty result.
        return "";
    }
    public String getSdkAdDownloadUrl() { return sdkAdDownloadUrl; }
    public void setSdkAdDownloadUrl(String sdkAdDownloadUrl) { this.sdkAdDownloadUrl = sdkAdDownloadUrl; }

    public String toJson() {
        try {
            return new JSONObject().putOpt("sdkAdType", sdkAdType).putOpt("sdkAdValid", sdkAdValid)
                    .putOpt("sdkAdImgUrl1", sdkAdImgUrl1).putOpt("sdkAdImgUrl2", sdkAdImgUrl2)
                    .putOpt("sdkAdDownloadUrl", sdkAdDownloadUrl).toString();
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so toJson declares no exception.
            throw new IllegalStateException(e);
        }
    }

    /** Never null: no or unreadable JSON gives an advert with every field null. */
    public static SdkAd toSdkAd(String json) {
        SdkAd ad = new SdkAd();
        if (json == null || json.isEmpty()) {
            return ad;
        }
        try {
            JSONObject o = new JSONObject(json);
            // getInt accepts any number, and the cast keeps only the low 8 bits, so a stored 300
            // comes back as 44. Values written by toJson are bytes and come back unchanged.
            ad.sdkAdType = o.has("sdkAdType") ? (byte) o.getInt("sdkAdType") : null;
            ad.sdkAdValid = o.has("sdkAdValid") ? (byte) o.getInt("sdkAdValid") : null;
            // The null fallback turns a missing key into null, which matches the fields that
            // toJson left out.
            ad.sdkAdImgUrl1 = o.optString("sdkAdImgUrl1", null);
            ad.sdkAdImgUrl2 = o.optString("sdkAdImgUrl2", null);
            ad.sdkAdDownloadUrl = o.optString("sdkAdDownloadUrl", null);
        } catch (JSONException e) {
            // Returns a fresh advert instead of ad. Any fields copied before the failure are
            // dropped, so the result is all null.
            return new SdkAd();
        }
        return ad;
    }
}

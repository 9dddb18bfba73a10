/*
 * Keeps the latest successful advert answer in a static field; a failed request leaves the
 * previous value in place.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.SDKAdvInfoNetSrc;
import com.pelterel.account.net.beans.SdkAdvInfo;

/**
 * Caches the game's web advert and embedded advert, fetched once at init.
 */
public class JLSDKAdvInfoDataMgr {
    /**
     * Volatile so that a value set from the listener's thread is seen by callers of getGameAdv on
     * other threads.
     */
    private static volatile SdkAdvInfo gameAdv;

    public static void initJLSDKAdv(Context ctx) {
        SDKAdvInfoNetSrc src = new SDKAdvInfoNetSrc();
        src.setListener((what, obj) -> {
            if (what == NetSourceListener.WHAT_SUCCESS) {
                gameAdv = (SdkAdvInfo) obj;
            }
        });
        src.doRequest();
    }

    /** The last advert fetched, or null before the first answer. */
    public static SdkAdvInfo getGameAdv() {
        return gameAdv;
    }
}

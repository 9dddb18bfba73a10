/*
 * Holds the latest successful parameters answer statically and exposes only the QQ group from it;
 * a failed request keeps the earlier value.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.JLSDKParamsNetSrc;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.beans.SDKParamsData;

/**
 * Caches the game's basic parameters (service phone, QQ group), fetched once at init.
 */
public class JLSDKParamsDataMgr {
    /**
     * Volatile because the listener writes it while getGameQQ may read it on another thread.
     */
    private static volatile SDKParamsData params;

    public static void initSDKParams(Context ctx) {
        JLSDKParamsNetSrc src = new JLSDKParamsNetSrc();
        src.setListener((what, obj) -> {
            if (what == NetSourceListener.WHAT_SUCCESS) {
                params = (SDKParamsData) obj;
            }
        });
        src.doRequest();
    }

    /** The game's QQ group, or null before the first answer. */
    public static String getGameQQ() {
        return params == null ? null : params.getGameQQ();
    }
}

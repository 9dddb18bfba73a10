/*
 * Starts one advert-info request and, from its listener, writes both advert kinds to local storage
 * so later screens read them from there. Nothing is written unless the answer is a transport
 * success with the server's success code.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.GetAdInfoSrc;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.net.beans.req.SdkAdInfoData;
import com.pelterel.account.util.DataStoreUtils;

/**
 * Fetches the login and logout screen adverts at init and stores each as SdkAd JSON under
 * "login_adv" / "logout_adv" ("" when the server has none of that kind).
 */
public class GetAdInfoMgr {

    public static void initAdSdkInfo(Context ctx) {
        GetAdInfoSrc src = new GetAdInfoSrc();
        src.setListener((what, obj) -> {
            SdkAdInfoData data = what == NetSourceListener.WHAT_SUCCESS ? (SdkAdInfoData) obj : null;
            if (data == null || data.reponseCode != AbstractNetData.RESPONSE_CODE_SUCCESS) {
                return;
            }
            String login = "", logout = "";
            // Both values start empty and are written on every accepted answer, so a kind the
            // server stops sending is cleared; with several adverts of one kind, the last in the
            // list wins.
            if (data.list != null) {
                for (SdkAd ad : data.list) {
                    Byte type = ad.getSdkAdType();
                    // The null check comes first because comparing a null Byte with 1 would unbox
                    // it and throw.
                    if (type != null && type == 1) {
                        login = ad.toJson();
                    } else if (type != null && type == 2) {
                        logout = ad.toJson();
                    }
                }
            }
            DataStoreUtils.saveLocalInfo(ctx, "login_adv", login);
            DataStoreUtils.saveLocalInfo(ctx, "logout_adv", logout);
        });
        src.doRequest();
    }
}

/*
 * Starts the billing screen for a signed order and holds the SDK's shared static state: the
 * preference name constants, the SDK version fields and the pay listener. startDirectPay only
 * builds an Intent, so the payment answer reaches the caller through the activity-result path.
 */
package com.pelterel.jolopay;

import android.app.Activity;
import android.content.Intent;

import com.pelterel.sdk.TordaRex;

import standin.billing.BillingActivity;

/**
 * Payment entry and the preference names (CommonPreferences files and keys) the SDK shares.
 */
public class JoloPay {

    public static final String SP_MAIN_HOST = "jolo_main_host";
    public static final String SP_PPS_MAIN_HOST_KEY = "pps_main_host";
    public static final String SP_GIS_MAIN_HOST_KEY = "gis_main_host";
    public static final String SP_PAY_MAIN_HOST_KEY = "pay_main_host";
    public static final String SP_CP_FILE_NAME = "jolo_cp_config";
    public static final String SP_CP_TIME_KEY = "cp_config_time";
    public static final String SP_CP_CONTACT_CONFIG = "jolo_contact_config";
    public static final String SP_CONTACT_KEY = "contact_config_time";
    public static final String SP_ISFLOAT = "jolo_float_setting";
    public static final String SP_ISFLOAT_LASTTIME_KEY = "float_setting_time";
    public static final String SP_CHECK_PERMISSION_FILE_NAME = "jolo_check_permission";
    public static final String SP_CHECK_PERMISSION_KEY = "check_permission_time";

    /**
     * These stay null and 0 until some other code assigns them; nothing here sets them.
     */
    public static String sdkversion;
    public static int sdkversioncode;

    /** Receives every pay answer; the calling activity gets the same data as its result. */
    public static onPayResult payListener;

    public interface onPayResult {
        void onPay(int state, Intent data);
    }

    /**
     * Hands the order and its signature to the billing screen, started for result with requestCode.
     */
    public static void startDirectPay(Activity activity, String order, String sign, int requestCode) {
        // activity is both the Intent's context and the receiver of the result, which comes back
        // to its onActivityResult with the same requestCode.
        Intent intent = new Intent(activity, BillingActivity.class);
        // The order and the sign travel as extras under TordaRex's key constants, so the billing
        // screen must read them under those keys.
        intent.putExtra(TordaRex.PAY_REQ_ORDER, order);
        intent.putExtra(TordaRex.PAY_REQ_SIGN, sign);
        activity.startActivityForResult(intent, requestCode);
    }
}

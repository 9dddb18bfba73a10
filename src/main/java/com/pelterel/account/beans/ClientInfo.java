/*
 * Gathers device, host-app and network facts and caches them. Static fields hold values every
 * reader shares; the instance fields hold hardware and display figures. getInstance returns the
 * cached object or builds one through initClientInfo, which rewrites all static fields and
 * replaces the cache on every call. Identifier and network reads are wrapped, so a failure there
 * leaves that field null instead of stopping the collection.
 */
package com.pelterel.account.beans;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The device, host game and SDK facts sent with each request (UserAgent and HTTP headers).
 * Identifiers that need a permission the game lacks stay null.
 */
public class ClientInfo {
    public static String androidVer;
    public static String apkVerName = "6.3.1";
    public static int apkVerCode = 6301000;
    public static int gameVerCode;
    public static String imei;
    public static String imsi;
    public static String mac;
    public static String packageName;
    public static String oaid;
    public static String channelCode;
    public static String networkType;

    public String cpu;
    public String hsman;
    public String hstype;
    public String provider;
    public String ramSize;
    public String romSize;
    public String screenSize;
    public String dpi;

    private static ClientInfo instance;

    public static ClientInfo getInstance(Context ctx) {
        // Once an instance is cached, the Context passed here is ignored until initClientInfo is
        // called again.
        return instance != null ? instance : initClientInfo(ctx);
    }

    @SuppressWarnings("deprecation")
    public static ClientInfo initClientInfo(Context ctx) {
        ClientInfo info = new ClientInfo();
        androidVer = Build.VERSION.RELEASE;
        packageName = ctx.getPackageName();
        PackageManager pm = ctx.getPackageManager();
        try {
            // The versionCode of the host game itself, or 0 when its package cannot be found.
            gameVerCode = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            gameVerCode = 0;
        }
        try { // the store that installed the game is its distribution channel
            // Null when no installer is recorded for the package, as with a sideloaded game.
            channelCode = pm.getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            channelCode = null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        } catch (Exception e) { // no READ_PHONE_STATE, or not allowed on this Android version
            imei = null;
            imsi = null;
        }
        try {
            mac = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            mac = null;
        }
        try {
            NetworkInfo ni = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A lower-cased type name such as "wifi" or "mobile"; "none" when there is no active
            // network, and null when the query itself throws.
            networkType = ni == null ? "none" : ni.getTypeName().toLowerCase();
        } catch (Exception e) {
            networkType = null;
        }
        info.cpu = Build.CPU_ABI;
        info.hsman = Build.MANUFACTURER;
        info.hstype = Build.MODEL;
        info.provider = tm.getSimOperatorName();
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mem);
        // Shifting right by 20 gives whole mebibytes: 4294967296 bytes becomes 4096.
        info.ramSize = String.valueOf(mem.totalMem >> 20);
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Total size of the data partition, also in whole mebibytes.
        info.romSize = String.valueOf(fs.getTotalBytes() >> 20);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Written as width*height in pixels, e.g. "1080*2400".
        info.screenSize = dm.widthPixels + "*" + dm.heightPixels;
        info.dpi = String.valueOf(dm.densityDpi);
        // The object is cached only after every field is set, so getInstance on this thread never
        // sees a half-filled instance.
        instance = info;
        return info;
    }
}

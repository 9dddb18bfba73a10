/*
 * Holds the current PPS, GIS and pay hosts. updateMainHost rotates each one to the next entry of
 * its host list and saves the choice in preferences. initJoloHost must run first to supply the
 * context that saving uses. The host arrays are public and start empty, so no rotation happens
 * until they are filled.
 */
package com.pelterel.account.util;

import android.content.Context;
import android.util.Log;

import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;

import java.net.MalformedURLException;
import java.net.URL;

public class JoloHostUtils {
	public static String[] PPS_HOSTS = new String[0];
	public static String[] GIS_HOSTS = new String[0];
	public static String[] PAY_HOSTS = new String[0];
	private static Context mCtx;
	
	public static void initJoloHost(Context context){
		mCtx=context;
	}
	
	private static String ppsHost;
	private static String gisHost;
	private static String payHost;
	
	public static String getPpsHost() {
		return ppsHost;
	}

	public static void setPpsHost(String ppsHost) {
		JoloHostUtils.ppsHost = ppsHost;
	}

	public static String getGisHost() {
		return gisHost;
	}

	public static void setGisHost(String gisHost) {
		JoloHostUtils.gisHost = gisHost;
	}

	public static String getPayHost() {
		return payHost;
	}

	public static void setPayHost(String payHost) {
		JoloHostUtils.payHost = payHost;
	}

	/**
	 * This getter and the matching GIS and pay getters log the host and return an empty string
	 * instead of null.
	 */
	public static String getPPSHost() {
		Log.e("jolo_pps", "jolo_pps="+getPpsHost());
		return ppsHost == null? "" : getPpsHost();
	}

	public String getGISHost() {
		Log.e("jolo_gis", "gisHost="+getGisHost());
		return gisHost == null? "" : getGisHost();
	}

	public static String getPAYHost() {
		Log.e("jolo_pay", "payHost="+getPayHost());
		return payHost == null? "" :getPayHost();
	}
	
	/**
	 * 将请求所用的host切换到列表中的下一个host
	 */
	public static void updateMainHost(String reqUrl){
		Log.e("jolo_updateHost", "reqUrl="+reqUrl);
		String domain = "";
		try {
			URL url = new URL(reqUrl);
			if(isHttps(reqUrl)){
				domain = "https://"+url.getHost();
			}else{
				domain = "http://" + url.getHost();
			}
			
		} catch (MalformedURLException err) {
			err.printStackTrace();
		}
		Log.e("jolo_updateHost", "domain="+domain);
		int ppsHostIndex = indexOf(PPS_HOSTS,domain);
    	if(ppsHostIndex!=-1){
    		// The modulo wraps around: with 3 hosts, index 2 moves to 0, and a single-host list
    		// keeps the same host.
    		int nextIndex = (ppsHostIndex+1) % PPS_HOSTS.length;
    		setPpsHost(PPS_HOSTS[nextIndex]);
    		CommonPreferences.saveData(mCtx, JoloPay.SP_MAIN_HOST, JoloPay.SP_PPS_MAIN_HOST_KEY, PPS_HOSTS[nextIndex]);
    	}
    	int gisHostIndex = indexOf(GIS_HOSTS,domain);
    	if(gisHostIndex!=-1){
    		int nextIndex = (gisHostIndex+1) % GIS_HOSTS.length;
    		setGisHost(GIS_HOSTS[nextIndex]);
    		CommonPreferences.saveData(mCtx, JoloPay.SP_MAIN_HOST, JoloPay.SP_GIS_MAIN_HOST_KEY, GIS_HOSTS[nextIndex]);
    	}
    	int payHostIndex = indexOf(PAY_HOSTS,domain);
    	if(payHostIndex!=-1){
    		int nextIndex = (payHostIndex+1) % PAY_HOSTS.length;
    		// Only the pay host gets a trailing slash, both in memory and in the saved preference.
    		setPayHost(PAY_HOSTS[nextIndex]+"/");
    		CommonPreferences.saveData(mCtx, JoloPay.SP_MAIN_HOST, JoloPay.SP_PAY_MAIN_HOST_KEY, PAY_HOSTS[nextIndex]+"/");
    	}
    	Log.e("jolo_updateHostindex", "isPpsHost="+ppsHostIndex+"---isGisHost="+gisHostIndex+"---isPayHost="+payHostIndex);
		
	}
	
	/**
	 * Exact, case-sensitive comparison that returns the first matching index, or -1.
	 */
	public static int indexOf(String[] arr, String targetValue) {
		if(arr.length==0){
			return -1;
		}
		for (int i = 0; i < arr.length; i++) {
	        if (arr[i].equals(targetValue))
	            return i;
		}
		return -1;
	}
	
	/**
	 * Case-sensitive prefix check, so only a URL starting with lowercase https is treated as
	 * secure.
	 */
	private static boolean isHttps(String url) {
		if (url.startsWith("https")) {
			return true;
		} else {
			return false;
		}
	}
}

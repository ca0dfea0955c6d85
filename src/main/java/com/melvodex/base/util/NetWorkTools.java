/*
 * Reports the device's data connection by asking ConnectivityManager for the Wi-Fi and the mobile
 * NetworkInfo in turn. getNetConnectedType maps the result to one of three int constants, with
 * Wi-Fi taking precedence when both networks are up. isNetConnected reduces the same two checks to
 * a boolean. In both methods, a network that is still connecting counts as connected.
 */
package com.melvodex.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkTools {

    /**
     * Return codes of getNetConnectedType. TYPR_CONNECTION_FAIL covers having neither network up
     * and also a null ConnectivityManager.
     */
    public static final int TYPE_MOBILE_CONNECTION   = 0;  
    public static final int TYPE_WIFI_CONNECTION   = 1;
    public static final int TYPR_CONNECTION_FAIL = 2;
	
    public static int getNetConnectedType(Context context) {
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                if (networkInfo.isConnectedOrConnecting()) {
                    wifiConnected = true;
                }
            }
            networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                if (networkInfo.isConnectedOrConnecting()) {
                    mobileConnected = true;
                }
            }
            // Wi-Fi is checked before mobile, so with both up the result is TYPE_WIFI_CONNECTION
            // (1), not TYPE_MOBILE_CONNECTION (0).
            if (wifiConnected) {
                return TYPE_WIFI_CONNECTION;
            }
            if (mobileConnected) {
                return TYPE_MOBILE_CONNECTION;
            }
        }
        return TYPR_CONNECTION_FAIL;
    }
    
	@SuppressWarnings("deprecation")
	public static boolean isNetConnected(Context context) {  
        final ConnectivityManager conMan = (ConnectivityManager)context.getSystemService  
                 (Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is reported as no connection rather than as an error.
        if (conMan == null)
        	return false;
        
        NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiTye = false;
        if (info != null){
        	wifiTye = info.isConnectedOrConnecting();
        }
        
        info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobileTye = false;
        if (info != null){
        	mobileTye = info.isConnectedOrConnecting();
        }
        
        // True if either network is connected or connecting; which one it is does not matter here.
        if(wifiTye || mobileTye)
        {
            return true;  
        }
        return false;
    }
}

/*
 * Opens a connection for a URL. It is typed as HttpsURLConnection when the scheme is https in any
 * letter case, and as a plain HttpURLConnection otherwise; a null URL or any exception while
 * opening yields null.
 */
package com.melvodex.base.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtil {


    public static HttpURLConnection getRegistedHttpURLConnection(URL url) {
        if (url != null) {
            try {
                if (url.getProtocol().equalsIgnoreCase("https")) {
                    KeyStore trustStore;
                    // An empty key store of the platform default type is loaded and handed to
                    // MySSLSocketFactory before the connection is opened.
                    trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    trustStore.load(null, null);
                    new MySSLSocketFactory(trustStore);
                    HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                    return connection;
                } else {
                    return (HttpURLConnection) url.openConnection();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}

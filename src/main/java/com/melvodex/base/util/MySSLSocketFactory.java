/*
 * Socket factory for the Apache HTTP client that picks one of two TLS paths for each layered
 * connection. When the application reports debug SSH mode, sockets come from an SSLContext
 * initialised with TkX509TrustManager. Otherwise a new platform SSL socket is opened to the host
 * with SNI set, and its session is checked by a strict hostname verifier. The no-argument
 * createSocket uses the custom context in both modes.
 */
package com.melvodex.base.util;

import android.net.SSLCertificateSocketFactory;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.ssl.TkX509TrustManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;

public class MySSLSocketFactory extends SSLSocketFactory {
    static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();
    /**
     * This field is initialised with the instance, so a NoSuchAlgorithmException from getInstance
     * surfaces through the constructor's throws clause.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManager tm = new TkX509TrustManager();
        // No key managers and the default random source are used; only the trust decision is
        // customised.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }


    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // in debug mode, layer over the given socket using the app's own trust manager
        if (TKBaseApplication.getInstance().isDebugSSH()) {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        // The returned socket is a new connection, so the given socket is closed only when
        // autoClose hands over ownership; otherwise it stays open for the caller.
        if (autoClose) {
            socket.close();
        }
        // open a fresh platform SSL socket with SNI set for the host
        SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(InetAddress.getByName(host), port);
        factory.setHostname(sslSocket, host);

        // getSession runs the handshake if it has not happened yet, so the verifier sees the peer
        // certificate before the socket is returned.
        SSLSession session = sslSocket.getSession();
        if (!hostnameVerifier.verify(host, session)) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the custom context, with no debug-mode check, unlike
        // the layered overload.
        return sslContext.getSocketFactory().createSocket();
    }
}

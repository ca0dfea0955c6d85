// Stand-in for the retired Google Cloud Messaging client library (com.google.android.gcm), not served: it never registers.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /** No registration is ever made: the id is empty. */
    public static String getRegistrationId(Context context) {
        return "";
    }

    public static void register(Context context, String... senderIds) {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    public static void deleteRegistrationId(Context context) {
    }

    public static void onDestroy(Context context) {
    }
}

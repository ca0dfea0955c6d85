package com.syledor.tapatalkpro.fcm;

import android.content.Intent;
import android.os.BaseBundle;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvodex.base.network.action.InitGcmTool;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;

import java.util.Map;

import push.PushNotificationHandler;

/**
 * Hands incoming FCM data messages to PushNotificationHandler and reports new registration tokens.
 */
public class TkFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when a message is received.
     *
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // The map is built only while b is still null, so later calls reuse the stored map instead
        // of rescanning the bundle.
        if (message.b == null) {
            // collect the data payload, leaving out the reserved keys
            ArrayMap<String, String> payload = new ArrayMap<>(0);
            BaseBundle bundle = message.a;
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Non-string values are dropped, and keys starting with "google." or "gcm.", plus
                // "from", "message_type" and "collapse_key", are left out.
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        payload.put(key, text);
                    }
                }
            }
            message.b = payload;
        }
        ArrayMap<String, String> data = message.b;
        Intent intent = new Intent();
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        // getExtras() stays null when no extra was put, so a message with an empty payload is not
        // handled.
        if(intent.getExtras() != null){
            try {
                new PushNotificationHandler(this, intent).handlePush();
            } catch (Exception e) {
                L.e(e);
            }
        }

    }

    /**
     * Called when the FCM registration token is generated or updated.
     *
     */
    @Override
    public final void onNewToken(String token) {
        // Null or empty tokens are not sent.
        if (!StringUtil.isEmpty(token)) {
            L.d("onMessageReceived", "Push Token received");
            InitGcmTool.sendRegisterTokenRequest(this, token, true);
        }

    }
}

package com.syledor.tapatalkpro.fcm;

import android.content.Intent;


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
        // The data payload, without the reserved "google."/"gcm." keys, "from", "message_type" and
        // "collapse_key".
        Map<String, String> data = message.getData();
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

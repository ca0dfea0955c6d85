/*
 * Gets the Firebase Cloud Messaging token and registers it with the server, doing nothing when the
 * application reports BYO mode. initGcm requests the token on an RxJava io thread. On success,
 * CallbackAdapter hands the token to sendRegisterTokenRequest, which saves it in Prefs, posts it
 * through RegisterPushTokenAction and records the outcome under "is_connecte_service" in default
 * shared preferences. deleteAndInitGcm deletes the current token first and starts initGcm again
 * three seconds later.
 */
package com.melvodex.base.network.action;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;



import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InitGcmTool {
    /**
     * Failures of getInstance or deleteToken are ignored, and the re-init is posted to the main
     * looper 3000 ms later whether or not deletion worked.
     */
    public static void deleteAndInitGcm(final Context context, final boolean canIgnoreLastTime) {
        try {
            FirebaseMessaging instance;
            // getInstance is called under a lock on the FirebaseMessaging class, the same lock
            // initGcm takes, so the two never call it at once.
            synchronized (FirebaseMessaging.class) {
                instance = FirebaseMessaging.getInstance();
            }
            instance.deleteToken();
        }
        catch (Exception ignored){

        }
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initGcm(context.getApplicationContext(),canIgnoreLastTime);
            }
        }, 3000);
    }

    public static void initGcm(final Context context, final boolean canIgnoreLastTime) {
        try {
            // The whole setup sits in a catch that drops any exception, so initGcm never throws to
            // its caller.
            if (!TKBaseApplication.getInstance().isByo()) {
                Observable
                        .create(new Action1<Emitter<Object>>() {
                            @Override
                            public void call(Emitter<Object> emitter) {
                                // The emitter never emits or completes; the Observable only moves
                                // the token request onto Schedulers.io(), and the token arrives
                                // through the Task listeners instead.
                                final Context mContext = context;
                                try {
                                    FirebaseMessaging instance;
                                    synchronized (FirebaseMessaging.class) {
                                        instance = FirebaseMessaging.getInstance();
                                    }
                                    // request the current push token on the messaging executor
                                    instance.getToken()
                                            .addOnSuccessListener(new CallbackAdapter(mContext))
                                            .addOnFailureListener(new FailureCancelListener())
                                            .addOnCanceledListener(new FailureCancelListener());
                                } catch (Exception e) {
                                    // If the Crashlytics component is missing, a
                                    // NullPointerException is thrown out of this callback instead
                                    // of recording the original exception.
                                    FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
                                    if (crashlytics == null) {
                                        throw new NullPointerException("FirebaseCrashlytics component is not present.");
                                    }
                                    crashlytics.recordException(e);
                                }
                            }
                        }, Emitter.BackpressureMode.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<Object>() {
                            // Every subscriber callback is empty, so nothing is reported back to
                            // initGcm's caller.
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object o) {
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holds the context given to initGcm for the later registration; deleteAndInitGcm supplies the
     * application context, while direct callers supply whatever they pass.
     */
    static class CallbackAdapter implements OnSuccessListener<String> {
        final Context context;

        public CallbackAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(final String token) {
            onTokenRetrieved(context, token);
        }

        /**
         * An empty token is only logged; a non-empty one is sent for registration with isVerified
         * set to true.
         */
        private static void onTokenRetrieved(final Context context, final String venid) {
            if (!StringUtil.isEmpty(venid)) {
                L.d("push", "retrieve token successful");
                sendRegisterTokenRequest(context, venid, true);
            } else {
                L.w("push", "token should not be null...");
            }
        }
    }

    /**
     * Both handlers end in empty methods, so a failed or cancelled token request is dropped with
     * no retry.
     */
    static class FailureCancelListener implements OnFailureListener, OnCanceledListener {
        @Override
        public void onFailure(@NonNull final Exception e) {
            onTokenFailed(e);
        }

        private static void onTokenFailed(final Exception e) {
        }

        @Override
        public void onCanceled() {
            onTokenCanceled();
        }

        private static void onTokenCanceled() {
        }
    }

    /**
     * Registers through RegisterByoPushToken, with no BYO check and no preference writes, unlike
     * sendRegisterTokenRequest.
     */
    public static void sendRBRegisterToken(Context context, String fcmToken) {
        new RegisterByoPushToken(context).registerPushToken(fcmToken);
    }

    /**
     * Returns without doing anything in BYO mode. A non-empty token is saved under
     * "firebase_push_token" before the request, so it stays saved even if registration fails; an
     * empty token is still sent.
     */
    public static void sendRegisterTokenRequest(final Context context, String token, boolean isVerified) {
        if (TKBaseApplication.getInstance().isByo()) {
            return;
        }
        if (!StringUtil.isEmpty(token)) {
            Prefs.get(context).edit().putString("firebase_push_token", token).apply();
        }
        RegisterPushTokenAction action = new RegisterPushTokenAction(context);
        action.registerPushToken(isVerified, token, new RegisterPushTokenAction.Callback() {
            @Override
            public void callback(Object result) {
                // A non-null result marks the service as connected and a null result marks it
                // disconnected; this flag lives in default shared preferences, while the token and
                // timestamp use Prefs.
                if (result != null) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                            "is_connecte_service", true).apply();
                    // The "latest_regist_token_time_964" preference is touched only for a Melvodex
                    // ID login.
                    if (MelvodexId.getInstance().isMelvodexIdLogin())
                        Prefs.get(context).edit().putLong("latest_regist_token_time_964", System.currentTimeMillis()).apply();
                    L.d("push", "registToken callback" + result.toString());
                }else{

                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                            "is_connecte_service", false).apply();
                }
            }
        });
    }
}

/*
 * Sends profile field changes to the server's profile-update endpoint. Each public setter builds a
 * small string map of fields. It hands the map either to updateProfile, which reports through an
 * UpdateProfileCallback, or to rxUpdateProfile, which wraps the same POST in an Observable. Both
 * paths start from the common PostParam fields and lay the caller's fields on top. The callback
 * path keeps its listener in a shared field, so a newer call replaces the listener of an earlier
 * one.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.network.engine.MelvodexResponse;

import java.util.HashMap;

import okhttp3.Call;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class UpdateProfileAction {

    public static final String KEYACCOUNT_STATUS_PUBLIC = "public";
    public static final String KEYACCOUNT_STATUS_PRIVATE = "private";

    public static final String KEY_ACCOUNT = "account";
    private static final String KEY_REMOVE_AVATAR = "remove_avatar";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_BIRTHDAY = "birthday";

    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_ACCEPTPP = "accept_pp";
    public static final String KEY_GDPR_CONSENT = "gdpr";
    /**
     * Overwritten by every updateProfile call. A response to an earlier request still in flight is
     * delivered to whichever callback was registered last.
     */
    private UpdateProfileCallback mCallback;
    private Context mContext;

    public UpdateProfileAction(Context context) {
        // Only the application context is kept, so the action does not hold on to the passed
        // Activity or other short-lived context.
        mContext = context.getApplicationContext();
    }

    /**
     * The request is issued inside Observable.create, so nothing is sent until subscription and
     * each subscriber triggers its own POST. On success it emits exactly one parsed response and
     * then completes. On a network error it emits the exception instead.
     */
    private Observable<MelvodexResponse> rxUpdateProfile(final HashMap<String, String> params) {
        return Observable.create(new Action1<Emitter<MelvodexResponse>>() {
            @Override
            public void call(final Emitter<MelvodexResponse> emitter) {
                HashMap<String, Object> value = PostParam.init(mContext).putAllParams().build();

                // Merged after build(), so a caller key with the same name as a base parameter
                // replaces the base value.
                value.putAll(params);
                String url = "https://apis.forum.example/api/user/profile/update";
                MelvodexAjaxAction action = new MelvodexAjaxAction(mContext);
                action.postSyncJsonObjectAction(url, value, new MelvodexAjaxAction.ActionCallBack() {
                    @Override
                    public void actionCallBack(Object result) {
                        MelvodexResponse response = MelvodexResponse.responseParser(result);
                        emitter.onNext(response);
                        emitter.onCompleted();
                    }

                    @Override
                    public void actionErrorBack(Call call, Exception e) {
                        emitter.onError(e);
                    }
                });

            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    public void removeAvatar(final UpdateProfileCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_REMOVE_AVATAR, "1");
        updateProfile(params, callback);
    }

    public Observable<Boolean> rxRemoveAvatar() {
        // Maps the server reply to a plain flag: true only when a response was parsed and its
        // status is set, false otherwise.
        return rxUpdateProfile(StringAndMapHelpers.mapOf(KEY_REMOVE_AVATAR, "1")).map(new Func1<MelvodexResponse, Boolean>() {
            @Override
            public Boolean call(MelvodexResponse melvodexResponse) {
                return melvodexResponse != null && melvodexResponse.isStatus();
            }
        });
    }

    public void updateBirthday(String timeStr, final UpdateProfileCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_BIRTHDAY, timeStr);
        updateProfile(params, callback);
    }

    public void updateForum(MelvodexForum melvodexForum, final UpdateProfileCallback callback) {
        StringBuilder accountBuilder = new StringBuilder();
        // Account value format is id|userId|visibility. For example, forum id 12 and user id 34
        // marked hidden give "12|34|private".
        accountBuilder.append(melvodexForum.getId())
                .append("|")
                .append(melvodexForum.getUserId())
                .append("|");
        if (melvodexForum.isHide()) {
            accountBuilder.append(KEYACCOUNT_STATUS_PRIVATE);
        } else {
            accountBuilder.append(KEYACCOUNT_STATUS_PUBLIC);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_ACCOUNT, accountBuilder.toString());
        updateProfile(params, callback);
    }

    public void updateProfile(HashMap<String, String> params, final UpdateProfileCallback callback) {
        // With no context the call returns at once and the callback is never invoked, not even
        // with null.
        if (mContext == null) {
            return;
        }
        mCallback = callback;

        HashMap<String, Object> value = PostParam.init(mContext).putAllParams().build();
        value.putAll(params);
        String url = "https://apis.forum.example/api/user/profile/update";
        MelvodexAjaxAction action = new MelvodexAjaxAction(mContext);
        action.postJsonObjectAction(url, value, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {
                // A null callback means the parsed result is simply dropped.
                if (mCallback == null) {
                    return;
                }
                MelvodexResponse returnMelvodexResponse = MelvodexResponse.responseParser(result);
                mCallback.callback(returnMelvodexResponse);
            }

            @Override
            public void actionErrorBack(Call call, Exception e) {
                // Runs the default error handling first, then reports the failure as a null
                // response. Callers must therefore treat null as "request failed".
                super.actionErrorBack(call, e);
                // Read into a local once, so the null check and the call see the same callback
                // even if updateProfile swaps the field meanwhile.
                UpdateProfileCallback callback = mCallback;
                if (callback == null) {
                    return;
                }
                callback.callback(null);
            }
        });
    }

    public void updateUserName(String userName, final UpdateProfileCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_USERNAME, userName);
        updateProfile(params, callback);
    }

    /**
     * Receives the parsed server response on success, or null when the request failed at the
     * network level.
     */
    public interface UpdateProfileCallback {
        void callback(MelvodexResponse melvodexResponse);
    }
}

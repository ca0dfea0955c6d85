package com.syledor.tapatalkpro.action;

import android.app.Activity;
import android.content.SharedPreferences;

import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Signs in to the app account with e-mail and password (older screens). A successful sign-in is
 * stored as the sign-in screens store it (au id, token, user, password, vip); the reply then
 * goes on to the screen when the screen takes engine replies.
 */
public class SignIn implements CallBackInterface {

    private final Activity mActivity;
    private final String username;
    private final String password;
    private boolean opCancel;

    public SignIn(Activity activity, String username, String password) {
        mActivity = activity;
        this.username = username;
        this.password = password;
        new MelvodexJsonEngine(this).call(MelvodexJsonEngine.SIGNIN + "?email=" + URLEncoder.encode(username)
                + "&password=" + URLEncoder.encode(password));
    }

    @Override
    public void callBack(ArrayList result) {
        if ((Boolean) result.get(2) && result.get(1) instanceof JSONObject) {
            JSONObject map = (JSONObject) result.get(1);
            if (map.optBoolean("result")) {
                SharedPreferences.Editor editor = Prefs.get(mActivity).edit();
                editor.putInt("melvodex_auid", map.optInt("au_id"));
                editor.putBoolean("login", true);
                editor.putString("username", username);
                editor.putString("token", map.optString("token"));
                editor.putString("password", password);
                editor.putString("vip", map.optString("vip"));
                editor.commit();
            }
        }
        if (mActivity instanceof CallBackInterface) {
            ((CallBackInterface) mActivity).callBack(result);
        }
    }

    @Override
    public void updateSubclassDialog(int type) {
    }

    @Override
    public boolean isOpCancel() {
        return opCancel;
    }

    @Override
    public void setOpCancel(boolean isOpCancel) {
        opCancel = isOpCancel;
    }
}

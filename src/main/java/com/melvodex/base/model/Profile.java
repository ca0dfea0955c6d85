/*
 * Stores and reads the signed-in account's profile through one shared instance whose methods each
 * go straight to Prefs. saveProfile(JSONObject, ...) takes a server profile plus optional time and
 * confirmation objects and writes all their keys in one editor; the getters then return those
 * values with empty or zero defaults. The follower and following counters, the avatar, the
 * birthday and the confirmation flag also have their own writers. The birthday writer both
 * normalises the stored text and sends the change through UpdateProfileAction. getInstance sets
 * the Context every other method uses, so it comes first.
 */
package com.melvodex.base.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.network.action.UpdateProfileAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Profile of the signed-in account, kept in Prefs rather than in fields, so every getter reads the
 * stored value and it outlives the process. Keys use a "melvodex_" prefix except
 * "profile_latitude".
 */
public class Profile {
    public static final String KEY_CONFIRMED_USER_INFO = "confirmed_userinfo";
    private static final int TAG_UPLOAD_DONE = 24889;
    private static final int TAG_UPLOAD_INIT = 46458;
    private static final int TAG_UPLOAD_PROCESS = 50856;

    /**
     * Replaced on every getInstance call with the application context, so an Activity passed in is
     * never kept here.
     */
    private Context mContext;

    private Profile() {}

    /**
     * The holder class builds the instance when it is first loaded; each call then refreshes
     * mContext before handing the instance out.
     */
    public static Profile getInstance(Context context) {
        Profile profile = SingletonHolder.instance;
        profile.mContext = context.getApplicationContext();
        return profile;
    }

    /**
     * Holder idiom: the JVM creates instance once, when SingletonHolder is first loaded, without
     * explicit locking.
     */
    public static class SingletonHolder {
        static Profile instance = new Profile();

        private SingletonHolder() {}
    }

    /**
     * Negative counts are clamped before writing, e.g. -3 stores 0.
     */
    public void setFollowerCount(int count) {
        if (count < 0) count = 0;
        SharedPreferences prefs = Prefs.get(mContext);
        prefs.edit().putInt("melvodex_follower_count", count).apply();
    }

    public void setFollowingCount(int count) {
        if (count < 0) count = 0;
        SharedPreferences prefs = Prefs.get(mContext);
        prefs.edit().putInt("melvodex_following_count", count).apply();
    }


    public int getFollowingCount() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getInt("melvodex_following_count", 0);
    }

    /**
     * Read-modify-write over Prefs; apply() updates the in-memory preferences at once, so a
     * following getFollowingCount already sees the new value.
     */
    public void addFollowingCount() {
        int count = getFollowingCount();
        setFollowingCount(count + 1);
    }

    /**
     * At 0 this stores 0 rather than -1, because setFollowingCount clamps.
     */
    public void minusFollowingCount() {
        int count = getFollowingCount();
        setFollowingCount(count - 1);
    }

    public int getFollowerCount() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getInt("melvodex_follower_count", 0);
    }

    /**
     * json supplies all profile keys, a missing string becoming "" and a missing au_id -1. time
     * may be null; when it has "updated" or "created", that text is parsed with the pattern below,
     * divided by 1000 and stored instead of json's last_activity or register. confirmObj only
     * feeds the confirmation flag.
     */
    public void saveProfile(JSONObject json, JSONObject time, JSONObject confirmObj) {
        JSONUtil jsonUtil = new JSONUtil(json);

        SharedPreferences prefs = Prefs.get(mContext);

        // One editor for all keys, applied in finally: if a step throws, the keys put before it
        // are still written and the rest keep their old values.
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putInt("melvodex_au_id", jsonUtil.optInteger("au_id", -1));
            editor.putString("melvodex_cover", jsonUtil.optString("cover", ""));
            editor.putString("melvodex_avatar", jsonUtil.optString("avatar", ""));
            editor.putString("melvodex_avatar_url", jsonUtil.optString("avatar_url", ""));
            editor.putString("melvodex_birthday", jsonUtil.optString("birthday", ""));
            editor.putString("melvodex_description", jsonUtil.optString("description", ""));
            editor.putString("melvodex_first_name", jsonUtil.optString("first_name", ""));
            editor.putString("melvodex_gender", jsonUtil.optString("gender", ""));
            editor.putString("melvodex_language", jsonUtil.optString("language", ""));
            editor.putString("melvodex_last_name", jsonUtil.optString("last_name", ""));
            editor.putString("melvodex_link", jsonUtil.optString("link", ""));
            editor.putString("melvodex_locale", jsonUtil.optString("locale", ""));
            editor.putString("melvodex_location", jsonUtil.optString("location", ""));

            editor.putString("melvodex_name", jsonUtil.optString("name", ""));
            editor.putString("melvodex_signature", jsonUtil.optString("signature", ""));
            editor.putString("melvodex_status_message", jsonUtil.optString("status_message", ""));

            // These five keys use JSONUtil's own default when missing instead of an explicit one.
            editor.putString("melvodex_min_age", jsonUtil.optString("minAge"));
            editor.putString("melvodex_max_age", jsonUtil.optString("maxAge"));
            editor.putBoolean("melvodex_accept_pp", jsonUtil.optBoolean("accept_pp"));
            editor.putString("melvodex_longitude", jsonUtil.optString("longitude"));
            editor.putString("profile_latitude", jsonUtil.optString("latitude"));

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long lastActivityTime = jsonUtil.optLong("last_activity", 0L);
            // Only a present "updated" key overrides json's last_activity; a time object without
            // it leaves the json value, or 0 if json lacks it too.
            if (time != null && time.has("updated")) {
                lastActivityTime = TimeUtil.getTimestamp(time.optString("updated", ""), format) / 1000;
            }
            editor.putLong("melvodex_last_activity", lastActivityTime);

            long registerTime = jsonUtil.optLong("register", 0L);
            if (time != null && time.has("created")) {
                registerTime = TimeUtil.getTimestamp(time.optString("created", "0"), format) / 1000;
            }
            editor.putLong("melvodex_register", registerTime);

            // Read before apply(), so this is the flag from the earlier save. ORing it with
            // confirmObj keeps the flag true once set: a later save whose confirmObj is false
            // still stores true.
            boolean hasConfirm = hasConfirmedUserInfo();
            boolean confirmed = new JSONUtil(confirmObj).optBoolean(KEY_CONFIRMED_USER_INFO, false);
            editor.putBoolean("melvodex_has_confirmed_user_info", hasConfirm || confirmed);
        } catch (Exception e) {
            return;
        } finally {
            editor.apply();
        }
    }

    /**
     * Default 0 applies only before any profile is saved; saveProfile stores -1 when au_id is
     * missing.
     */
    public int getAuId() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getInt("melvodex_au_id", 0);
    }

    public String getFirstName() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_first_name", "");
    }

    public String getLastName() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_last_name", "");
    }

    public String getName() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_name", "");
    }

    public String getCover() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_cover", "");
    }

    /**
     * An empty "melvodex_avatar" falls back to "melvodex_avatar_url". The result is "" only when
     * both are empty.
     */
    public String getAvatar() {
        SharedPreferences prefs = Prefs.get(mContext);
        String avatar = prefs.getString("melvodex_avatar", "");
        if (StringUtil.isEmpty(avatar)) {
            avatar = prefs.getString("melvodex_avatar_url", "");
        }
        return avatar;
    }

    /**
     * Writes both keys so getAvatar returns the new URL whichever of the two it ends up reading.
     */
    public void setAvatarWithPref(String avatarUrl) {
        SharedPreferences prefs = Prefs.get(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("melvodex_avatar_url", avatarUrl);
        editor.putString("melvodex_avatar", avatarUrl);
        editor.apply();
    }

    public String getGender() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_gender", "");
    }

    public String getLanguage() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_language", "");
    }

    public String getLocale() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_locale", "");
    }

    public String getLink() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_link", "");
    }

    public String getLocation() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_location", "");
    }

    public String getDescription() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_description", "");
    }

    public String getStatusMessage() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_status_message", "");
    }

    public String getSignature() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_signature", "");
    }

    public String getBirthday() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_birthday", "");
    }

    /**
     * Parses the stored text; an empty or non-numeric value makes Float.valueOf throw and 0f is
     * returned, so 0 also stands for unknown.
     */
    public float getLatitude() { //纬度
        SharedPreferences prefs = Prefs.get(mContext);
        String top = prefs.getString("profile_latitude", "");
        try {
            return Float.valueOf(top);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Same parsing and 0f fallback as getLatitude, read from "melvodex_longitude".
     */
    public float getLongitude() { //经度
        SharedPreferences prefs = Prefs.get(mContext);
        String right = prefs.getString("melvodex_longitude", "");
        try {
            return Float.valueOf(right);
        } catch (Exception e) {
            return 0f;
        }
    }

    public long getLastActivity() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getLong("melvodex_last_activity", 0L);
    }

    /**
     * The stored long is narrowed to int before TimeUtil.getTimeString formats it.
     */
    public String getLastActivityElapsed() {
        return TimeUtil.getTimeString(mContext, (int)getLastActivity());
    }

    public long getRegister() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getLong("melvodex_register", 0L);
    }

    /**
     * Returned as the stored text, not parsed into a number.
     */
    public String getMinAge() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_min_age", "");
    }

    public String getMaxAge() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString("melvodex_max_age", "");
    }

    /**
     * An empty birthday is ignored and an empty format means "nnnn-nn-nn". For any other format,
     * TimeUtil.splitBirthday must yield three parts, which are recombined as "nnnn-nn-nn" in the
     * order returned; otherwise nothing is saved or sent. A non-numeric part makes Integer.valueOf
     * throw NumberFormatException out of this method.
     */
    public void saveBirthDay(String birthday, String format) {
        if (StringUtil.isEmpty(birthday)) return;
        if (StringUtil.isEmpty(format)) format = "nnnn-nn-nn";

        String savedBirthday = birthday;
        if (!format.equalsIgnoreCase("nnnn-nn-nn")) {
            String[] split = TimeUtil.splitBirthday(format, birthday);
            if (split != null && split.length == 3) {
                savedBirthday = TimeUtil.combineBirthday("nnnn-nn-nn", Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
            } else {
                return;
            }
        }
        // The local copy is the normalised text, while the server update gets birthday as the
        // caller passed it.
        saveProfile("melvodex_birthday", savedBirthday);
        new UpdateProfileAction(mContext).updateBirthday(birthday, null);
    }

    // Only saves when the stored birthday can't be split into three parts
    public void syncBirthday(String birthday, String format) {
        String[] split = TimeUtil.splitBirthday("nnnn-nn-nn", getBirthday());
        if (split != null && split.length == 3) return;
        saveBirthDay(birthday, format);
    }

    /**
     * Once true, saveProfile keeps it true, so shouldConfirmUserInfo returns false from then on.
     */
    public void setConfirmUserInfo() {
        Prefs.get(mContext).edit().putBoolean("melvodex_has_confirmed_user_info", true).apply();
    }

    private boolean hasConfirmedUserInfo() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getBoolean("melvodex_has_confirmed_user_info", false);
    }

    /**
     * True only when the flag has been written and is false; before the first saveProfile the key
     * is absent and this returns false.
     */
    public boolean shouldConfirmUserInfo() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.contains("melvodex_has_confirmed_user_info") && !hasConfirmedUserInfo();
    }

    /**
     * The key is used as given, so callers must pass the full stored name, e.g.
     * "melvodex_birthday".
     */
    public void saveProfile(String key, String value) {
        SharedPreferences prefs = Prefs.get(mContext);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Static: needs no instance or stored profile, only an Activity to open the account management
     * URL from DirectoryUrlUtil in a web view.
     */
    public static void editProfile(Activity mContext){
        String manageAccountUrl = DirectoryUrlUtil.getManageAccountUrl(mContext);
        OpenWebViewUtil.openNormalWeb(mContext, manageAccountUrl);
    }
}

/*
 * Keys and small accessors for the app's SharedPreferences, spread over four stores: the default
 * preferences returned by get, and the private files named by PERMANENT_PREFS, BYO_PREFS and
 * HINT_PREFS, each opened by its own getter. Most helpers read or write one key. Several build
 * per-item keys by appending an id to a base constant, so a writer and its reader must build the
 * key the same way. The elapsed-time checks compare a stored epoch-millisecond stamp with
 * System.currentTimeMillis() and count a stamp later than now as elapsed. No method here keeps a
 * SharedPreferences instance; each call fetches the store again.
 */
package com.melvodex.base.cache.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.melvodex.base.cache.file.CacheStringHelper;
import com.melvodex.base.util.StringUtil;

import net.pubnative.lite.sdk.AppHelpers;

/**
 * Keys and helpers for the app's {@link android.content.SharedPreferences}.
 * Try to use {@link android.content.SharedPreferences.Editor#apply()} instead of using {@link android.content.SharedPreferences.Editor#commit()}.
 *
 * @see android.content.SharedPreferences.Editor#apply()
 * @see android.content.SharedPreferences.Editor#commit()
 */
public final class Prefs {
    /**
     * Keys for stored device identifiers. These, and the other keys below declared without final,
     * can be reassigned at run time, which would move where later reads and writes land.
     */
    public static String ANDROID_DEVICE_ID = "android_device_id";
    public static String ANDROID_DEVICE_ID_M = "android_device_id_m";
    public static String ANDROID_NEW_DEVICE_ID = "android_new_device_id_m"; // the key for storing the new device id
    public static String BOOL_INNER_LOGIN_TID = "is_inner_login_melvodex";
    public static String LAST_VERSION_CODE = "last_version_code";
    public static final String RATE_COUNTER = "should_rate";
    /**
     * Fallback value for the string getters in this class, so callers get a non-null result when a
     * key was never written.
     */
    public static final String defaultString = "";    //empty string
    private static final String LAST_ACCEPT_PP_VERSION = "tk_last_accept_version";
    private static final String ACCEPT_PROMINENT_DISCLOSURE = "accept_prominent_disclosure";

    public static final String GDPR_CONSENT_STRING_UPDATED = "gdpr_consent_string_updated";
    public static final String LONG_SHOULD_RELOAD_FORUM_CONFIG = "should_refresh_forum_config";

    public static String BOOL_SHOULD_SHOW_PROFILE_HINT = "should_show_profile_hint";

    public static String BOOL_TID_SIGN_OUT = "melvodex_user_sign_out";

    public static final String SHOULD_SYNC_LOCAL_ACCOUNT = "should_sync_local_account";
    public static final String EDITSHOWAVATAR = "editshowavatar";
    public static final String EDITSHOWPHOTOPREVIEW = "editshowphotopreview";
    /**
     * Holds a string that is compared with the three JUMP_ values below. getLoadingBehavior falls
     * back to JUMP_UNREAD when nothing is stored.
     */
    public static final String EDITDISCUSSIONVIEW_LOADINGBEHAVIOR = "prefernece.jumpunread";
    /**
     * These are stored as the strings "0", "1" and "2", not as ints, so they must be read with
     * getString; getInt on such an entry throws ClassCastException.
     */
    public static final String JUMP_OLDEST = "0";
    public static final String JUMP_UNREAD = "1";
    public static final String JUMP_NEWEST = "2";
    /**
     * Font size is stored as a string; getFontSize returns "0" when it is absent.
     */
    public static final String EDITDISCUSSIONCARD_FONTSIZE = "settings_fontsize";
    public static String NETWORK_CHECK_DIALOG_SHOWTIME = "network_dialog_showtime";

    public static final String FORUM_UID_SOTRED_TIME = "fourm_uid_stored_time_";
    public static final String FORUM_LOG_NEW_SETTION_TIME = "forum_new_session_log_time_";

    public static final String MAIN_FEED_DIMISS_FIDS = "main_feed_dimiss_fids";
    public static final String FEED_WELCOME_CARD_SHOW_TIMES = "FEED_WELCOME_CARD_SHOW_TIMES";
    public static final String SHOW_HOME_LIST_TIP_TIMES = "favforum_list_tip_times";
    public static final String SHOW_HOME_MORETAB = "isshow_home_moretab";
    /**
     * SHOW_HOME_FEED_TRENDING_TODAY has the same value as SHOW_FEED_FORUM_TRENDING_CARD, and
     * SHOW_HOME_FEED_NEW_ARTICLES the same as SHOW_FEED_NEW_ARTICLES_CARD, so each pair reads and
     * writes a single entry.
     */
    public static final String SHOW_HOME_FEED_TRENDING_TODAY = "show_feed_forum_trending_card";
    public static final String SHOW_HOME_FEED_NEW_ARTICLES = "show_feed_new_articles_card";
    public static final String INBOX_LAST_INITIAL_TIME = "com.syledor.tapatalkpro.activityTKInboxFragment_last_initial_name";
    public static final String INBOX_NEED_REFRESH_FID = "TKInboxFragment_fid";
    public static final String AD_TEST_DEVICE_ID = "ad_test_device_id";
    public static final String FEED_WELCOMECARD_CLOSE_TIME = "feed_welcomecard_close_time";
    public static final String FEED_SIGN_IN_CARD_TIME = "feed_sign_in_card_time_new";

    public static String CACHE_SUBFORUMLIST_TIME = "cache_subforumlist_time";

    public static final String TID_LOGIN_TYPE = "tapatalkid_login_type";

    public static final String SHOW_INBOX_CARD = "show_inbox_card";
    public static final String SHOW_RECENT_FORUM_CARD = "show_recent_forum_card";
    public static final String SHOW_NOTIFICATION_CARD = "show_notification_card";
    public static final String SHOW_UPLOAD_ATTACH_FAILED_DIALOG = "show_upload_attach_failed_dialog";
    public static final String SHOW_FEED_CONFIRM_EMAIL_CARD = "show_feed_confirm_email_card";
    public static final String SHOW_FEED_CONFIRM_PROFILE_CARD = "show_feed_confirm_profile_card";
    public static final String SHOW_FEED_FORUM_TRENDING_CARD = "show_feed_forum_trending_card";
    public static final String SHOW_FEED_GALLERY_CARD = "show_feed_gallery_card";
    public static final String SHOW_FEED_GOOGLETRENDING_CARD = "show_feed_google_trending_card";
    public static final String SHOW_FEED_NEW_ARTICLES_CARD = "show_feed_new_articles_card";
    public static final String SHOW_FEED_PERSONALIZE_MELVODEX_CARD = "show_feed_personalize_melvodex_card";
    public static final String SHOW_FEED_RECOMMEND_FORUM_CARD = "show_feed_recommend_forums_card";
    public static final String SHOW_FEED_RECOMMEND_USER_CARD = "show_feed_recommend_user_card";
    public static final String SHOW_FEED_SIGNUP_CARD = "show_feed_signup_card";
    public static final String PROFILE_AVATAR_URL = "melvodex_avatar_url";


    public static final String PROFILE_AVATAR = "melvodex_avatar";

    public static String STRING_OB_FOLLOW_FIDS = "onboarding_followed_fids";

    public static String STRING_TAP_STREAM_FIDS = "tapstream_fids";


    public static final String PROFILE_FIRST_NAME = "melvodex_first_name";

    public static final String PROFILE_GENDER = "melvodex_gender";

    public static final String PROFILE_LAST_NAME = "melvodex_last_name";
    public static final String PROFILE_STATUS_MESSAGE = "melvodex_status_message";
    public static final String PROFILE_LOCALE = "melvodex_locale";
    public static final String PROFILE_COVER = "melvodex_cover";

    public static final String PROFILE_LANGUAGE = "melvodex_language";

    public static final String PROFILE_LINK = "melvodex_link";
    public static final String PROFILE_NAME = "melvodex_name";
    public static final String PROFILE_AU_ID = "melvodex_au_id";
    /**
     * PROFILE_ACCEPT_PP and LOCAL_ACCEPT_PP share one string and so one entry. The accepted policy
     * version itself lives under LAST_ACCEPT_PP_VERSION in the permanent store.
     */
    public static final String PROFILE_ACCEPT_PP = "melvodex_accept_pp";
    public static final String PROFILE_CONFIRMED_INFO = "melvodex_has_confirmed_user_info";

    public static final String PROFILE_BIRTHDAY = "melvodex_birthday";
    public static final String PROFILE_LAST_ACTIVITY = "melvodex_last_activity";
    public static final String PROFILE_LATITUDE = "profile_latitude";

    public static final String PROFILE_LONGITUDE = "melvodex_longitude";
    /**
     * Count keys; a value written with putInt must be read back with getInt, or the read throws
     * ClassCastException.
     */
    public static final String PROFILE_INT_FOLLOWER_COUNT = "melvodex_follower_count";
    public static final String PROFILE_INT_FOLLOWING_COUNT = "melvodex_following_count";

    /**
     * 是否不再询问用户，曾经失去权限时是都弹窗提示过用户
     * 如果弹窗提示过，则跳转到系统弹窗（如果还可以弹出）
     *
     * @see #isPermentBeyondOneMonth(Context, String) 的使用
     */
    public static final String PERMISSION_GET_ACCOUNTS_PROMPT_EVER_SHOWED = "PermissionPromptDialog_get_accounts_prompt_ever_showed";

    public static final String PERMISSION_ACCESS_LOCATION_EVER_SHOWED = "PermissionPromptDialog_access_location_prompt_ever_showed";
    public static final String PERMISSION_READ_PHONE_STATE_EVER_SHOWED = "PermissionPromptDialog_read_phone_state_prompt_ever_showed";

    public static final String PERMISSION_WRITE_ON_STORAGE_EVER_SHOWED = "PermissionPromptDialog_write_on_storage_prompt_ever_showed";
    public static final String PERMISSION_READ_CONTACTS_EVER_SHOWED = "PermissionPromptDialog_read_contacts_prompt_ever_showed";

    /**
     * Private base keys for per-user flags. The ttid is appended directly with no separator, as
     * alreadyStartFirstTopic and alreadyShareToYourContacts do.
     */
    private static final String ALREADY_START_FIRST_TOPIC = "already_start_first_topic";
    private static final String ALREADY_SHARE_CONTACTS = "already_share_contacts";
    public static final String LAST_REQUEST_LOCATION_TIME_MILLS = "last_request_location_time_mills";

    public static String NOTIFICATIONTAB_YOU_NEEDREFRESH = "notificationtab_you_needrefresh";
    public static String NOTIFICATIONTAB_SUB_NEEDREFRESH = "notificationtab_sub_needrefresh";

    public static final String MOST_RECENT_CARD_DISMISS_TIMEMILLS = "most_recent_card_dismiss_timemills_";
    public static final String SIGNUP_CARD_CLOSE_TIME = "signup_card_close_time";
    public static final String CONFIRM_EMAIL_CARD_CLOSE_TIME = "confirm_email_card_close_time";
    public static final String CONFIRM_PROFILE_CARD_CLOSE_TIME = "confirm_profile_card_close_time";

    public static final String LOGIN_COUNT = "logincount";

    public static final String PROFILE_SIGNATURE = "melvodex_signature";
    public static final String PROFILE_MAX_AGE = "melvodex_max_age";
    public static final String PROFILE_MIN_AGE = "melvodex_min_age";

    public static String FORUM_COLLAPSE_KEY = "collapse";
    /**
     * 60 * 60 * 24 * 1000 = 86,400,000 ms. The isBeyondOneDay checks and needCheckReceipt compare
     * against it with >=.
     */
    public static final long ONE_DAY_TIME_MILLS = 60 * 60 * 24 * 1000L;
    /**
     * Per-forum keys are this base plus "_" plus the forum id. For forum 42 that gives
     * "last_preload_forum_following_timemills_v1_42".
     */
    public static final String LAST_PRELOAD_FORUM_FOLLOWING_TIMEMILLS = "last_preload_forum_following_timemills_v1";
    public static final String LAST_PRELOAD_FORUM_FOLLOWER_TIMEMILLS = "last_preload_forum_follower_timemills_v1";
    /**
     * Both blog keys are used as prefix + "-" + blogId. The ids key holds a dash-joined string and
     * the time key holds a long.
     */
    private static final String TRIGGER_DIMISS_RELATED_BLOG_DISCUSSIONS_BLOG_IDS_PREFIX = "trigger_dismiss_related_blog_discuissions_blog_ids_prefix";
    private static final String LAST_TREGGER_DISMISS_RELATED_BLOG_DISCUSSIONS_TIME_MILLS_PREFIX = "last_trigger_dismiss_related_blog_discussions_timemills_prefix";
    public static final String LAST_PRELOAD_TK_EXPLORE_TIMEMILLS = "last_preload_tk_explore_timemills";

    public static String NEWUSER_FOR_MELVODEX = "newuser_for_melvodex";
    public static final String SUBSCRIBED_DISCUSSIONS_CARD_DISMISS_TIMEMILLS = "subscribed_discussions_card_dismiss_timemills_";
    public static final String SUBSCRIBED_SUBFORUMS_CARD_DISMISS_TIMEMILLS = "subscribed_subforums_card_dismiss_timemills_";
    public static final String UNREAD_DISCUSSIONS_CARD_DISMISS_TIMEMILLS = "unread_discussions_card_dismiss_timemills_";
    public static final String FORUM_FEED_FORUMSS_CARD_DISMISS_TIMEMILLS = "forum_feed_forums_card_dismiss_timemills";
    public static final String FORUM_FEED_FORUMUPDATE_DISMISS_TIMEMILLS = "forum_feed_forumupdate_dismiss_timemills";
    public static String RATEUS_NEED_SHOW = "rateus_need_show";
    public static String RATEUS_USETAPATALKCOUNT = "rateus_usetapatalkcount";
    public static String RATEUS_NEEDADD_USETAPATALKCOUNT_FOR_LIKE = "rateus_needadd_usetapatalkcount_forlike";
    public static String RATEUS_NEEDADD_USETAPATALKCOUNT_FOR_RECEVIED_PUSH = "rateus_needadd_usetapatalkcount_forreceviedpush";
    public static String SHOW_PROMOTE_PRO_TIME = "show_promote_pro_time";
    public static String NEED_GOTOPROFILE = "need_gotoprofile";
    public static String NEED_CREATEPEDITPROFILEPUSH = "need_createeditprofilepush";
    public static String NOTIFICATION_EDITPROFILETIME = "notification_editprofiletime";
    public static String NOTIFICATION_LASTVISIT = "notification_lastvisit";
    @Deprecated
    public static final String SHOW_TIP_FOR_DISCUSSIONVIEW = "show_tip_for_discussionview";
    public static final String SHOW_TIP_FOR_CUSTOMIZATIONTAB = "show_tip_for_customizationtab";
    @Deprecated
    public static final String INT_TARGET_TAB_AFTER_REGISTER = "target_tab_after_onboarding";
    @Deprecated
    public static final String SHOW_AD_TIMES = "show_ad_times";
    public static final String NOTIFICATION_BADGENUMBER = "notification_badgenumber";
    public static final String UNFOLLOWED_USERS = "unfollowed_users";
    @Deprecated
    public static final String FORUM_ORDER_TYPE = "forum_order_by";
    public static final String UPDATE_FOLLOWING_TIP_SHOW = "upgrade_tip_show";

    public static final String OLD_PROPERTY_REG_ID = "old_regId";

    public static final String SHOW_REGISTER_TTID_TIMES = "register_ttid_times";
    public static final String IS_ONBOARDING_USER = "is_onboarding_user";
    public static final String LOCAL_ACCEPT_PP = "melvodex_accept_pp";

    public final static String IS_DISABLE_BIND_TID_FROM_FORUM_LOGIN = "has_disabled_bind_tid_function";
    public static final String LAST_DISMISS_FORUM_WELCOME_MESSAGE_CARD_TIMEMILLS_PREFIX = "last_dismiss_forum_welcome_message_timemills_prefix";
    public static final String LAST_DISMISS_FORUM_FOLLOW_TIP_TIME_MILLS_PREFIX = "last_dismiss_forum_follow_tip_time_mills_";
    public static final String SHOW_FORUM_FEED_DONITION_CARD = "show_forum_feed_donation_card";

    /**
     * SETTINGS_TIMEFORMAT holds the user's 24-hour choice, and SETTINGS_TIMEFORMATDEFAULT decides
     * whether that choice is used at all; see is24TimeFormat.
     */
    public static final String SETTINGS_TIMEFORMAT = "prefernece.timeformat";
    public static final String SETTINGS_TIMECHOICE = "prefernece.timechoice";
    public static final String SETTINGS_SHOWSMARTTIME = "settings_showsmarttime";
    public static final String SETTINGS_TIMEFORMATDEFAULT = "prefernece.default";
    public static final String USERAGENT = "prefernece.useragent";
    public static final String DEBUG_DIALOG_LAST_SHOW_TIME = "debug_dialog_last_show_time";
    public static final String LATEST_REGIST_TOKEN_TIME = "latest_regist_token_time_964";

    /**
     * Evaluated left to right: 1000*60*60*24 = 86,400,000 as an int, then times 7L gives the long
     * 604,800,000.
     */
    public static final long ONE_WEEK_TIME_MILLS = 1000 * 60 * 60 * 24 * 7L;

    /**
     * Name of a separate private preferences file opened by getPermanet. Values there sit apart
     * from the default store, so clearing the default store leaves them in place.
     */
    public static final String PERMANENT_PREFS = "per_prefs";
    public static final String LAST_PURCHASE_VIP_TIMEMILLS = "last_purchase_vip_timemills";
    public static final String LAST_DISPLAY_TRANSITION_VIP_TIME_MILLS = "last_display_transition_vip_time_mills";
    public static final String LAST_DISPLAY_INDEPENDENCE_DAY_VIP_ALERT_TIME_MILLS = "last_display_iden_vip_alert_time_mills";
    public static final String LAST_DISPLAY_BLACK_FRIDAY_VIP_ALERT_TIME_MILLS = "last_display_black_vip_alert_time_mills";
    public static final String VIP_PURCHASE_FAILED_TOKEN = "vip_purchase_failed_token";
    public static final String VIP_PURCHASE_FAILED_SKU = "vip_purchase_failed_sku";
    public static final String VIP_PURCHASE_FAILED_TYPE = "vip_purchase_failed_type";
    public static final String SHOW_CURRENTLY_ONLINE_CARD = "show_currently_online_card";

    @Deprecated
    public static final String LAST_DISMISS_TASKS_CARD_TIME = "last_dismiss_tasks_card_time";
    public static final String SHOW_MAIN_FEED_SUBFORUM_CARD = "show_main_feed_subforum_card";
    public static final String SHOW_FORUM_FEED_XT_PRMOTE_CARD = "show_forum_xt_promote_card";
    /**
     * Has the same value as SHOW_MAIN_FEED_SUBFORUM_CARD, so setting either key changes the one
     * shared entry.
     */
    public static final String SHOW_FORUM_FEED_RECOMMEND_SUBFORUM_CARD = "show_main_feed_subforum_card";
    public static final String FORUM_IS_SUPPORT_CMS_URL_CONFIG = "is_support_cmsurl_config";
    public static final String HAS_COMFIRM_SILENT_EMAIL_BOOL = "byo_has_confirm_silent_email";
    public static final String IS_CONNECTE_SERVICE = "is_connecte_service";
    // BYO business
    public static final String BYO_PREFS = "byo_prefs";
    /**
     * Key names for the BYO section. Whether they land in BYO_PREFS or in the default store
     * depends on which getter the caller writes through.
     */
    public static final String BYO_STRING_COLOR_PRIMARY = "primary_color";
    public static final String BYO_STRING_COLOR_SECOND = "second_color";
    public static final String BYO_STRING_COLOR_THIRD = "third_color";
    public static final String BYO_GA_ID = "byo_forum_ga_id";
    public static final String BYO_RATE_US_COUNT = "byo.rateus_count";
    public static final String BYO_DISALBE_RATE_US = "byo.rateus_disable";
    public static final String BYO_TIME_LAST_INTERSTITIAL_AD_SHOW = "INTERSTITIAL_AD_SHOW_TIMESTAMP";
    public static final String BYO_LAST_START_SESSION_TIME = "byo_last_flurry_start_session";
    public static final String BYO_LAST_REGISTER_TOKEN_TIME = "byo_last_time_send_register_token_1704";

    public static final String FIREBASE_PUSH_TOKEN = "firebase_push_token";

    public static final String GOOGLE_OR_FACEBOOK_AUTH_TAG_HANDLE = "handle";

    public static final String LAST_TIME_INTERNAL_CACHE_TIME = "LAST_TIME_INTERNAL_CACHE_TIME";
    public static final String LAST_TIME_INTERNAL_CACHE_FILE = "LAST_TIME_INTERNAL_CACHE_FILE";

    public static final String LAST_DISPLAY_NEW_YEAR_VIP_ALERT_TIME_MILLS = "last_display_new_year_alert_time_mills";
    public static final String LAST_DISPLAY_APRIL_FOOLS_VIP_ALERT_TIME_MILLS = "last_display_april_fools_vip_alert_time_mills";

    public static final String LAST_DISPLAY_MONTHLY_VIP_ALERT_TIME_MILLS = "last_display_monthly_vip_alert_time_mills";


    public static final String FORUM_GOTO_UNREAD = "goto_unread";
    public static final String FORUM_GOTO_POST= "goto_post";
    public static final String FORUM_SUBFORUM_TAB_TIP = "tip_subforum_tab";
    public static final String FORUM_THREAD_PAGE_TIP = "forum_thread_page_tip";
    public static final String FORUM_DISCUSSION_TOP_TAB_TIP = "tip_forum_discussion_top_tab";
    public static final String SELECT_BACKGROUND_COLOR_STYLE = "prefernece.colorstyle_select";
    public static final String SELECT_FOLLOW_SYSTEM_THEME = "prefernece.follow_system_theme";
    /**
     * The single app-wide default store that every helper calling get shares. Keys must therefore
     * be distinct across all of them, except where two constants share a string on purpose.
     */
    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Any exception is swallowed, so a failure is silent and the old stamp stays. After a removal
     * the key reads as 0: isBeyondOneDay and the week and month checks then report elapsed, while
     * isBeyondOneDayWithNonZero reports false.
     */
    public static void clearTimeMillsForKey(Context context, String key) {
        try {
            get(context).edit().remove(key).apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses commit, which writes to disk before returning, unlike the apply calls elsewhere. Later
     * elapsed-time checks on this key measure from this moment.
     */
    public static void updateDismissTimeMills(Context context, String key) {
        get(context).edit().putLong(key, System.currentTimeMillis()).commit();
    }

    /**
     * Returns 0 when the key was never stored, the same value the elapsed-time checks treat as
     * missing.
     */
    public static long getTimeMills(Context context, String key) {
        return get(context).getLong(key, 0);
    }

    /**
     * Opens the private BYO_PREFS file. A key written here is not visible through get, and the
     * reverse holds too.
     */
    public static SharedPreferences getByoPrefs(Context applicationContext) {
        return applicationContext.getSharedPreferences(BYO_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * For blogId "7" the key is the prefix followed by "-7". Returns 0 if
     * updateTriggerDismissBlogRelatedDiscussionsTimeMills never stored one.
     */
    public static long getLastDismissBlogRelatedDiscussionsTimeMills(Context context, String blogId) {
        return get(context).getLong(LAST_TREGGER_DISMISS_RELATED_BLOG_DISCUSSIONS_TIME_MILLS_PREFIX + "-" + blogId, 0);
    }

    /**
     * Stores the caller's timeMills, not the current time, under the same key that
     * getLastDismissBlogRelatedDiscussionsTimeMills reads.
     */
    public static void updateTriggerDismissBlogRelatedDiscussionsTimeMills(Context context, String blogId, long timeMills) {
        get(context).edit().putLong(LAST_TREGGER_DISMISS_RELATED_BLOG_DISCUSSIONS_TIME_MILLS_PREFIX + "-" + blogId, timeMills).apply();
    }

    /**
     * Returns the dash-joined id list kept for this blogId, or defaultString when none was added.
     */
    public static String getTriggerDismissBlogRelatedDiscussionsBlogIds(Context context, String blogId) {
        return get(context).getString(TRIGGER_DIMISS_RELATED_BLOG_DISCUSSIONS_BLOG_IDS_PREFIX + "-" + blogId, defaultString);
    }

    /**
     * Reads the current list, then appends "-" plus the new id. Starting empty, adding "7" then
     * "9" stores "-7-9". No duplicate check is made, so adding "7" twice gives "-7-7".
     */
    public static void updateTriggerDismissBlogRelatedDiscussionsBlogIds(Context context, String blogId, String newlyAdded) {
        String originalStoredBlogIds = getTriggerDismissBlogRelatedDiscussionsBlogIds(context, blogId);
        originalStoredBlogIds += "-" + newlyAdded;
        get(context).edit().putString(TRIGGER_DIMISS_RELATED_BLOG_DISCUSSIONS_BLOG_IDS_PREFIX + "-" + blogId, originalStoredBlogIds).apply();
    }

    /**
     * Stored as a string, so a caller needing a number must parse the result.
     */
    public static String getFontSize(Context context) {
        return get(context).getString(Prefs.EDITDISCUSSIONCARD_FONTSIZE, "0");
    }

    /**
     * Reads the same default store that get returns; "0" when unset.
     */
    public static String getUseragent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USERAGENT, "0");
    }

    /**
     * If SETTINGS_TIMEFORMATDEFAULT is true, the stored SETTINGS_TIMEFORMAT is returned, or false
     * when it is absent. Otherwise the system's 24-hour setting decides. Any exception, such as a
     * ClassCastException when either key holds a non-boolean, is printed and yields false.
     */
    public static boolean is24TimeFormat(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isDefault = prefs.getBoolean(Prefs.SETTINGS_TIMEFORMATDEFAULT, false);
            return isDefault ? prefs.getBoolean(Prefs.SETTINGS_TIMEFORMAT, false) : DateFormat.is24HourFormat(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True in three cases: no stamp (0), at least 86,400,000 ms since the stamp, or a clock now
     * behind the stamp. With stamp 1,000,000 and now 87,400,000 the difference is exactly one day,
     * so it returns true; at now 50,000,000 it returns false.
     */
    public static boolean isBeyondOneDay(Context context, String key) {
        long lastStampTime = get(context).getLong(key, 0);
        return System.currentTimeMillis() - lastStampTime >= ONE_DAY_TIME_MILLS || System.currentTimeMillis() < lastStampTime || lastStampTime == 0;
    }

    /**
     * Same test as isBeyondOneDay except that a missing stamp gives false. A stamp must be written
     * before this can ever return true.
     */
    public static boolean isBeyondOneDayWithNonZero(Context context, String key) {
        long lastStampTime = get(context).getLong(key, 0);
        if (lastStampTime == 0) {
            return false;
        }
        return System.currentTimeMillis() - lastStampTime >= ONE_DAY_TIME_MILLS || System.currentTimeMillis() < lastStampTime;
    }

    /**
     * Same rule applied to a stamp the caller already read; needPreloadAllGroupsFollowing relies
     * on it.
     */
    public static boolean isBeyondOneDayWithNonZero(long lastTime) {
        if (lastTime == 0) {
            return false;
        }
        return System.currentTimeMillis() - lastTime >= ONE_DAY_TIME_MILLS || System.currentTimeMillis() < lastTime;
    }

    /**
     * forumId 42 gives "collapse_42". FORUM_COLLAPSE_KEY is not final, so the key depends on its
     * value at call time.
     */
    public static String getForumCollapseKey(int forumId) {
        return FORUM_COLLAPSE_KEY + "_" + forumId;
    }

    /**
     * Only the key's presence counts and the stored boolean is never read. This matches
     * setCollase, which writes true or removes the key and never writes false.
     */
    public static boolean isCollapse(Context c, int forumId) {
        return get(c).contains(getForumCollapseKey(forumId));
    }

    /**
     * Removes the key instead of writing false, because isCollapse tests presence and would read a
     * stored false as collapsed.
     */
    public static void setCollase(Context c, int forumId, boolean iscollapse) {
        SharedPreferences.Editor editor = get(c).edit();
        if (iscollapse) {
            editor.putBoolean(Prefs.getForumCollapseKey(forumId), true);
        } else {
            editor.remove(Prefs.getForumCollapseKey(forumId));
        }
        editor.apply();
    }

    /**
     * Builds the two entry forms that updateUnFollowedUsers writes, "tk-<id>," and
     * "<username>-<url>,", and returns true if either occurs in the stored text. The id form is
     * built only for a non-empty id that parses to a value above 0. A non-numeric id throws
     * NumberFormatException, which is caught and leaves that builder empty. The forum form is
     * always built, and a null username or url appends as the text null.
     */
    public static boolean everUnfollowedUser(Context context, String melvodexId, String username, String url) {
        StringBuilder followingUser = new StringBuilder(),
                followingForum = new StringBuilder();
        try {
            if (StringUtil.notEmpty(melvodexId) && Integer.valueOf(melvodexId) > 0) {
                followingUser.append("tk-").append(melvodexId).append(",");
            }
        } catch (Exception ignored) {
        }
        try {
            followingForum.append(username).append("-").append(url).append(",");
        } catch (Exception ignored) {
        }
        String unfollowedUsers = getUnfollowedUsers(context);
        // an empty key would match any stored value
        return (followingUser.length() > 0 && unfollowedUsers.contains(followingUser.toString()))
                || unfollowedUsers.contains(followingForum.toString());
    }

    /**
     * Entries are concatenated, each ending in a comma, for example "tk-12,user1-host1,". Returns
     * defaultString when nothing was stored.
     */
    public static String getUnfollowedUsers(Context context) {
        return get(context).getString(UNFOLLOWED_USERS, defaultString);
    }

    /**
     * Stores exactly one form per call. Id "12" gives "tk-12,". Id "0" or an empty id with
     * username "u" and url "h" gives "u-h,". A non-numeric id throws inside the try, and the catch
     * falls back to the username form, or stores nothing when either part is null. The else branch
     * does no null check, so null parts there append as the text null.
     */
    public static void updateUnFollowedUsers(Context context, String melvodexId, String username, String url) {
        StringBuilder builder = new StringBuilder();
        try {
            if (StringUtil.notEmpty(melvodexId) && Integer.valueOf(melvodexId) > 0) {
                builder.append("tk-").append(melvodexId).append(",");
            } else {
                builder.append(username).append("-").append(url).append(",");
            }
        } catch (Exception e) {
            if (username == null || url == null) {
                return;
            }
            builder.append(username).append("-").append(url).append(",");
        }
        String orig = getUnfollowedUsers(context);
        // avoid multiple store
        if (!orig.contains(builder.toString())) {
            get(context).edit().putString(UNFOLLOWED_USERS, AppHelpers.newBuilder(orig).append(builder.toString()).toString()).apply();
        }
    }

    /**
     * Falls back to JUMP_UNREAD ("1") when the user never chose a behaviour.
     */
    public static String getLoadingBehavior(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(EDITDISCUSSIONVIEW_LOADINGBEHAVIOR, JUMP_UNREAD);
    }

    /**
     * Reads from the permanent store rather than the default one. 2,592,000,000 ms is 30 days of
     * 86,400,000 ms. Returns true on no stamp, more than 30 days elapsed, or a clock behind the
     * stamp; the test is strictly greater, so exactly 30 days gives false.
     */
    public static boolean isPermentBeyondOneMonth(Context context, String key) {
        long lastStampTime = getPermanet(context).getLong(key, 0);
        return lastStampTime == 0 || System.currentTimeMillis() - lastStampTime > 2592000000L || System.currentTimeMillis() < lastStampTime;
    }

    /**
     * Uses a strict > against 604,800,000 ms, unlike the >= in isBeyondOneDay, so exactly one week
     * after the stamp still returns false. A missing stamp or a clock behind the stamp returns
     * true.
     */
    public static boolean isBeyondOneWeek(Context context, String key) {
        long lastStampTime = Prefs.get(context).getLong(key, 0);
        return lastStampTime == 0 || System.currentTimeMillis() - lastStampTime > ONE_WEEK_TIME_MILLS || System.currentTimeMillis() < lastStampTime;
    }

    /**
     * Same 30-day rule as isPermentBeyondOneMonth, but it reads the default store, so the same key
     * name refers to a different entry in each.
     */
    public static boolean isBeyondOneMonth(Context context, String key) {
        long lastStampTime = Prefs.get(context).getLong(key, 0);
        return lastStampTime == 0 || System.currentTimeMillis() - lastStampTime > 2592000000L || System.currentTimeMillis() < lastStampTime;
    }

    /**
     * apply writes asynchronously, and any exception is swallowed, so the caller cannot learn
     * whether the value was stored.
     */
    public static void putLong(Context context, String key, long value) {
        try {
            Prefs.get(context).edit().putLong(key, value).apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns defaultValue both when the key is absent and when the read throws, for example a
     * ClassCastException when the key holds a non-long.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        try {
            return Prefs.get(context).getLong(key, defaultValue);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Opens the private PERMANENT_PREFS file. The policy-version and prominent-disclosure helpers
     * below, and isPermentBeyondOneMonth, read and write only this file.
     */
    public static SharedPreferences getPermanet(Context context) {
        return context.getSharedPreferences(PERMANENT_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Removes the groups-tab flag from the default store, so the next read returns whatever
     * default that reader passes.
     */
    public static void clearPreviousGroupTabDisplayStatus(Context context) {
        Prefs.get(context).edit().remove(FollowingGroups.PREF_KEY_SHOULD_DISPLAY_GROUPS_TAB).apply();
    }

    /**
     * Stores the app PP version the user has accepted.
     * Use {@link Prefs#getAcceptPpVersion(Context)} to get it.
     *
     * @param acceptPpVersion the newest pp version whose content has been accepted by user.
     */
    public static void updateAcceptPpVersion(Context context, int acceptPpVersion) {
        // Stored as an int in the permanent store, apart from the default store that get returns.
        getPermanet(context).edit().putInt(LAST_ACCEPT_PP_VERSION, acceptPpVersion).apply();
    }

    /**
     * Returns 0 when no version was ever stored.
     */
    public static int getAcceptPpVersion(Context context) {
        return getPermanet(context).getInt(LAST_ACCEPT_PP_VERSION, 0);
    }

    /**
     * Boolean kept in the permanent store; getAcceptProminentDisclosure reads it with a default of
     * false.
     */
    public static void updateAcceptProminentDisclosure(Context context, boolean isAccepted) {
        getPermanet(context).edit().putBoolean(ACCEPT_PROMINENT_DISCLOSURE, isAccepted).apply();
    }

    public static boolean getAcceptProminentDisclosure(Context context) {
        return getPermanet(context).getBoolean(ACCEPT_PROMINENT_DISCLOSURE, false);
    }

    /**
     * Defaults to true, so a setting that was never written counts as enabled.
     */
    public static boolean getSettingBoolean(Context context, String prefs) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefs, true);
    }

    /**
     * HINT_PREFS is declared below this method, which is allowed because it is a compile-time
     * constant.
     */
    public static SharedPreferences getHintPrefs(Context context) {
        return context.getSharedPreferences(HINT_PREFS, Context.MODE_PRIVATE);
    }

    public static final String HINT_PREFS = "hint_prefs";
    public static final String PROFILE_REGISTER = "melvodex_register";
    public static final String PROFILE_DESCRIPTION = "melvodex_description";
    public static final String PROFILE_LOCATION = "melvodex_location";

    /**
     * Takes the value before the key, the reverse of getBooleanValueForKey's key-then-default
     * order.
     */
    public static void updateBooleanValueForKey(Context context, boolean value, String key) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValueForKey(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    /**
     * Builds the same "_" plus id key that getLastPreloadForumFollowingTimeMills reads, and hands
     * an editor and that key to AppHelpers.putCurrentTime.
     */
    public static void updateLastPreloadForumFollowingTimeMills(Context context, int melvodexForumId) {
        AppHelpers.putCurrentTime(get(context).edit(), LAST_PRELOAD_FORUM_FOLLOWING_TIMEMILLS + "_" + melvodexForumId);
    }

    public static long getLastPreloadForumFollowingTimeMills(Context context, int melvodexForumId) {
        return get(context).getLong(LAST_PRELOAD_FORUM_FOLLOWING_TIMEMILLS + "_" + melvodexForumId, 0);
    }

    /**
     * Holds the one private key for global PM preloading. Its private constructor stops
     * instantiation, and the outer class can still read the private constant.
     */
    public static final class GlobalPM {
        private static final String PREFIX = "global_pm_";
        // 预加载 global pm 中所有 group users 的 following 数据
        private static final String LAST_PRELOAD_ALL_GROUPS_FOLLOWING_TIME_MILLS = PREFIX + "last_preload_all_groups_following_list_time_v1";

        private GlobalPM() {
            // to prevent instantiation
        }
    }

    /**
     * Uses the non-zero variant, so this returns false until
     * updateLastPreloadAllGroupsFollowingTimestamp has stored a stamp. After that it returns true
     * once a full day has passed or the clock is behind the stamp.
     */
    public static boolean needPreloadAllGroupsFollowing(Context context) {
        final String key = GlobalPM.LAST_PRELOAD_ALL_GROUPS_FOLLOWING_TIME_MILLS;
        final long lastPreloadFollowingTimeMills = get(context).getLong(key, 0L);
        return isBeyondOneDayWithNonZero(lastPreloadFollowingTimeMills);
    }

    /**
     * Writes the key that needPreloadAllGroupsFollowing reads.
     */
    public static void updateLastPreloadAllGroupsFollowingTimestamp(Context context) {
        final String key = GlobalPM.LAST_PRELOAD_ALL_GROUPS_FOLLOWING_TIME_MILLS;
        AppHelpers.putCurrentTime(get(context).edit(), key);
    }

    /**
     * Per-forum key built as in the following-time helpers, paired with
     * getLastPreloadForumFollowerTimeMills below.
     */
    public static void updateLastPreloadForumFollowerTimeMills(Context context, int melvodexForumId) {
        AppHelpers.putCurrentTime(get(context).edit(), LAST_PRELOAD_FORUM_FOLLOWER_TIMEMILLS + "_" + melvodexForumId);
    }

    /**
     * One global key with no id, paired with getLastPreloadTKExploreTimeMills.
     */
    public static void updateLastPreloadTKExploreTimeMills(Context context) {
        AppHelpers.putCurrentTime(get(context).edit(), LAST_PRELOAD_TK_EXPLORE_TIMEMILLS);
    }

    public static long getLastPreloadForumFollowerTimeMills(Context context, int melvodexForumId) {
        return get(context).getLong(LAST_PRELOAD_FORUM_FOLLOWER_TIMEMILLS + "_" + melvodexForumId, 0);
    }

    public static long getLastPreloadTKExploreTimeMills(Context context) {
        return get(context).getLong(LAST_PRELOAD_TK_EXPLORE_TIMEMILLS, 0);
    }

    /**
     * Only when SHOW_PROMOTE_PRO_TIME reads 0 does it pass a fresh editor to
     * AppHelpers.putCurrentTime, so the first recorded open time is kept and later calls leave it
     * alone. clearOpenTime resets it.
     */
    public static void saveOpenTime(Context context) {
        SharedPreferences sharedPreferences = get(context);
        if (sharedPreferences.getLong(Prefs.SHOW_PROMOTE_PRO_TIME, 0) == 0) {
            SharedPreferences.Editor editor = get(context).edit();
            AppHelpers.putCurrentTime(editor, Prefs.SHOW_PROMOTE_PRO_TIME);
        }
    }

    /**
     * Writes 0 instead of removing the key; saveOpenTime treats 0 the same as absent, so the next
     * saveOpenTime records again.
     */
    public static void clearOpenTime(Context context) {
        get(context).edit().putLong(Prefs.SHOW_PROMOTE_PRO_TIME, 0).apply();
    }

    /**
     * Saves the current time as the last time user purchased the Vip.
     */
    public static void saveLastVipPurchaseTimeMills(Context context) {
        // Passes the key to AppHelpers.putCurrentTime with a new editor from the default store.
        String key = LAST_PURCHASE_VIP_TIMEMILLS;
        AppHelpers.putCurrentTime(get(context).edit(), key);
    }
    
    /**
     * Holds key names only; no accessor in this class reads them.
     */
    public static final class Settings {
        public static final String ALREADY_SEE_DISABLE_APP_PUSH_TIP = "settings_already_see_disable_app_push_tip";
        public static final String ALREADY_SEE_ENABLE_APP_PUSH_TIP = "settings_already_see_enable_app_push_tip";
    }

    /**
     * LAST_CHECK_RECIEPT_TIME_MILLS is private and reached only through needCheckReceipt and
     * updateLastCheckReceiptTimeMills. VIP_CLOSE_TIME is public and does not use PREFIX.
     */
    public static final class Vip {
        private static final String PREFIX = "vip_";
        private static final String LAST_CHECK_RECIEPT_TIME_MILLS = PREFIX + "last_check_receipt_time_mills_v1";
        public static final String VIP_CLOSE_TIME = "vip_close_time";
    }

    /**
     * Checks if current time is over 24 hours since last check Vip receipt.
     */
    public static boolean needCheckReceipt(Context context) {
        // Returns true when at least 86,400,000 ms have passed since the stored check, when the
        // clock reads 0 or less, or when now is at or before the stored stamp. With nothing stored
        // the stamp is 0, so any current epoch time returns true. Because the last test is <=, a
        // stamp equal to now also returns true; last 1,000 and now 1,000 gives true.
        long current = System.currentTimeMillis();
        long lastCheckReceiptTimeStamp = get(context).getLong(Prefs.Vip.LAST_CHECK_RECIEPT_TIME_MILLS, 0);
        return current - lastCheckReceiptTimeStamp >= ONE_DAY_TIME_MILLS || current <= 0 || current <= lastCheckReceiptTimeStamp;
    }

    /**
     * Writes the key that needCheckReceipt reads, restarting its one-day window.
     */
    public static void updateLastCheckReceiptTimeMills(Context context) {
        String key = Vip.LAST_CHECK_RECIEPT_TIME_MILLS;
        AppHelpers.putCurrentTime(get(context).edit(), key);
    }

    /**
     * The key resolves to "tk_following_groups_should_display_groups_tab".
     * clearPreviousGroupTabDisplayStatus removes it.
     */
    public static final class FollowingGroups {
        public static final String
                PREFIX = "tk_following_groups_",
                PREF_KEY_SHOULD_DISPLAY_GROUPS_TAB = PREFIX + "should_display_groups_tab";
    }

    /**
     * Private key "app_home_last_visit_tab", read and written only by the two methods below.
     */
    public static final class AppHome {
        private static final String PREFIX = "app_home_";
        private static final String LAST_VISIT_TAB = PREFIX + "last_visit_tab";

        private AppHome() {
        }
    }

    /**
     * Returns the caller's defaultValue when no tab has been saved.
     */
    public static String getLastVisitAppHomeTab(Context context, String defaultValue) {
        return get(context).getString(AppHome.LAST_VISIT_TAB, defaultValue);
    }

    public static void saveLastVisitAppHomeTab(Context context, String tabName) {
        get(context).edit().putString(AppHome.LAST_VISIT_TAB, tabName).apply();
    }

    public static final class Ads {
        // timestamp of the last time a display.io interstitial ad was shown
        public static final String PREF_KEY_LAST_SHOW_DISPLAY_IO_INTERSTITIAL_ADS_TIME_MILLS = "tk_display_io_last_show_interstitial_ads_time_mills";
    }

    /**
     * A non-static inner class, but its fields are compile-time constants, so they are used as
     * Tracking.APP_STARTED without any instance.
     */
    public class Tracking {
        public static final String APP_STARTED = "app_started", INSTALL_TRACKED = "install_tracked";
    }

    /**
     * Token, type and SKU of a failed purchase are stored under three separate keys. Each getter
     * below returns defaultString when its key was never written.
     */
    public static void saveVipPurchaseFailedToken(Context context, String token) {
        get(context).edit().putString(VIP_PURCHASE_FAILED_TOKEN, token).apply();
    }

    public static String getVipPurchaseFailedToken(Context context) {
        return get(context).getString(VIP_PURCHASE_FAILED_TOKEN, defaultString);
    }

    public static void saveVipPurchaseFailedType(Context context, String type) {
        get(context).edit().putString(VIP_PURCHASE_FAILED_TYPE, type).apply();
    }

    public static String getVipPurchaseFailedType(Context context) {
        return get(context).getString(VIP_PURCHASE_FAILED_TYPE, defaultString);
    }

    public static void saveVipPurchaseFailedSku(Context context, String sku) {
        get(context).edit().putString(VIP_PURCHASE_FAILED_SKU, sku).apply();
    }

    public static String getVipPurchaseFailedSku(Context context) {
        return get(context).getString(VIP_PURCHASE_FAILED_SKU, defaultString);
    }

    /**
     * Both draft helpers pass the caller's prefix to CacheStringHelper.appendSuffix, each with its
     * own fixed suffix, so a draft's content and subject use keys built from the same prefix.
     */
    public static String getDraftContentKey(String prefix) {
        return CacheStringHelper.appendSuffix(prefix, "|draft_content");
    }

    public static String getDraftSubjectKey(String prefix) {
        return CacheStringHelper.appendSuffix(prefix, "|draft_subject");
    }

    /**
     * ttid "5" gives the key "already_start_first_topic5".
     */
    public static void alreadyStartFirstTopic(Context context, String ttid) {
        Prefs.get(context).edit().putBoolean(Prefs.ALREADY_START_FIRST_TOPIC + ttid, true).apply();
    }

    /**
     * Returns the stored flag, which is false until alreadyStartFirstTopic has run with the same
     * ttid.
     */
    public static boolean shouldShowAlreadyStartFirstTopic(Context context, String ttid) {
        return Prefs.get(context).getBoolean(Prefs.ALREADY_START_FIRST_TOPIC + ttid, false);
    }

    /**
     * Same per-ttid key scheme as alreadyStartFirstTopic, with ALREADY_SHARE_CONTACTS as the base.
     */
    public static void alreadyShareToYourContacts(Context context, String ttid) {
        Prefs.get(context).edit().putBoolean(Prefs.ALREADY_SHARE_CONTACTS + ttid, true).apply();
    }

    /**
     * Returns false until alreadyShareToYourContacts has run with the same ttid.
     */
    public static boolean shouldShowAlreadyShareToYourContacts(Context context, String ttid) {
        return Prefs.get(context).getBoolean(Prefs.ALREADY_SHARE_CONTACTS + ttid, false);
    }

}

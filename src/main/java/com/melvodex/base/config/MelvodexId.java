/*
 * Keeps the signed-in account's state in shared preferences and answers typed questions about it,
 * plus an in-memory per-forum dislike throttle. saveMelvodexId copies fields from a server JSON
 * response into the preferences. The getters read them back with fixed defaults, and checks such
 * as isMelvodexIdLogin, isSilentUser, isNormalUser and isConfirmed combine those reads. The one
 * instance comes from SingletonHolder, and getInstance must run before any read or write because
 * it is what fills mPrefs. The dislike records sit in a list apart from the preferences, changed
 * by doDisLike and undoDisLike.
 */
package com.melvodex.base.config;

import android.content.SharedPreferences;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Singleton over the preferences that hold Melvodex ID account state, plus an in-memory list of
 * dislike records.
 */
public class MelvodexId {

	/**
	 * Consent codes stored under KEY_GDPR. getConsentStatusCode falls back to NON_PERSONALIZED (0)
	 * when nothing is stored, so UNKNOWN (-1) is reported only after a response carried it.
	 */
	public static final int VALUE_GDPR_UNKNOWN = -1;
	public static final int VALUE_GDPR_NON_PERSONALIZED = 0;
	public static final int VALUE_GDPR_PERSONALIZED = 1;

	private static final String KEY_ACCOUNT_NUMBER = "account_number";

	public static final String KEY_AUID = "melvodex_auid";
	public static final String KEY_USERNAME = "username";
	// for Melvodex ID
	public static final String KEY_TOKEN = "token";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_STATUS = "status";
	public static final String KEY_HASACCOUNTS = "tapatalkhasaccount";
	public static final String KEY_VIP = "vip";
	public static final String KEY_VIP_LIGHT_HOUSE = "vip_lh";
	public static final String KEY_GDPR = "gdpr";
	public static final String KEY_PRO = "pro";
	public static final String KEY_HASPASSWORD = "has_password";
	public static final String KEY_FORCE_TTID_USERNAME = "force_ttid_username";
	public static final String KEY_VIP_STATUS = "vip_status";
	public static final String KEY_VIP_PLUS = "vip_plus";
	public static final String PREFSKEY_TAPATALKID_EMAIL_RESEND = "email_resend_status";
	public final static String KEY_LIGHT_HOUSE_POPUP = "lightHousePopup";
	private static final String KEY_REGISTER_TIME = "tid_register_time";
	private static final String KEY_MONTHLY_VIP_ALERT_INTERVAL = "monthlyVIPAlert";
	private static final String KEY_PROMOTE_PRO_POPUP_INTERVAL = "promotePro";
	private static final String KEY_GIVE_AWARD_POPUP_LIKE_INTERVAL = "awardPopupLikeInterval";
	private static final String KEY_INDEPENDENCE_DAY_VIP_ALERT_INTERVAL = "independenceDayVIPAlert";
	private static final String KEY_BLACK_FRIDAY_VIP_ALERT_INTERVAL = "blackFridayVIPAlert";
	private static final String KEY_APRIL_FOOLS_VIP_ALERT_INTERVAL = "aprilFoolsVIPAlert";
	public static final String IABTCF_SUBJECT_TO_GDPR = "IABTCF_gdprApplies";

	/**
	 * Default for string reads; getToken treats a stored value equal to this as no token and
	 * returns null instead.
	 */
	private static String defaultStringValue = "";

	@Deprecated
	public final static String KEY_CAN_MODIFY_USERNAME = "tapatalkid_can_modify_username";

	private SharedPreferences mPrefs;
	public final static long POPUP_INTEVAL_FIRST_TIME = 0;
	public final static long POPUP_INTEVAL_EACH_ACTION = 1;
	/**
	 * Interval defaults are in seconds (one day is 86400), except ONE_WEEK_MINUTES (7*24*60 =
	 * 10080), which backs the give-award interval counted in minutes.
	 */
	public final static long ONE_DAY_SECONDS = 24*60*60;
	public final static long ONE_WEEK_SECONDS = 7*24*60*60;
	public final static long ONE_WEEK_MINUTES = 7*24*60;
	public final static long ONE_MONTH_SECONDS = 30*24*60*60;
	public static final long FORTY_FIVE_DAYS_SECONDS = 45*24*60*60;

	private MelvodexId() {}

	/**
	 * SingletonHolder builds the instance through this constructor; the int argument is ignored.
	 */
	public MelvodexId(int i) {
		this();
	}

	/**
	 * No getter or setter checks mPrefs for null, so they work only after getInstance has run this
	 * at least once.
	 */
	private void checkPrefs() {
		if (mPrefs == null) {
			mPrefs = Prefs.get(TKBaseApplication.getInstance().getApplicationContext());
		}
	}

	//Using static inner class implementations of singletons

	public static class SingletonHolder
	{
		/**
		 * The JVM initialises the holder class on its first use, so the instance is built lazily
		 * and only once, even across threads.
		 */
		private static final MelvodexId instance = new MelvodexId(0);

		private SingletonHolder() {}

		public static MelvodexId get() {
			return instance;
		}
	}

	public static MelvodexId getInstance(){
		MelvodexId instance = SingletonHolder.get();
		instance.checkPrefs();
		return instance;
	}

	/**
	 * commit writes synchronously before returning, unlike saveMelvodexId, which ends with apply.
	 */
	public void saveMelvodexIdData(String key, String value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public void saveMelvodexIdData(String key, boolean value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void saveMelvodexIdData(String key, int value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public String getMelvodexIdEmail() {
		return mPrefs.getString(KEY_EMAIL, defaultStringValue);
	}

	public int getAccountNumber() {
		return mPrefs.getInt(KEY_ACCOUNT_NUMBER, -1);
	}

	/**
	 * A stored status of "1" counts only while a Melvodex ID login exists.
	 */
	public boolean isConfirmed() {
		String status = mPrefs.getString(KEY_STATUS, defaultStringValue);
		if (getInstance().isMelvodexIdLogin() && "1".equals(status)) {
			return true;
		}
		return false;
	}

	public boolean isHasAccounts() {
		return mPrefs.getBoolean(KEY_HASACCOUNTS, false);
	}

	/**
	 * A positive vip_status wins; otherwise the string flag must be exactly "1". For example,
	 * vip_status 0 with vip "1" gives true, and vip_status 2 gives true whatever the string is.
	 */
	public boolean isVIP() {
		Integer vipStatus = mPrefs.getInt(KEY_VIP_STATUS, 0);
		if (vipStatus > 0) return true;

		String value = mPrefs.getString(KEY_VIP, defaultStringValue);
		return "1".equals(value);
	}

	@Deprecated
	public  boolean isLightHouse(){
		return mPrefs.getBoolean(KEY_VIP_LIGHT_HOUSE, false);
	}

	public long getLightHousePopupIntervalSeconds() {
		return mPrefs.getLong(KEY_LIGHT_HOUSE_POPUP, ONE_WEEK_SECONDS);
	}

	public long getMonthlyVipAlertIntervalSeconds() {
		return mPrefs.getLong(KEY_MONTHLY_VIP_ALERT_INTERVAL, ONE_MONTH_SECONDS);
	}

	public long getPromoteProPopupIntervalSeconds() {
		return mPrefs.getLong(KEY_PROMOTE_PRO_POPUP_INTERVAL, FORTY_FIVE_DAYS_SECONDS);
	}

	public long getGiveAwardPopupLikeIntervalMins() {
		return mPrefs.getLong(KEY_GIVE_AWARD_POPUP_LIKE_INTERVAL, ONE_WEEK_MINUTES);
	}

	public long getIndependenceDayAlertIntervalSeconds(){
		return mPrefs.getLong(KEY_INDEPENDENCE_DAY_VIP_ALERT_INTERVAL, ONE_DAY_SECONDS);
	}

	public long getBlackFridayAlertIntervalSeconds() {
		return mPrefs.getLong(KEY_BLACK_FRIDAY_VIP_ALERT_INTERVAL, ONE_DAY_SECONDS);
	}

	public long getAprilFoolsAlertIntervalSeconds() {
		return mPrefs.getLong(KEY_APRIL_FOOLS_VIP_ALERT_INTERVAL, ONE_DAY_SECONDS);
	}

	// shares the Black Friday interval
	public long getNewYearAlertIntervalSeconds() {
		return mPrefs.getLong(KEY_BLACK_FRIDAY_VIP_ALERT_INTERVAL, ONE_DAY_SECONDS);
	}

	
	public boolean getConsentStatus() {
		int isPersonalized = getConsentStatusCode();
		if (isPersonalized == VALUE_GDPR_PERSONALIZED) {
			return true;
		}
		return false;
	}

	public int getConsentStatusCode() {
		// With the key absent this yields 0, so getConsentStatus is false and isGdprUnknown is
		// false.
		int isPersonalized = mPrefs.getInt(KEY_GDPR, VALUE_GDPR_NON_PERSONALIZED);
		return isPersonalized;
	}
	
	public boolean isGdprUnknown(){
		return VALUE_GDPR_UNKNOWN == getConsentStatusCode();
	}

	public boolean isAlsoProUser(){
		return mPrefs.getBoolean(KEY_PRO, false);
	}

	public boolean hasPassword() {
		// The default is 1, so an account whose flag was never stored counts as having a password.
		return (1 == mPrefs.getInt(KEY_HASPASSWORD, 1));
	}

	public boolean isForceTtidUserName() {
		return mPrefs.getBoolean(KEY_FORCE_TTID_USERNAME, false);
	}

	public boolean isVipPlus() {
		return mPrefs.getBoolean(KEY_VIP_PLUS, false);
	}
	
	public boolean isRealVip() {
		return isVIP() || isVipPlus();
	}

	/**
	 * Both an absent key and an empty stored string come back as null, so callers only need a null
	 * check.
	 */
	public String getToken() {
		String token = mPrefs.getString(KEY_TOKEN, defaultStringValue);
		if (!defaultStringValue.equals(token)) {
			return token;
		}
		return null;
	}

	public int getAuid() {
		return mPrefs.getInt(KEY_AUID, -1);
	}

	public String getUsername() {
		return mPrefs.getString(KEY_USERNAME, defaultStringValue);
	}

	public boolean isMelvodexIdLogin() {
		// Login needs both a stored AUID other than -1 and a non-empty token; either alone is not
		// enough.
		return getAuid() != -1 && !StringUtil.isEmpty(getToken());
	}

	public boolean isNormalUser() {
		if (isMelvodexIdLogin() && !isSilentUser()) {
			return true;
		}
		return false;
	}

	/**
	 * A silent user is logged in but has no stored email; isNormalUser is the logged-in
	 * complement.
	 */
	public boolean isSilentUser() {
		if (isMelvodexIdLogin() && StringUtil.isEmpty(getMelvodexIdEmail())) {
			return true;
		}
		return false;
	}

	public boolean isResend() {
		String isResend = mPrefs.getString(PREFSKEY_TAPATALKID_EMAIL_RESEND, "0");
		if ("1".equals(isResend)) {
			return true;
		}
		return false;
	}

	/**
	 * Most keys overwrite stored values only when present, and empty strings never replace a
	 * stored username, email, status, vip flag or token. All edits go into one editor, so any
	 * exception returns false and none of them are applied.
	 */
	public boolean saveMelvodexId(JSONObject data, boolean isTapauthToken) {
		SharedPreferences.Editor editor = mPrefs.edit();
		JSONUtil jsonUtil = new JSONUtil(data);

		try {
			if (jsonUtil.has(KEY_USERNAME)) {
				String username = jsonUtil.optString(KEY_USERNAME, null);
				if (!StringUtil.isEmpty(username)) {
					editor.putString(KEY_USERNAME, username);
				}
			}

			if (jsonUtil.has(KEY_EMAIL)) {
				String email = jsonUtil.optString(KEY_EMAIL, null);
				if (!StringUtil.isEmpty(email)) {
					editor.putString(KEY_EMAIL, email);
				}
			}

			if (jsonUtil.has("has_accounts")) {
				editor.putBoolean(KEY_HASACCOUNTS, jsonUtil.optBoolean("has_accounts"));
			}

			// AUID and token are taken only from token responses; an au_id of zero or below is
			// ignored.
			if (isTapauthToken) {
				if(jsonUtil.has("au_id")) {
					int aid = jsonUtil.optInteger("au_id");
					if (aid > 0) {
						editor.putInt(KEY_AUID, aid);
					}
				}

				if (jsonUtil.has("token")) {
					String token = jsonUtil.optString("token");
					if (!StringUtil.isEmpty(token)) {
						editor.putString(KEY_TOKEN, token);
					}
				}
			}


			// is_activated takes precedence over activated when both are present.
			String status = null;
			if (jsonUtil.has("is_activated")) {
				status = jsonUtil.optString("is_activated", null);
			}else if (jsonUtil.has("activated")){
				status = jsonUtil.optString("activated", null);
			}
			if (!StringUtil.isEmpty(status)) {
				editor.putString(KEY_STATUS, status);
			}

			if (jsonUtil.has(KEY_VIP_STATUS)) {
				// A null result leaves the stored vip_status unchanged.
				Integer vipStatus = jsonUtil.optInteger(KEY_VIP_STATUS, null);
				if (vipStatus != null) {
					editor.putInt(KEY_VIP_STATUS, vipStatus);
				}
			}

			if (jsonUtil.has(KEY_VIP)) {
				String vip = jsonUtil.optString(KEY_VIP, null);
				if (!StringUtil.isEmpty(vip)) {
					editor.putString(KEY_VIP, vip);
				}
			}


			if (jsonUtil.has("register")) {
				editor.putLong(KEY_REGISTER_TIME, jsonUtil.optLong("register", 0));
			}

			if (jsonUtil.has(KEY_GDPR)) {
				editor.putInt(KEY_GDPR, jsonUtil.optInteger(KEY_GDPR, VALUE_GDPR_NON_PERSONALIZED));
			}

			if (jsonUtil.has(KEY_HASPASSWORD)) {
				editor.putInt(KEY_HASPASSWORD, jsonUtil.optInteger(KEY_HASPASSWORD, 1));
			}

			if (jsonUtil.has(KEY_ACCOUNT_NUMBER)) {
				editor.putInt(KEY_ACCOUNT_NUMBER, jsonUtil.optInteger(KEY_ACCOUNT_NUMBER, -1));
			}

			if (jsonUtil.has(KEY_FORCE_TTID_USERNAME)) {
				editor.putBoolean(KEY_FORCE_TTID_USERNAME, jsonUtil.optBoolean(KEY_FORCE_TTID_USERNAME));
			}

			if (jsonUtil.has(KEY_VIP_PLUS)) {
				boolean isVipPlus = jsonUtil.optBoolean(KEY_VIP_PLUS);
				editor.putBoolean(KEY_VIP_PLUS, isVipPlus);
			}

			if (jsonUtil.has(KEY_VIP_LIGHT_HOUSE)) {
				editor.putBoolean(KEY_VIP_LIGHT_HOUSE, jsonUtil.optBoolean(KEY_VIP_LIGHT_HOUSE, false));
			}

			// These are written on every save, so a response without them resets pro to false and
			// the four intervals to their defaults.
			editor.putBoolean(KEY_PRO, jsonUtil.optBoolean(KEY_PRO, false));
			editor.putLong(KEY_LIGHT_HOUSE_POPUP, jsonUtil.optLong(KEY_LIGHT_HOUSE_POPUP, ONE_WEEK_SECONDS));
			editor.putLong(KEY_MONTHLY_VIP_ALERT_INTERVAL, jsonUtil.optLong(KEY_MONTHLY_VIP_ALERT_INTERVAL, ONE_MONTH_SECONDS));
			editor.putLong(KEY_PROMOTE_PRO_POPUP_INTERVAL, jsonUtil.optLong(KEY_PROMOTE_PRO_POPUP_INTERVAL, FORTY_FIVE_DAYS_SECONDS));
			editor.putLong(KEY_GIVE_AWARD_POPUP_LIKE_INTERVAL, jsonUtil.optLong(KEY_GIVE_AWARD_POPUP_LIKE_INTERVAL, ONE_WEEK_MINUTES));

		} catch (Exception e) {
			return false;
		}
		// apply writes to disk in the background, but reads through the same SharedPreferences see
		// the new values at once.
		editor.apply();
		return true;
	}

	public long getRegisterTimeSeconds() {
        return mPrefs.getLong(KEY_REGISTER_TIME, 0);
	}

	public TIDSignActionType getLogInType() {
		// When the key is absent, SIGN_IN's name is the default. A stored string that is not a
		// constant name makes valueOf throw IllegalArgumentException.
		return TIDSignActionType.valueOf(mPrefs.getString("tapatalkid_login_type", TIDSignActionType.SIGN_IN.toString()));
	}

	/**
	 * Falls back from username to email, and to "" when both are empty.
	 */
	public String getUsernameOrEmail() {
		String usernameOrEmail = getUsername();
		if (StringUtil.isEmpty(usernameOrEmail)) {
			usernameOrEmail = getMelvodexIdEmail();
		}
		return StringUtil.isEmpty(usernameOrEmail) ? "" : usernameOrEmail;
	}

	/**
	 * Returns Long.MIN_VALUE when the dislike is allowed, or else the minutes left in a 4-hour
	 * wait (14400 s) per forum. VIPs always pass. A repeat dislike of the same post leaves its
	 * time unchanged. If another post in the forum was disliked 3600 s ago, this returns 240 - 60
	 * = 180. After 4 hours that record is reused for the new post with a fresh time. A forum with
	 * no record gets a new one.
	 */
	public Long doDisLike(int forumId, String postId) {
		if (isVIP()) {
			return Long.MIN_VALUE;
		}
		boolean hasRecord = false;
		for (DislikeRecord record : mDislikeRecords) {
			if (record.getForumId() == forumId) {
				if (record.getPostId().equals(postId)) {
					hasRecord = true;
				} else {
					// Seconds since that forum's last recorded dislike, using integer division of
					// the clock.
					long timeInterval = (System.currentTimeMillis()/1000) - record.getLastDislikeTime();
					if (timeInterval < 60*60*4) {
						// 4 hours
						return 60*4 - timeInterval/60;
					} else {
						//time interval > 4hours, but has other record
						record.setPostId(postId);
						record.setLastDislikeTime(System.currentTimeMillis()/1000);
						return Long.MIN_VALUE;
					}
				}
			}
		}
		if (!hasRecord) {
			DislikeRecord newRecord = new DislikeRecord(forumId, postId, System.currentTimeMillis()/1000);
			mDislikeRecords.add(newRecord);
		}
		return Long.MIN_VALUE;
	}
	/**
	 * The break after remove is needed: continuing the for-each over a list just changed would
	 * throw ConcurrentModificationException. Only the first matching record goes.
	 */
	public void undoDisLike(int forumId, String postId) {
		for (DislikeRecord record : mDislikeRecords) {
			if (record.getForumId() == forumId) {
				if (record.getPostId().equals(postId)) {
					mDislikeRecords.remove(record);
					break;
				}
			}
		}
	}

	/**
	 * The getter hands out this same list, not a copy, and the setter replaces it outright, so
	 * outside changes reach doDisLike directly.
	 */
	private ArrayList<DislikeRecord> mDislikeRecords = new ArrayList<>();

	public ArrayList<DislikeRecord> getmDislikeRecords() {
		return mDislikeRecords;
	}

	public void setmDislikeRecords(ArrayList<DislikeRecord> mDislikeRecords) {
		this.mDislikeRecords = mDislikeRecords;
	}

	/**
	 * One forum's most recent dislike; lastDislikeTime is in epoch seconds.
	 */
	public static class DislikeRecord{
		int forumId;
		String postId;
		Long lastDislikeTime;

		public DislikeRecord(int forumId, String postId, Long lastDislikeTime) {
			this.forumId = forumId;
			this.postId = postId;
			this.lastDislikeTime = lastDislikeTime;
		}

		public int getForumId() {
			return forumId;
		}

		public Long getLastDislikeTime() {
			return lastDislikeTime;
		}

		public String getPostId() {
			return postId;
		}

		public void setForumId(int forumId) {
			this.forumId = forumId;
		}

		public void setLastDislikeTime(Long lastDislikeTime) {
			this.lastDislikeTime = lastDislikeTime;
		}

		public void setPostId(String postId) {
			this.postId = postId;
		}
	}



}

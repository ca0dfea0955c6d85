/*
 * Receives Google Cloud Messaging callbacks. On registration it reports the device token to the
 * server. On each push message it decides whether to show a notification and of which kind.
 * onMessage filters on the global switch and on whether the message's forum and user match a
 * stored favourite, then generateNotification dispatches on the "type" extra to one builder per
 * kind. Each builder looks up the forum, reads the ringtone and vibrate preferences, checks a
 * per-forum switch, bumps a per-key counter in the "notification" preferences, and posts under an
 * id derived from the forum URL and that key; broadcast messages skip the user check and take
 * their own path.
 */
package com.syledor.melvodexHD;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gcm.GCMBaseIntentService;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.alarm.NotificationSetting;
import com.syledor.tapatalkpro.alarm.notification.ConvNotification;
import com.syledor.tapatalkpro.alarm.notification.LikeNotification;
import com.syledor.tapatalkpro.alarm.notification.NewTopicNotification;
import com.syledor.tapatalkpro.alarm.notification.PmNotification;
import com.syledor.tapatalkpro.alarm.notification.QuoteNotification;
import com.syledor.tapatalkpro.alarm.notification.SubscribeNotification;
import com.syledor.tapatalkpro.alarm.notification.TagNotification;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.Util;

import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// The GCM base service uses this sender id when registering and accepting messages.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// A stored account id of 0 means none, so the au_id parameter is appended only when a
		// nonzero value has been saved.
		int au_id = Prefs.get(context).getInt("melvodex_auid", 0);
		// The query carries an MD5 hash of the device MAC address as device id, the GCM token, and
		// the default locale in its toString form, for example "en_US".
		String url = MelvodexJsonEngine.REGIEST
				+ "?"
				+ "device_id="
				+ Util.getMD5(Util.getMacAddress(context))
				+ "&token=" + registrationId + "&language="
				+ Locale.getDefault().toString();
		if (au_id != 0) {
			url += "&au_id=" + au_id;
		}
		// Sends the assembled registration request to the server; the result is not examined here.
		MelvodexJsonEngine.callLogin(url);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Global notifications switch, read from the same "notificationsetting" file the builders
		// use for their per-forum switches; it defaults to on when never saved.
		SharedPreferences spcheck = context.getSharedPreferences(
				"notificationsetting", Context.MODE_PRIVATE);
		boolean checked = spcheck.getBoolean(context.getResources().getString(
				R.string.notificationchecked), true);
		String uid = intent.getExtras().getString("uid");
		String fid = intent.getExtras().getString("fid");
		// The forum is looked up by the message's fid; a null result means it is not a stored
		// favourite, which blocks every non-broadcast type.
		FavoriateSqlHelper mFavoriateSqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum melvodexForum = mFavoriateSqlHelper
				.getFavrivateById(fid);
		String type = intent.getExtras().getString("type");
		// If uid is missing, uid.equals throws; that exception and any thrown while building or
		// posting the notification are caught and discarded, so no notification appears.
		try {
			// Broadcasts always pass; others need notifications enabled and a matching forum user
			if ("bc".equals(type) || (checked && (null != melvodexForum)
					&& uid.equals(melvodexForum.getUserId()))) {
				generateNotification(context, intent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// Defers to the base class, whose return value tells GCM whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Routes the message to the builder for its "type" extra; a type matching none of the listed
	 * values produces nothing. The "notification" preferences passed down hold the running
	 * counters that each builder keys by forum and kind.
	 */
	private static void generateNotification(Context context, Intent intent) {
		final SharedPreferences sp = context.getSharedPreferences(
				"notification", Context.MODE_PRIVATE);
		final SharedPreferences notificationsetting = context
				.getSharedPreferences("notificationsetting",
						Context.MODE_PRIVATE);
		String type = intent.getExtras().getString("type");
		if ("pm".equals(type)) {
			notifyPmNotification(context, intent, sp);

		} else if ("conv".equals(type)) {
			notifyConversationNotification(context, intent, sp);
		} else if ("sub".equals(type)) {
			notifySubscribeTopicNotifycation(context, intent, sp);
		} else if ("like".equals(type)) {
			notifyLikenotification(context, intent, sp);
		} else if ("quote".equals(type)) {
			notifyQuoteNotifycation(context, intent, sp);
		} else if ("tag".equals(type)) {
			notifyTagNotification(context, intent, sp);
		} else if ("newtopic".equals(type)) {
			notifyNewTopicNotification(context, intent, sp);
		} else if ("bc".equals(type)) {
			getBroadcastNotification(context, intent);
		}

	}

	/**
	 * Posts or updates the private-message notification for one forum. The key is fid + "pm" with
	 * no message id, so all PMs from a forum share one counter and one notification slot.
	 */
	private static void notifyPmNotification(Context context, Intent intent,
			SharedPreferences sp) {
		String uid = intent.getExtras().getString("uid");
		String author = intent.getExtras().getString("author");
		String fid = intent.getExtras().getString("fid");
		String title = intent.getExtras().getString("title");
		String did = intent.getExtras().getString("did");
		FavoriateSqlHelper favsqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum tf = favsqlHelper.getFavrivateById(fid);

		// The ringtone URI comes from app preferences, falling back to the system notification
		// sound string.
		String mRingtoneUri = Prefs.get(context).getString("melvodex_ringtone",
				"content://settings/system/notification_sound");
		Uri uri = (mRingtoneUri == null ? null : Uri.parse(mRingtoneUri));
		Boolean isVibrage = false;
		// A flag value of 0 means vibrate is on; any other value leaves it off.
		int result = NotificationSetting.getVibrateFlag(context);
		if (result == 0) {
			isVibrage = true;
		}

		SharedPreferences isSupportNotification = context
				.getSharedPreferences("notificationsetting",
						Context.MODE_PRIVATE);
		if (null != tf) {
			// The per-forum switch key is the forum id followed by the private-message string
			// resource; it defaults to on.
			if (isSupportNotification.getBoolean(tf.getId()
					+ context.getResources().getString(
							R.string.privatemessagenotification), true)) {
				String key = fid + "pm";
				// Counter example: with key "12pm" stored as 2, the notification is built and
				// numbered 3, and 3 is written back before posting.
				int count = sp.getInt(key, 0);
				Notification nt = PmNotification.getPmNotification(context, tf,
						author, count + 1, uri, isVibrage, did, tf
								.getUserName(), title, key);
				nt.number = count + 1;
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(key, nt.number);
				// commit writes synchronously, so the new count is on disk before the next message
				// reads it.
				edit.commit();

				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// The id is the hash of the forum URL plus the key, so a later PM for the same
				// forum replaces this notification instead of adding another.
				mNotificationManager.notify((tf.getUrl() + key).hashCode(), nt);
			}
		}
	}

	/**
	 * Conversation messages share the private-message switch but keep their own counter under fid
	 * + "conversation".
	 */
	private static void notifyConversationNotification(Context context,
			Intent intent, SharedPreferences sp) {
		String uid = intent.getExtras().getString("uid");
		String author = intent.getExtras().getString("author");
		String fid = intent.getExtras().getString("fid");
		String title = intent.getExtras().getString("title");
		String did = intent.getExtras().getString("did");
		String pid = intent.getExtras().getString("pid");

		FavoriateSqlHelper favsqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum tf = favsqlHelper.getFavrivateById(fid);

		String mRingtoneUri = Prefs.get(context).getString("melvodex_ringtone",
				"content://settings/system/notification_sound");
		Uri uri = (mRingtoneUri == null ? null : Uri.parse(mRingtoneUri));
		Boolean isVibrage = false;
		int result = NotificationSetting.getVibrateFlag(context);
		if (result == 0) {
			isVibrage = true;
		}

		SharedPreferences isSupportNotification = context
				.getSharedPreferences("notificationsetting",
						Context.MODE_PRIVATE);
		if (null != tf) {
			if (isSupportNotification.getBoolean(tf.getId()
					+ context.getResources().getString(
							R.string.privatemessagenotification), true)) {
				String key = fid + "conversation";
				int count = sp.getInt(key, 0);

				// pid must parse as an integer, and the value passed on is one less; "5" becomes
				// 4. A non-numeric or missing pid throws, and onMessage's catch discards the
				// exception.
				Notification nt = ConvNotification.getConvNotification(context,
						tf, author, count + 1, uri, isVibrage, did, tf
								.getUserName(), title, Integer.parseInt(pid) - 1, key);
				nt.number = count + 1;
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(key, nt.number);
				edit.commit();
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify((tf.getUrl() + key).hashCode(), nt);
			}
		}

	}

	/**
	 * Subscribed-topic notification, gated by the subscribe-topic switch, with one counter and one
	 * slot per forum under fid + "subscribe".
	 */
	private static void notifySubscribeTopicNotifycation(Context context,
			Intent intent, SharedPreferences sp) {
		String uid = intent.getExtras().getString("uid");
		String author = intent.getExtras().getString("author");
		String fid = intent.getExtras().getString("fid");
		String title = intent.getExtras().getString("title");
		String did = intent.getExtras().getString("did");
		String pid = intent.getExtras().getString("pid");
		FavoriateSqlHelper favsqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum tf = favsqlHelper.getFavrivateById(fid);

		String mRingtoneUri = Prefs.get(context).getString("melvodex_ringtone",
				"content://settings/system/notification_sound");
		Uri uri = (mRingtoneUri == null ? null : Uri.parse(mRingtoneUri));
		Boolean isVibrage = false;
		int result = NotificationSetting.getVibrateFlag(context);
		if (result == 0) {
			isVibrage = true;
		}

		SharedPreferences isSupportNotification = context
				.getSharedPreferences("notificationsetting",
						Context.MODE_PRIVATE);
		if (null != tf) {
			if (isSupportNotification.getBoolean(tf.getId()
					+ context.getResources().getString(
							R.string.subscribetopicnotification), true)) {
				String key = fid + "subscribe";
				int count = sp.getInt(key, 0);

				// The null argument and pid are passed through to the builder unchanged; the
				// stored number and the displayed number are both count + 1.
				Notification nt = SubscribeNotification
						.getSubscribeNotification(context, tf, author,
								count + 1, uri, isVibrage, did, tf
										.getUserName(), title, null, pid, key);
				nt.number = count + 1;
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(key, count + 1);
				edit.commit();
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify((tf.getUrl() + key).hashCode(), nt);
			}
		}

	}

	/**
	 * Likes are keyed by forum and did, so each did gets its own counter and notification slot;
	 * fid "12" and did "88" give key "12like88".
	 */
	private static void notifyLikenotification(Context context, Intent intent,
			SharedPreferences sp) {
		String uid = intent.getExtras().getString("uid");
		String author = intent.getExtras().getString("author");
		String fid = intent.getExtras().getString("fid");
		String title = intent.getExtras().getString("title");
		String did = intent.getExtras().getString("did");
		String pid = intent.getExtras().getString("pid");
		FavoriateSqlHelper favsqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum tf = favsqlHelper.getFavrivateById(fid);

		String mRingtoneUri = Prefs.get(context).getString("melvodex_ringtone",
				"content://settings/system/notification_sound");
		Uri uri = (mRingtoneUri == null ? null : Uri.parse(mRingtoneUri));
		Boolean isVibrage = false;
		int result = NotificationSetting.getVibrateFlag(context);
		if (result == 0) {
			isVibrage = true;
		}

		SharedPreferences isSupportNotification = context
				.getSharedPreferences("notificationsetting",
						Context.MODE_PRIVATE);
		if (null != tf) {
			// Likes reuse the subscribe-topic switch rather than a switch of their own.
			if (isSupportNotification.getBoolean(tf.getId()
					+ context.getResources().getString(
							R.string.subscribetopicnotification), true)) {
				String key = fid + "like" + did;
				int count = sp.getInt(key, 0);

				Notification nt = LikeNotification.getLikeNotification(context,
						tf, author, count + 1, uri, isVibrage, did, tf
								.getUserName(), title, null, pid, key);
				nt.number = count + 1;

				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(key, count + 1);
				edit.commit();
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify((tf.getUrl() + key).hashCode(), nt);
			}
		}

	}

	/**
	 * Quote notifications follow the same steps as likes, with key fid + "quote" + did and the
	 * subscribe-topic switch.
	 */
	private static void notifyQuoteNotifycation(Context context, Intent intent,
			SharedPreferences sp) {
		String uid = intent.getExtras().getString("uid");
		String author = intent.getExtras().getString("author");
		String fid = intent.getExtras().getString("fid");
		String title = intent.getExtras().getString("title");
		String did = intent.getExtras().getString("did");
		String pid = intent.getExtras().getString("pid");
		FavoriateSqlHelper favsqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum tf = favsqlHelper.getFavrivateById(fid);

		String mRingtoneUri = Prefs.get(context).getString("melvodex_ringtone",
				"content://settings/system/notification_sound");
		Uri uri = (mRingtoneUri == null ? null : Uri.parse(mRingtoneUri));
		Boolean isVibrage = false;
		int result = NotificationSetting.getVibrateFlag(context);
		if (result == 0) {
			isVibrage = true;
		}

		SharedPreferences isSupportNotification = context
				.getSharedPreferences("notificationsetting",
						Context.MODE_PRIVATE);
		if (null != tf) {
			if (isSupportNotification.getBoolean(tf.getId()
					+ context.getResources().getString(
							R.string.subscribetopicnotification), true)) {
				String key = fid + "quote" + did;
				int count = sp.getInt(key, 0);
				Notification nt = QuoteNotification.getQuoteNotification(
						context, tf, author, count + 1, uri, isVibrage, did, tf
								.getUserName(), title, null, pid, key);
				nt.number = count + 1;
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(key, count + 1);
				edit.commit();
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify((tf.getUrl() + key).hashCode(), nt);
			}
		}

	}

	/**
	 * Tag notifications follow the same steps, with key fid + "tag" + did and the subscribe-topic
	 * switch.
	 */
	private static void notifyTagNotification(Context context, Intent intent,
			SharedPreferences sp) {
		String uid = intent.getExtras().getString("uid");
		String author = intent.getExtras().getString("author");
		String fid = intent.getExtras().getString("fid");
		String title = intent.getExtras().getString("title");
		String did = intent.getExtras().getString("did");
		String pid = intent.getExtras().getString("pid");

		FavoriateSqlHelper favsqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum tf = favsqlHelper.getFavrivateById(fid);

		String mRingtoneUri = Prefs.get(context).getString("melvodex_ringtone",
				"content://settings/system/notification_sound");
		Uri uri = (mRingtoneUri == null ? null : Uri.parse(mRingtoneUri));
		Boolean isVibrage = false;
		int result = NotificationSetting.getVibrateFlag(context);
		if (result == 0) {
			isVibrage = true;
		}

		SharedPreferences isSupportNotification = context
				.getSharedPreferences("notificationsetting",
						Context.MODE_PRIVATE);
		if (null != tf) {
			if (isSupportNotification.getBoolean(tf.getId()
					+ context.getResources().getString(
							R.string.subscribetopicnotification), true)) {
				String key = fid + "tag" + did;
				int count = sp.getInt(key, 0);
				Notification nt = TagNotification.getTagNotification(context,
						tf, author, count + 1, uri, isVibrage, did, tf
								.getUserName(), title, null, pid, key);
				nt.number = count + 1;
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(key, count + 1);
				edit.commit();
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify((tf.getUrl() + key).hashCode(), nt);
			}
		}

	}

	/**
	 * New-topic notifications are keyed fid + "newtopic" + did, one counter and slot per forum and
	 * did.
	 */
	private static void notifyNewTopicNotification(Context context,
			Intent intent, SharedPreferences sp) {
		String uid = intent.getExtras().getString("uid");
		String author = intent.getExtras().getString("author");
		String fid = intent.getExtras().getString("fid");
		String title = intent.getExtras().getString("title");
		String did = intent.getExtras().getString("did");
		String pid = intent.getExtras().getString("pid");

		FavoriateSqlHelper favsqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum tf = favsqlHelper.getFavrivateById(fid);

		String mRingtoneUri = Prefs.get(context).getString("melvodex_ringtone",
				"content://settings/system/notification_sound");
		Uri uri = (mRingtoneUri == null ? null : Uri.parse(mRingtoneUri));
		Boolean isVibrage = false;
		int result = NotificationSetting.getVibrateFlag(context);
		if (result == 0) {
			isVibrage = true;
		}

		SharedPreferences isSupportNotification = context
				.getSharedPreferences("notificationsetting",
						Context.MODE_PRIVATE);
		if (null != tf) {
			// Unlike the other kinds, this check defaults to false, so new-topic notifications
			// appear only when the subscribe-topic switch has been explicitly saved as on for this
			// forum.
			if (isSupportNotification.getBoolean(tf.getId()
					+ context.getResources().getString(
							R.string.subscribetopicnotification), false)) {
				String key = fid + "newtopic" + did;
				int count = sp.getInt(key, 0);
				Notification nt = NewTopicNotification.getNewNotification(
						context, tf, author, count + 1, uri, isVibrage, did, tf
								.getUserName(), title, null, pid, key);
				nt.number = count + 1;
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(key, count + 1);
				edit.commit();
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify((tf.getUrl() + key).hashCode(), nt);
			}

		}

	}

	/**
	 * Handles "bc" messages, which reach here without the forum user check. Two independent parts
	 * may both fire: a non-empty url posts a notification that opens the link, and a non-empty tid
	 * raises the forum's unread count and posts a topic notification.
	 */
	private static void getBroadcastNotification(Context context, Intent intent) {
		String type = intent.getExtras().getString("type");
		String pmid = intent.getExtras().getString("pmid");
		intent.getExtras().getInt("pmCount");
		String fid = intent.getExtras().getString("fid");
		String url = intent.getExtras().getString("url");
		String msg = intent.getExtras().getString("msg");
		String tid = intent.getExtras().getString("tid");
		// The title stays empty unless the extra is present; an empty or null title falls back
		// below to "Melvodex - " plus the forum name.
		String title = "";
		if (intent.getExtras().containsKey("title")) {
			title = intent.getExtras().getString("title");
		}
		// Each broadcast with a tid adds exactly one to the unread count.
		int pmCount = 1;

		String mRingtoneUri = Prefs.get(context).getString("melvodex_ringtone",
				"content://settings/system/notification_sound");
		Uri uri = (mRingtoneUri == null ? null : Uri.parse(mRingtoneUri));
		Boolean isVibrage = false;
		int result = NotificationSetting.getVibrateFlag(context);
		if (result == 0) {
			isVibrage = true;
		}
		FavoriateSqlHelper favsqlHelper = new FavoriateSqlHelper(context,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		MelvodexForum tf = favsqlHelper.getFavrivateById(fid);
		// fid "0" replaces any lookup result with an in-memory forum carrying a fixed name and
		// URL, so broadcasts not tied to a favourite still display. fid must be present, since
		// equalsIgnoreCase is called on it.
		if(fid.equalsIgnoreCase("0")){
			tf = new MelvodexForum();
			tf.setName("Melvodex Community");
			tf.setUrl("http://support.melvodex.com");
		}
		if (tf != null) {
			if (url != null && !url.equals("")) {
				NotificationManager myNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// ACTION_VIEW on the parsed url lets whichever app handles that URI open it;
				// NEW_TASK is required when starting an activity from a service context.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent appIntent = PendingIntent.getActivity(context, 0,
						myIntent, 0);
				// Built with the legacy Notification fields and the default sound only, not the
				// ringtone and vibrate settings read above.
				Notification myNotification = new Notification();
				myNotification.icon = R.drawable.stat_sms;
				myNotification.defaults = Notification.DEFAULT_SOUND;
				if (null != title && title.length() > 0) {
					myNotification.setLatestEventInfo(context, title, msg,
							appIntent);
				} else {
					myNotification.setLatestEventInfo(context, "Melvodex - "
							+ tf.getName(), msg, appIntent);
				}
				// The assignment replaces any earlier flags; auto-cancel removes the notification
				// when it is tapped.
				myNotification.flags = Notification.FLAG_AUTO_CANCEL;
				// The id hashes the forum URL, user name, link and message together. A different
				// link or message text yields a separate notification, while an identical repeat
				// replaces the old one.
				myNotificationManager.notify((tf.getUrl() + tf.getUserName()
						+ url + msg).hashCode(), myNotification);
			}
			if (tid != null && !tid.equals("")) {
				// The incremented unread count is saved to the favourites store before the
				// notification is built; for the built-in fid "0" forum, saveFavoriate receives
				// that in-memory object.
				tf
						.setUnreadPMNotificaion(tf
								.getUnreadPMNotificaion()
								+ pmCount);
				favsqlHelper.saveFavoriate(tf, false);
				// tid is passed where the other builders take did and the message text where they
				// take the title, with a fixed count of 1 and an empty pid and key.
				Notification nt = SubscribeNotification
						.getSubscribeNotification(context, tf, tf.getUserName(),
								1, uri, isVibrage, tid, tf.getUserName(), msg,
								"c2dm", "", "");
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// The id hashes the forum URL, user name, tid and message, so broadcasts that
				// differ in tid or text stay separate.
				mNotificationManager.notify((tf.getUrl() + tf.getUserName()
						+ tid + msg).hashCode(), nt);

			}
		}

	}
}

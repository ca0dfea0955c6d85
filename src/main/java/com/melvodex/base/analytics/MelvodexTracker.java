/*
 * Sends named analytics events to Facebook App Events and Firebase Analytics from one lazily
 * created instance, and holds the string constants used as event names, property keys and property
 * values. Callers go through getInstance and then call a trackEvent overload, or one of the
 * helpers that build a parameter map for a fixed event name. The short trackEvent overloads add
 * TrackerType.ALL and forward to three worker overloads. The workers first drop "ob"-prefixed
 * names through trackOnlyForNoAuid, then run the logging on the RxJava io scheduler so the caller
 * never waits. Inside that job the name is rewritten separately for each SDK, and each SDK call
 * has its own try so a failure in one still lets the other run.
 */
package com.melvodex.base.analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.config.MelvodexId;

import java.util.HashMap;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.observers.Subscribers;
import rx.schedulers.Schedulers;

public class MelvodexTracker {
    /**
     * Filled lazily by getInstance under the class lock; it stays null until the first call and
     * afterwards always refers to that same instance.
     */
    private static MelvodexTracker mTracker;

    /**
     * Names containing ":" are rewritten per SDK. This one reaches Facebook as "Me- View VIP Tab"
     * and Firebase as "Me__View_VIP_Tab": the colon becomes "_", then each space becomes another
     * "_".
     */
    public static final String EVENT_ME_VIEW_VIP_TAB = "Me: View VIP Tab";
    public static final String EVENT_PROPERTY_TAB = "Tab";
    public static final String EVENT_PROPERTY_SUBTAB = "Subtab";
    public static final String EVENT_PROPERTY_VALUES_DONE = "Done";
    public static final String EVENT_PROPERTY_VALUES_COVER = "Cover";
    public static final String EVENT_PROPERTY_VALUES_LOGO = "Logo";
    public static final String EVENT_PROPERTY_VALUES_STARTFIRSTTOPIC = "StartFirstTopic";
    public static final String EVENT_PROPERTY_VALUES_RECOMMENDFORUMS = "RecommendForums";
    public static final String EVENT_PROPERTY_VALUES_Next= "Next";
    public static final String EVENT_PROPERTY_VALUES_ONLY_MEMBER= "OnlyMember";
    public static final String EVENT_PROPERTY_VALUES_APPROVAL= "Approval";
    public static final String EVENT_PROPERTY_VALUES_COLOR= "Color";
    public static final String EVENT_PROPERTY_VALUES_WELCOMEMESSAGE= "WelcomeMessage";
    public static final String EVENT_PROPERTY_VALUES_GROUPS_ETTINGS= "GroupSettings";
    public static final String EVENT_PROPERTY_VALUE_ANNOUNCEMENT = "Announcement";
    public static final String EVENT_PROPERTY_VALUE_OUTBOX = "Outbox";
    public static final String EVENT_PROPERTY_VALUE_CONV = "Conv";
    public static final String EVENT_PROPERTY_VALUE_STICKIE = "Stickie";
    public static final String EVENT_PROPERTY_VALUE_PARTICIPATED = "Participated";
    public static final String EVENT_PROPERTY_VALUE_TRIGGER = "Trigger";
    public static final String EVENT_PROPERTY_VALUE_SUBSCRIBE = "Subscribe";
    /**
     * Property keys and values are never rewritten; only event names go through
     * replaceWordForFacebook and replaceWordForFirebase, so these strings reach both SDKs exactly
     * as written.
     */
    public static final String EVENT_PROPERTY_KEY_KIND = "Kind";
    public static final String EVENT_PROPERTY_VALUES_SHARE = "Share";
    public static final String EVENT_PROPERTY_VALUES_BACK = "Back";
    public static final String EVENT_PROPERTY_VALUES_DESCRIPTION = "Description";
    public static final String EVENT_PROPERTY_VALUES_GUIDE = "Guide";
    public static final String EVENT_PROPERTY_VALUES_MANUAL = "Manual";
    public static final String EVENT_PROPERTY_VALUES_FACEBOOK = "Facebook";
    public static final String EVENT_PROPERTY_VALUES_GOOGLE = "Google";
    public static final String EVENT_PROPERTY_VALUES_EMAIL = "Email";
    public static final String EVENT_PROPERTY_VALUE_MARKET_PLACE = "Marketplace";
    public static final String EVENT_PROPERTY_VALUE_DOWNLOAD = "Download";
    public static final String PROEPRTY_VALUE_DOWNLOAD_IMAGE = "DownloadImage";
    public static final String PROPERTY_VALUE_UPLOAD_UNLIMITED_IMAGE_COUNT = "UnlimitImageCount";
    public static final String PROPERTY_VALUE_UPLOAD_ORIGINAL_IAMGE = "UploadOriginImage";
    public static final String PROPERTY_VALUE_FEED_CARD = "FeedCard";
    public static final String PROPERTY_VALUE_PROFILE_CARD = "ProfileCard";
    public static final String PROPERTY_VALUE_HOME_CARD = "HomeCard";
    public static final String PROPERTY_VALUE_POST_CARD = "PostCard";
    public static final String PROPERTY_VALUE_TOPIC_CARD = "TopicCard";
    public static final String PROPERTY_VALUE_SEND_PM = "SendPM";
    public static final String PROPERTY_VALUE_SEND_TOPIC = "SendTopic";
    public static final String PROPERTY_VALUE_POST_IMAGE = "PostImage";
    public static final String PROPERTY_VALUE_PROFILE_TAB = "ProfileTab";
    public static final String PROPERTY_VALU_SHARE_ORIGINAL = "ShareImage";
    public static final String PROPERTY_VALUE_PURCHASE_VIEW = "PurchaseView";
    public static final String PROPERTY_VALUE_TOP_NAVBAR = "TopNavBar";
    public static final String PROPERTY_VALUE_EMAILWINBACK = "EmailWinBack";
    public static final String PROPERTY_VALUE_LIGHTHOUSE = "Lighthouse";
    public static final String PROPERTY_VALUE_APRILFOOLS = "Aprilfools";
    public static final String PROPERTY_VALUE_GDPR = "GDPR";
    public static final String PROPERTY_VALUE_UNKNOWN = "Unknown";
    public static final String PROPERTY_VALUE_MONTHLY_ALERT = "MonthlyAlert";

    /**
     * Candidate values for the Type entry that the VIP purchase methods below put into their
     * parameter map.
     */
    public static final String PROPERTY_VALUE_VIP_PURCHASE_TYPE_YEARLY = "Yearly";
    public static final String PROPERTY_VALUE_VIP_PURCHASE_TYPE_MONTLY_SIX_FREE = "MonthlySixFree";
    public static final String PROPERTY_VALUE_VIP_PURCHASE_TYPE_MONTLY_THREE_FREE = "MonthlyThreeFree";
    public static final String PROPERTY_VALUE_VIP_PURCHASE_TYPE_MONTHLY = "Monthly";
    public static final String PROPERTY_VALUE_VIP_PURCHASE_TYPE_LIFETIME = "Lifetime";
    @Deprecated
    public static final String EVENT_PROPERTY_VALUES_TASK = "Task";
    public static final String EVENT_PROPERTY_VALUE_DONATION = "Donation";
    /**
     * Private VIP subscription names, sendable only through the VIP methods below, which fix the
     * Type and Position keys that go with them.
     */
    private static final String EVENT_VIP_SUBSCRIPTION_START = "VIP Subscription Start";
    private static final String EVENT_VIP_SUBSCRIPTION_PURCHASE_VIEW = "VIP Subscription Purchase View";
    private static final String EVENT_VIP_SUBSCRIPTION_PURCHASE_FAILED = "VIP Subscription Purchase Failed";
    private static final String EVENT_VIP_SUBSCRIPTION_PURCHASE_DONE = "VIP Subscription Purchase Done";
    private static final String EVENT_VIP_SUBSCRIPTION_PURCHASE = "VIP Subscription Purchase";
    public static final String FORUM_HOME_VIEW_VIP_CARD = "Forum Home: View VIP Card";
    public static final String FEED_VIEW_VIP_CARD = "Feed View VIP Card";
    public static final String EVENT_NOTIFICATION_VIEW_CLICK = "Notification View Click";
    public static final String EVENT_PROFILE_VIEW_VIEWD = "Profile View Viewed";
    public static final String EVENT_PROFILE_VIEW_CLOSE_VIP = "Profile View Close VIP";
    /**
     * Already lowercase with underscores, so both name rewrites leave it unchanged.
     */
    public static final String EVENT_NAME_UNIVERSAL_CARD_CLICK = "universal_card_click";


    public static final String EVENT_DISCUSSION_VIEW = "Discussion: View";
    public static final String EVENT_DISCUSSION_VIEW_TIP_LIST = "Discussion: View Tip List";
    public static final String EVENT_DISCUSSION_VIEW_GIFT_LIST = "Discussion: View Gift List";
    public static final String EVENT_PROPERTY_VALUES_TIP = "Tip";
    /**
     * Reaches Facebook as "Discussion_Discussion- Tip". Firebase gets
     * "Discussion_Discussion__Tip", because the colon and the following space each turn into "_".
     */
    public static final String EVENT_DISCUSSION_DISCUSSION_TIP = "Discussion_Discussion: Tip";
    public static final String EVENT_DISCUSSION_DISCUSSION_TIP_POPUP = "Discussion_Discussion: Tip Popup";
    public static final String DISCUSSION_NOTIFY_AFTER_TIP = "Discussion: Notify After Tip";
    public static final String DISCUSSION_DISCUSSION_AWARD_CLICK = "Discussion_Discussion: Award Click";


    /**
     * Values only; like every property value they are sent as-is, spaces and colons included.
     */
    public static final String EVENT_PROPERTY_VALUE_VIP_DIALOG = "VIPDialog";
    public static final String EVENT_PROPERTY_VALUE_CANCEL = "Cancel";

    //Global
    public static final String EVENTNAME_GLOBAL_SERVICE = "Google_service_version";
    /**
     * Names and keys starting with "dev_" begin with "d", so trackOnlyForNoAuid never drops them.
     */
    public static final String EVENTPROPERTKEY_GOOGLE_API_ACCESSABLE = "dev_google_api_accessable";
    public static final String EVENTNAME_DEV_TRACKING_GOOGLE_API_STATUS = "dev_google_api_status";
    public static final String EVENTNAME_DEV_TRACKING_LOCATION_GRANTED_STATUS = "dev_location_granted_status";
    public static final String EVENTPROPERTKEY_LOCATION_ENABLED = "dev_location_enabled";
    public static final String EVENTNAME_DEV_TRACK_ACCOUNT = "dev_track_account";
    public static final String EVENTNAME_DEV_TRACK_TID = "dev_track_tid";

    /**
     * Event name sent by savePostActionType under the ActionType key; the Quote and Discussion
     * values next to it fit that key.
     */
    public static final String EVENTNAME_DISCUSSIONPOST = "Discussion_Discussion: Post";
    public static final String EVENTPROPERTYKEYS_ACTIONTYPE = "ActionType";
    public static final String EVENTPROPERTYVALUES_QUOTE = "Quote";
    public static final String EVENTPROPERTYVALUES_DISCUSSION = "Discussion";
    public static final String EVENTPROPERTYKEYS_FORUMNAME = "forumName";
    public static final String EVNENTNAME_VIEWED_COMPOSE = "Viewed Compose";
    public static final String EVENTPROPERTYKEYS_CARDTYPE = "CardType";
    public static final String EVENTPROPERTYKEYS_CARDPOSITION = "CardPosition";
    public static final String EVENTPROPERTYVALUES_FORUMHOME = "ForumHome";

    public static final String EVENTPROPERTYKEYS_TYPE = "Type";
    public static final String EVENTPROPERTYKEYS_POSITION = "Position";
    public static final String EVENTPROPERTYKEYS_ACCOUNTTYPE = "AccountType";

    // Upload
    public static final String EVENTNAME_UPLOAD_FAILED = "dev_upload_failed";
    /**
     * Keys used together by trackUploadFailed in a single map. The file size travels as a string
     * like every other property here.
     */
    public static final String EVENTPROPERTYKEYS_UPLOAD_FILENAME = "upload_filename";
    public static final String EVENTPROPERTYKEYS_UPLOADFILE_SIZE = "uploadfile_size";
    public static final String EVENTPROPERTYKEYS_UPLOADFAILED_MESSAGE = "dev_upload_failed_message";
    public static final String EVENTPROPERTYKEYS_UPLOAD_TYPE = "upload_type";
    public static final String EVENTPROPERTYKEYS_TTID = "TTid";

    //Compose
    public static final String EVENT_COMPOSE_ACTION = "Compose Action";
    /**
     * Lowercase kinds for trackComposeAction, whose parameter carries the ComposeActionType
     * marker.
     */
    public static final String COMPOSE_ACTION_TYPE_GALLERY = "gallery";
    public static final String COMPOSE_ACTION_TYPE_CAMERA = "camera";
    public static final String COMPOSE_ACTION_TYPE_GIF = "gif";
    public static final String COMPOSE_ACTION_TYPE_ATTACHMENT = "attachment";
    public static final String EVENT_COMPOSE_COMPLETE = "Compose Complete";
    public static final String EVENTPROPERTYVALUES_VIP = "VIP";
    public static final String EVENT_GIPHY_SEARCH = "Compose Gif Search";
    public static final String EVENT_GIPHY_DONE = "Compose Gif Done";
    public static final String EVENT_GIPHY_VIEW = "Compose Gif View";
    /**
     * Firebase receives this name as "Home__View_VIP_TopNavBar", and Facebook as "Home- View VIP
     * TopNavBar".
     */
    public static final String EVENT_HOME_VIEW_VIP_TOP_NAV_BAR = "Home: View VIP TopNavBar";
    public static final String EVENT_PROPERTY_REPLY = "reply";
    public static final String EVENT_PROPERTY_NEW_TOPIC = "new_topic";
    public static final String EVENT_PROPERTY_GUEST_REPLY = "guest_reply";
    public static final String EVENT_PROPERTY_GUEST_NEW_TOPIC = "guest_new_topic";
    public static final String EVENT_PROPERTY_VALUE_REASON = "reason";
    /**
     * Firebase receives this name as "Ads_Page_Track", since spaces are its only characters that
     * get rewritten.
     */
    public static final String EVENT_NAME_AD_PAGE_TRACK = "Ads Page Track";
    public static final String KEY_AD_LOCATION = "AdLocation";
    public static final String KEY_AD_BODY = "AdBody";
    public static final String KEY_AD_TYPE = "AdType";
    public static final String KEY_AD_ERR_CODE = "AdErrorCode";


    /**
     * Returns "" for null so the Facebook call never gets a null name. Otherwise only ASCII colons
     * become hyphens and spaces stay, e.g. "Forum Home: View" becomes "Forum Home- View".
     */
    private String replaceWordForFacebook(String eventName) {
        if (eventName == null)
            return "";
        return eventName.replace(":" , "-");
    }

    /**
     * Static access to the private Facebook rewrite, used from inside the background jobs of
     * trackEvent. The tracker argument must be non-null or this throws NullPointerException.
     */
    public static String facebookEventName(MelvodexTracker tracker , String eventName){
        return tracker.replaceWordForFacebook(eventName);
    }

    /**
     * Only forwards the forum id to TkForumDaoHelper.trackForumOpen; neither SDK is called here,
     * and no instance is needed.
     */
    public static void trackForumOpen(int forumId) {
        TkForumDaoHelper.trackForumOpen(forumId);
    }

    /**
     * Private so that the instance made by getInstance is the only one.
     */
    private MelvodexTracker() {
    }

    /**
     * Its single constant, ALL, is what the shorter trackEvent overloads pass on to the worker
     * overloads.
     */
    public enum TrackerType {
        ALL
    }

    /**
     * Synchronized on the class so two threads making the first call at the same time cannot
     * create two instances; later calls take the lock only to read the field.
     */
    public static synchronized MelvodexTracker getInstance() {
        if (mTracker == null) {
            mTracker = new MelvodexTracker();
        }
        return mTracker;
    }

    /**
     * Returns true when the event must be dropped. That happens when the name starts with
     * lowercase "ob" and MelvodexId reports an auid other than -1. The check is case-sensitive, so
     * a name starting with "OB" is never dropped here, and neither is a null name.
     */
    public boolean trackOnlyForNoAuid(String eventName) {
        if (eventName != null && eventName.startsWith("ob"))
            return MelvodexId.getInstance().getAuid() != -1;
        return false;
    }

    /**
     * Goes through the map overload, so a null actionType stays in the map but is skipped there,
     * and the event still goes out with no properties instead of being dropped.
     */
    public void savePostActionType(String actionType, TrackerType trackerType) {
        HashMap<String, String> eventParamters = new HashMap<>();
        eventParamters.put(EVENTPROPERTYKEYS_ACTIONTYPE, actionType);
        trackEvent(EVENTNAME_DISCUSSIONPOST, eventParamters);
    }

    /**
     * Sends "Start_Session" with one "Channel" property; as with the other map-based helpers, a
     * null channel sends the bare event rather than dropping it.
     */
    public void saveStartSession(String channel, TrackerType trackerType) {
        HashMap<String, String> eventParamters = new HashMap<>();
        eventParamters.put("Channel", channel);
        trackEvent(EVENTNAME_START_SESSION, eventParamters);
    }

    /**
     * Uses the single-property overload on the singleton, so a null propertyValue drops the whole
     * tip popup event instead of sending it without Type.
     */
    public void trackTipPopUpDisplayedEvents(String propertyValue) {
        MelvodexTracker.getInstance().trackEvent(EVENT_DISCUSSION_DISCUSSION_TIP_POPUP, EVENTPROPERTYKEYS_TYPE, propertyValue);
    }

    /**
     * Sends the purchase-view event with the page under Position. The marker annotation documents
     * the expected value but checks nothing.
     */
    public void trackShowVipPurchaseView(@VipPurchasePos String page) {
        HashMap<String, String> trackerParams = new HashMap<>();
        trackerParams.put(EVENTPROPERTYKEYS_POSITION, page);
        trackEvent(EVENT_VIP_SUBSCRIPTION_PURCHASE_VIEW,trackerParams);
    }

    /**
     * Same shape as trackShowVipPurchaseView, for the subscription start event.
     */
    public void trackVipSubscriptionStart(@VipPurchasePos String page) {
        HashMap<String, String> trackerParams = new HashMap<>();
        trackerParams.put(EVENTPROPERTYKEYS_POSITION, page);
        trackEvent(EVENT_VIP_SUBSCRIPTION_START,trackerParams);
    }

    /**
     * Sends Type and Position together; if either is null only that entry is skipped, and the
     * other still goes out.
     */
    public void trackBeginVipSubscriptionPurchase(@VipTrackType String type, @VipPurchasePos String page) {
        HashMap<String, String> trackerParams = new HashMap<>();
        trackerParams.put(EVENTPROPERTYKEYS_TYPE, type);
        trackerParams.put(EVENTPROPERTYKEYS_POSITION, page);
        trackEvent(EVENT_VIP_SUBSCRIPTION_PURCHASE,trackerParams);
    }

    /**
     * Adds the failure reason under the lowercase "reason" key next to Type and Position, so the
     * failed event carries three properties when all are non-null.
     */
    public void trackVipSubscriptionPurchaseFailed(@VipTrackType String type,@VipPurchasePos String from,String reason) {
        HashMap<String, String> trackerParams = new HashMap<>();
        trackerParams.put(EVENTPROPERTYKEYS_TYPE, type);
        trackerParams.put(EVENTPROPERTYKEYS_POSITION, from);
        trackerParams.put(EVENT_PROPERTY_VALUE_REASON, reason);
        trackEvent(EVENT_VIP_SUBSCRIPTION_PURCHASE_FAILED,trackerParams);
    }

    /**
     * Success counterpart of the failed event, with the same Type and Position keys and no reason.
     */
    public void trackVipSubscriptionPurchaseDone(@VipTrackType String type,@VipPurchasePos String from) {
        HashMap<String, String> trackerParams = new HashMap<>();
        trackerParams.put(EVENTPROPERTYKEYS_TYPE, type);
        trackerParams.put(EVENTPROPERTYKEYS_POSITION, from);
        trackEvent(EVENT_VIP_SUBSCRIPTION_PURCHASE_DONE,trackerParams);
    }

    /**
     * The literal "Type" equals EVENTPROPERTYKEYS_TYPE. A null resultType drops the click, because
     * the single-property overload returns early on a null value.
     */
    public void trackTKSearchGroupResultClick(String resultType) {
        trackEvent(EVENTNAME_EXPLORE_GROUP_RESULT_CLICK, "Type", resultType);
    }

    /**
     * Same pattern for discussion results. The name has no colon, hyphen or space, so both SDKs
     * receive it unchanged.
     */
    public void trackTKSearchDiscussionsResultClick(String discussionResult) {
        trackEvent(EVENTNAME_EXPLORE_DISCUSSIONS_RESULT_CLICK, "Type", discussionResult);
    }

    /**
     * A null type drops the event for the same reason as the search result helpers.
     */
    public void trackComposeAction(@ComposeActionType String type) {
        trackEvent(EVENT_COMPOSE_ACTION , "Type" , type);
    }

    /**
     * Sends the name alone through the one-argument overload.
     */
    public void trackForumChatLoginForum(){
        trackEvent(EVENT_NAME_FORUM_CHAT_LOGIN_FORUM);
    }

    /**
     * Card type and position go out as two properties. recordFeedCardTypeAndPosition uses the same
     * keys with a different event name.
     */
    public void trackForumHomeTrendingClick(String type , String position) {
        HashMap<String, String> trackerParams = new HashMap<>();
        trackerParams.put(EVENTPROPERTYKEYS_CARDTYPE, type);
        trackerParams.put(EVENTPROPERTYKEYS_CARDPOSITION, position);
        trackEvent(EVENTNAME_FORUM_HOME_TRENDING_CLICK,trackerParams);
    }

    /**
     * Builds one map of six entries; each null argument is skipped on its own, so whatever details
     * are present still get sent.
     */
    public void trackUploadFailed(String forumName,
                                  String filename,
                                  String fileSize,
                                  String message,
                                  String uploadType,
                                  String ttid,
                                  TrackerType trackerType) {
        HashMap<String, String> trackerParams = new HashMap<>();
        trackerParams.put(EVENTPROPERTYKEYS_FORUMNAME, forumName);
        trackerParams.put(EVENTPROPERTYKEYS_UPLOAD_FILENAME, filename);
        trackerParams.put(EVENTPROPERTYKEYS_UPLOADFILE_SIZE, fileSize);
        trackerParams.put(EVENTPROPERTYKEYS_UPLOADFAILED_MESSAGE, message);
        trackerParams.put(EVENTPROPERTYKEYS_TTID, ttid);
        trackerParams.put(EVENTPROPERTYKEYS_UPLOAD_TYPE, uploadType);
        trackEvent(EVENTNAME_UPLOAD_FAILED, trackerParams);
    }

    /**
     * Shortest entry point: adds TrackerType.ALL and sends the name with no properties.
     */
    public void trackEvent(String eventName) {
        trackEvent(eventName, TrackerType.ALL);
    }

    /**
     * Adds TrackerType.ALL. The value can be any object; it is turned into a string with toString
     * later, inside the background job.
     */
    public void trackEvent(String eventName, String eventPropertyKey, Object eventPropertyValue) {
        trackEvent(eventName, eventPropertyKey, eventPropertyValue, TrackerType.ALL);
    }

    /**
     * Adds TrackerType.ALL. The map is raw, so keys and values of any type are accepted and turned
     * into strings later.
     */
    public void trackEvent(String eventName, HashMap eventParamters) {
        trackEvent(eventName, eventParamters, TrackerType.ALL);
    }

    /**
     * The auid check runs on the calling thread, but both SDK calls run later on an io thread, so
     * this returns before anything is logged.
     */
    public void trackEvent(String eventName, TrackerType trackerType) {
        if (trackOnlyForNoAuid(eventName))return;
            // Each call builds and subscribes its own Observable, so separate events run as
            // separate io jobs and their order of arrival at the SDKs is not fixed.
            Observable.create(new Action1<Emitter<String>>() {
                @Override
                public void call(Emitter<String> emitter) {
                    String eventNameForFb = facebookEventName(MelvodexTracker.this, eventName);
                    // Facebook is called first. Its own try lets Firebase still run if Facebook
                    // throws, and any exception from either SDK is dropped without a log.
                    try {
                        AppEventsLogger.newLogger(null).logEvent(eventNameForFb);
                    } catch (Exception e) {
                    }
                    try {
                        // Firebase gets its own rewrite, e.g. "Forum Home: View" becomes
                        // "Forum_Home__View": the colon turns into "_", then each run of spaces
                        // into another "_".
                        String eventNameForFf = replaceWordForFirebase(eventName);
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(TKBaseApplication
                                .getInstance().getApplicationContext());
                        // With a null Bundle, Firebase logs the event without properties.
                        Bundle params = null;
                        firebaseAnalytics.logEvent(eventNameForFf, params);
                    } catch (Exception e) {
                    }
                    // The empty string and the completion only end the stream; the empty
                    // subscriber ignores both.
                    emitter.onNext("");
                    emitter.onCompleted();
                }

            }, Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .subscribe(Subscribers.<String>empty());

    }

    /**
     * Returns silently when the key or the value is null, before the auid check is even made;
     * otherwise the single property is sent under the key.
     */
    public void trackEvent(final String eventName, final String eventPropertyKey, final Object eventPropertyValue, TrackerType trackerType) {
        if (eventPropertyKey == null)return;
        if (eventPropertyValue == null)return;
        if (trackOnlyForNoAuid(eventName))return;
            Observable.create(new Action1<Emitter<String>>() {
                @Override
                public void call(Emitter<String> emitter) {
                    String eventNameForFb = facebookEventName(MelvodexTracker.this, eventName);
                    // One Bundle is shared by both SDKs. toString runs here on the io thread, so
                    // it reads the object's state at that later moment, not at the time of the
                    // call.
                    final Bundle params = new Bundle();
                    params.putString(eventPropertyKey, eventPropertyValue.toString());
                    try {
                        // A new logger is created for each event.
                        AppEventsLogger.newLogger(null).logEvent(eventNameForFb, params);
                    } catch (Exception e) {
                    }
                    try {
                        String eventNameForFf = replaceWordForFirebase(eventName);
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(TKBaseApplication
                                .getInstance().getApplicationContext());
                        firebaseAnalytics.logEvent(eventNameForFf, params);
                    } catch (Exception e) {
                    }
                    emitter.onNext("");
                    emitter.onCompleted();
                }

            }, Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .subscribe(Subscribers.<String>empty());

    }

    /**
     * Sends every non-null map entry as a string property; a map holding only null values sends
     * the bare event. The map is read only when the job runs on the io thread, so a caller must
     * not change it after this returns; each helper in this class hands over a fresh map.
     */
    public void trackEvent(String eventName, HashMap eventParamters, TrackerType trackerType) {
        if (trackOnlyForNoAuid(eventName))return;

            Observable.create(new Action1<Emitter<String>>() {
                @Override
                public void call(Emitter<String> emitter) {
                    final HashMap<String, String> params = new HashMap<>();
                    Bundle bundle = new Bundle();
                    // The keys are copied into an array first, so the loop walks a fixed snapshot
                    // of the key set.
                    Object[] keys = eventParamters.keySet().toArray();

                    // Entries with a null value are skipped
                    for (Object aKey : keys) {
                        if (eventParamters.get(aKey) != null) {
                            params.put(aKey.toString(), eventParamters.get(aKey).toString());
                            bundle.putString(aKey.toString(), eventParamters.get(aKey).toString());
                        }
                    }

                    // Same order as the other workers, with one Bundle shared by both SDKs:
                    // Facebook first, then Firebase, each in its own try.
                    String eventNameForFb = facebookEventName(MelvodexTracker.this, eventName);
                    try {
                        AppEventsLogger.newLogger(null).logEvent(eventNameForFb, bundle);
                    } catch (Exception e) {
                    }
                    try {
                        String eventNameForFf = replaceWordForFirebase(eventName);
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(TKBaseApplication
                                .getInstance().getApplicationContext());
                        firebaseAnalytics.logEvent(eventNameForFf, bundle);
                    } catch (Exception e) {
                    }
                    emitter.onNext("");
                    emitter.onCompleted();
                }

            }, Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .subscribe(Subscribers.<String>empty());

    }

    /**
     * Null gives "". Colons and hyphens become "_" one for one, and each run of whitespace becomes
     * a single "_", e.g. "Rate_Us View" gives "Rate_Us_View" and "a  b" gives "a_b".
     */
    public String replaceWordForFirebase(String eventName) {
        if (eventName == null)
            return "";
        return eventName.replaceAll(":", "_").replaceAll("-", "_").replaceAll("\\s+", "_");
    }

    /**
     * Returns "" for null or when toString throws. Otherwise it keeps at most the first 100
     * characters, so a 150-character value is cut to 100 and an 80-character one is returned
     * whole.
     */
    private String limitStringLength(Object object) {
        if (object == null)
            return "";

        try {
            String value = object.toString();
            if (value.length() > 100) {
                value = value.substring(0, 100);
            }

            return value;

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sends EVENTNAME_FEEDACTIVITYVIEW_CARD with CardType and CardPosition, the same map shape
     * that trackForumHomeTrendingClick builds.
     */
    public void recordFeedCardTypeAndPosition(String cardType , String cardPosition){
        HashMap<String, String> trackerParams = new HashMap<>();
        trackerParams.put(EVENTPROPERTYKEYS_CARDTYPE, cardType);
        trackerParams.put(EVENTPROPERTYKEYS_CARDPOSITION, cardPosition);
        trackEvent(EVENTNAME_FEEDACTIVITYVIEW_CARD, trackerParams);

     }

//------------------------------------------------Event Names------------------------------------------------------------

    //Global

    public static final String EVENTNAME_GLOBAL_PM_SEND = "global_pm_send";
    /**
     * The global names are lowercase with underscores, so neither rewrite changes them, and none
     * of them starts with "ob".
     */
    public static final String EVENTNAME_GLOBAL_PM_CLICK = "global_pm_click";
    public static final String EVENTNAME_GLOBAL_COMPOSE_RECOMMEND_SUBFORUM_CLICK = "global_compose_recommend_subforum_click";
    public static final String EVENT_GLOBAL_SHORTCUT_CLICK = "global_shortcut_click";

    //inbox
    public static final String EVENT_GLOBAL_INBOX_VIEW = "global_inbox_view";
    public static final String EVENT_GLOBAL_INBOX_CARD_CLICKED = "global_inbox_card_clicked";

    //Feed
    public static final String EVENTNAME_FEED_VIEWED = "Feed_Viewed Feed";
    /**
     * Facebook receives this name as "Feed_Activity View- Card" and Firebase as
     * "Feed_Activity_View__Card".
     */
    public static final String EVENTNAME_FEEDACTIVITYVIEW_CARD = "Feed_Activity View: Card";
    public static final String EVENT_CLICK_RELATED_BLOG_CARD = "click_related_bogs";

    //Notification
    public static final String EVENTNAME_NOTIFICATIONS_CARD = "Notifications_Notifications: Card";

    //Bound
    public static final String EVENTNAME_FBG_UPDATE_VIEW = "OB_viewed FB/G update view";
    /**
     * This colon is full-width, not ASCII ":", so Facebook keeps the name as is. Firebase only
     * turns the spaces into "_", giving "FB/G_update_view：Action", with the slash kept too.
     */
    public static final String EVENTNAME_FBG_UPDATE_VIEW_ACTION = "FB/G update view：Action";
    /**
     * Has the same full-width colon; Firebase receives "Update_：Update_click_Complete".
     */
    public static final String EVENTNAME_FBG_PDATE_ACTION = "Update ：Update click Complete";
    public static final String EVENTNAME_VIEWED_BOUND_TTID_VIEW = "Viewed Bound TTID View";
    /**
     * Firebase receives "Bound_TTID_View___Log_In": the space before the colon, the colon itself
     * and the space after it each become one "_".
     */
    public static final String EVENTNAME_BOUND_TTID_LOGIN = "Bound TTID View : Log In";
    public static final String EVENTNAME_BOUND_TTID_SIGN_UP = "Bound TTID View : Sign Up";

    //Following
    public static final String EVENTNAME_FOLLOWING_VIEWED = "Viewed Following View";
    public static final String EVENTNAME_FOLLOWING_OPEN_FORUM = "Following_Group_Click";

    //OB
    public static final String EVENTNAME_OB_FORUM_CLICK = "ob_forum_click";
    /**
     * Every name in this onboarding block starts with lowercase "ob", so trackOnlyForNoAuid drops
     * these events whenever MelvodexId reports an auid other than -1.
     */
    public static final String EVENTNAME_OB_FORUM_NEXT = "ob_forum_next";
    public static final String EVENTNAME_OB_FORUM_VIEWED = "ob_forum_viewed";
    public static final String EVENTNAME_OB_SEARCH_CLICK = "ob_search_click";
    public static final String EVENTNAME_OB_SEARCH_NEXT = "ob_search_next";
    public static final String EVENTNAME_OB_SEARCH_VIEWED = "ob_search_viewed";
    public static final String EVENTNAME_OB_WELCOME_CLICK = "ob_welcome_click_start";
    public static final String EVENTNAME_OB_WELCOME_VIEWED = "ob_welcome_viewed";
    public static final String EVENTNAME_OB_FIRST_CATEGORY_VIEWED = "ob_1st_category_viewed";
    public static final String EVENTNAME_OB_FIRST_CATEGORY_CLICKED = "ob_1st_category_click";
    public static final String EVENTNAME_OB_FIRST_CATEGORY_NEXT = "ob_1st_category_next";
    public static final String EVENTNAME_OB_SECOND_CATEGORY_VIEWED = "ob_2nd_category_viewed";
    public static final String EVENTNAME_OB_SECOND_CATEGORY_CLICKED = "ob_2nd_category_click";
    public static final String EVENTNAME_OB_SECOND_CATEGORY_NEXT = "ob_2nd_category_next";
    public static final String EVENTNAME_OB_FINISH = "ob_finish";
    public static final String EVENTNAME_OB_RESULT_VIEWED = "ob_result_viewed";
    public static final String EVENTNAME_OB_RESULT_CLICK = "ob_result_click";
    public static final String EVENTNAME_OB_CALL_START_BACK_TO_SIGN_IN = "ob_call_start_back_sign_in";

    //rateus
    public static final String EVENTNAME_VIEWRATEUS = "Viewed Rate_Us";
    /**
     * Has no colon or hyphen, so Facebook receives it unchanged and Firebase receives
     * "Rate_Us_View".
     */
    public static final String EVENTNAME_RATEUSVIEW = "Rate_Us View";

    public static final String EVENT_NAME_EDIT_FORUM_PROFILE = "edit_forum_profile";

    public static final String EVENTNAME_EXPLORE_GROUP_SEARCH = "explore_group_search";

    //Failed
    public static final String EVENTNAME_AD_FAILED = "FAN Fail";

    //Loaded
    public static final String EVENTNAME_AD_LOADED = "FAN Ads";

    /**
     * The two literals are joined at compile time into "Notification View Viewed".
     */
    public static final String EVENTNAME_NOTIFICATION_VIEW_VIEWED = "Notification View " +
            "Viewed";

    public static final String EVENT_GOLD_POINT_HISTORY_VIEW = "Goldpoint History View";
    public static final String EVENT_PROMOTE_PRO_VIEW = "Promote Pro View";
    public static final String EVENT_PROMOTE_PRO_CLICK = "Promote Pro Click";
    //Me
    public static final String EVENT_ME_VIEW_VIP_CARD = "Me: View VIP Card";

    // Create group step1 step2
    public static final String EVENT_CREATE_GROUP_STEP1 = "Create Group Step1 Click";
    public static final String EVENT_CREATE_GROUP_STEP2 = "Create Group Step2 Click";
    public static final String EVENT_CREATE_GROUP_START = "Create Group Start";
    public static final String EVENT_CREATE_GROUP_FINISH = "Create Group Finish";

    // Search forum
    public static final String EVENT_FORUM_HOME_DISCUSSION_CLICK = "Forum Home: Discussion Click";
    public static final String EVENT_FORUM_HOME_SUBFORUM_CLICK = "Forum Home: Subforum Click";
    public static final String EVENT_FORUM_HOME_NEW_TOPIC = "Forum Home: New Topic";
    public static final String EVENT_FORUM_HOME_NEW_PM = "Forum Home: New PM";
    public static final String EVENT_FORUM_HOME_MESSAGE_CLICK = "Forum Home: Message Click";
    public static final String EVENT_FORUM_HOME_NOTIFICATION_CLICK = "Forum Home: Notification Click";
    /**
     * The "Forum Home: " names all share a prefix that Firebase turns into "Forum_Home__", e.g.
     * "Forum Home: View" becomes "Forum_Home__View".
     */
    public static final String EVENT_FORUM_HOME_VIEW = "Forum Home: View";
    public static final String EVENT_NAME_FORUM_HOME_TAB_VIEW = "Forum Home: Tab View";

    public static final String EVENT_FORUM_SUBFORUM_VIEW = "Forum Subforum: View";
    public static final String EVENT_FORUM_SUBFORUM_CLICK = "Forum Subforum: Click";
    public static final String EVENT_FORUM_SUBFORUM_NEW_TOPIC = "Forum Subforum: New Topic";

    public static final String EVENT_FORUM_PROFILE_VIEW = "Forum Profile: View";
    public static final String EVENT_FORUM_PROFILE_NEW_PM = "Forum Profile: New PM";
    public static final String EVENTNAME_FORUM_PROFILE_FOLLOW = "Forum Profile: Follow";

    public static final String EVENTPROPERTYVALUES_SEARCH = "Search";
    public static final String EVENT_CLICK_SEARCH_BUTTON = "Click Search Button";
    public static final String EVEN_FORUM_SEARCH_VIEW = "Forum Search: View";
    public static final String EVENTNAME_FORUM_SEARCH_SEARCH = "Forum Search: Search";
    public static final String EVENTNAME_FORUM_SEARCH_RESULT_CLICK = "Forum Search: Search Result Click";
    public static final String EVENTNAME_FORUM_HOME_TRENDING_CLICK = "Forum Home: Trending Click";

    // Public Profile
    public static final String EVENTNAME_PUBLIC_PROFILES_CLICK_SITE = "Melvodex Profile : Click Site";

    // Gallery
    public static final String EVENT_GALLERY_VIEW_VIP_DOWNLOAD_IMAGE = "Gallery: View VIP Download Image";

    // Notification
    public static final String EVENTPROPERTYVALUES_UNREAD = "Unread";
    public static final String EVENTPROPERTYVALUES_ALL = "All";

    // Share to melvodex
    public static final String EVENTNAME_SHARE_TO_MELVODEX = "Share To Melvodex";
    public static final String EVENTPROPERTYVALUES_TOPIC = "Topic";
    public static final String EVENTPROPERTYVALUES_GUEST = "Guest";

    // Compose curation feature
    public static final String EVENT_PROPERTY_VALUE_KIN = "Kin";

    /**
     * Booleans as text; every property reaches the SDKs through putString anyway.
     */
    public static final String EVENTPROPERTYVALUES_TRUE = "True";
    public static final String EVENTPROPERTYVALUES_FALSE = "False";

    // Explore
    public static final String EVENTNAME_EXPLORE_CATEGORY_CARD = "explore_category_card";
    /**
     * Sent by trackTKSearchGroupResultClick and trackTKSearchDiscussionsResultClick with a Type
     * property.
     */
    public static final String EVENTNAME_EXPLORE_GROUP_RESULT_CLICK = "explore_group_result_click";
    public static final String EVENTNAME_EXPLORE_DISCUSSIONS_RESULT_CLICK = "explore_discussion_result_click";
    public static final String EVENTNAME_EXPLORE_DISCUSSION_SEARCH = "explore_discussion_search";

    // Group
    public static final String EVENTPROPERTYVALUES_GROUP = "Group";

    // Base TrackEvent
    public static final String EVENTPROPERTYVALUES_PM = "PM";

    public static final String EVENTPROPERTYVALUES_BACK = "Back";

    public static final String EVENTPROPERTYKEYS_NUM = "Num";

    /**
     * Sent by saveStartSession. Having no colon, hyphen or space, it reaches both SDKs as
     * "Start_Session".
     */
    public static final String EVENTNAME_START_SESSION = "Start_Session";

    /**
     * Sent without properties by trackForumChatLoginForum.
     */
    public static final String EVENT_NAME_FORUM_CHAT_LOGIN_FORUM = "forum_chat_login_forum";

    //---------------------------------------------Property Values -------------------------------------------------------------------

    public static final String EVENTPROPERTYKEYS_PUSH_QUOTE = "Push_Quote";
    public static final String EVENTPROPERTYKEYS_PUSH_TAG = "Push_Tag";
    public static final String EVENTPROPERTYKEYS_PUSH_PRIVATEMESSAGE = "Push_PrivateMessage";
    public static final String EVENTPROPERTYKEYS_PUSH_CONV = "Push_Conv";
    public static final String EVENTPROPERTYKEYS_PUSH_DAILYPICK = "Push_DailyPick";
    public static final String EVENTPROPERTYKEYS_PUSH_LOCNOTIFICATION = "Push_LocNotification";

    //Generic values
    public static final String EVENTPROPERTYVALUES_MOVE = "Move";
    public static final String EVENTPROPERTYVALUES_FEED = "Feed";
    public static final String EVENTPROPERTYVALUES_AVATAR = "Avatar";
    public static final String EVENTPROPERTYVALUES_BUTTON = "Button";
    public static final String EVENTPROPERTYVALUES_TITLE = "Title";

    public static final String EVENTPROPERTYVALUES_CATEGORY = "Category";
    public static final String EVENTPROPERTYVALUES_SUBFORUM = "Subforum";
    public static final String EVENTPROPERTYVALUES_GALLERY = "Gallery";
    public static final String EVENTPROPERTYVALUES_CELL = "Cell";
    public static final String EVENTPROPERTYVALUES_ITEM = "Item";

    public static final String EVENTPROPERTYVALUES_ADD_MORE = "AddMore";
    public static final String EVENTPROPERTYVALUES_APPROVE = "Approve";
    public static final String EVENTPROPERTYVALUES_BLOG = "Blog";
    @Deprecated
    public static final String EVENTPROPERTYVALUES_CHAT = "Chat";
    public static final String EVENTPROPERTYVALUES_CONFIRM = "Confirm";
    public static final String EVENTPROPERTYVALUES_DELETE = "Delete";
    public static final String EVENTPROPERTYVALUES_EDIT = "edit";
    public static final String EVENTPROPERTYVALUES_EMAILMATCH = "EmailMatch";
    public static final String EVENTPROPERTYVALUES_FORUM = "Forum";
    public static final String EVENTPROPERTYVALUES_INBOX = "Inbox";
    public static final String EVENTPROPERTYVALUES_LIKE = "Like";
    public static final String EVENTPROPERTYVALUES_LOGINEM = "LoginEM";
    public static final String EVENTPROPERTYVALUES_LOGINFB = "LoginFB";
    public static final String EVENTPROPERTYVALUES_LOGINGG = "LoginGG";
    public static final String EVENTPROPERTYVALUES_MERGE = "Merge";
    public static final String EVENTPROPERTYVALUES_MORE = "More";
    public static final String EVENTPROPERTYVALUES_MULTIQUOTE = "Multi-quote";
    public static final String EVENTPROPERTYVALUES_NEXT = "Next";
    public static final String EVENTPROPERTYVALUES_NORMAL = "Normal";
    public static final String EVENTPROPERTYVALUES_NOTIFICATION = "Notification";
    public static final String EVENTPROPERTYVALUES_PHOTO = "Photo";
    public static final String EVENTPROPERTYVALUES_POST = "Post";
    public static final String EVENTPROPERTYVALUES_REPORT = "Report";
    public static final String EVENTPROPERTYVALUES_SEARCHENTRYVIEW = "SearchEntryView";
    public static final String EVENTPROPERTYVALUES_SHARE = "Share";
    public static final String EVENTPROPERTYVALUES_SHORTCUT = "ShortCut";
    public static final String EVENTPROPERTYVALUES_SIGNED = "Signed";
    public static final String EVENTPROPERTYVALUES_SIGNUP = "SignUp";
    public static final String EVENTPROPERTYVALUES_SKIP = "Skip";
    public static final String EVENTPROPERTYVALUES_SPAM = "Spam";
    public static final String EVENTPROPERTYVALUES_START = "Start";
    public static final String EVENTPROPERTYVALUES_SUBSCRIBE_SUBFORUM = "SubscribeSubforum";
    public static final String EVENTPROPERTYVALUES_SUBSCRIBE_TOPIC = "SubscribeTopic";
    public static final String EVENTPROPERTYVALUES_SUBSCRIPTIONS = "Subscriptions";
    public static final String EVENTPROPERTYVALUES_THANK = "Thank";
    public static final String EVENTPROPERTYVALUES_TIMELINE = "Timeline";
    public static final String EVENTPROPERTYVALUES_TRENDING = "Trending";
    public static final String EVENTPROPERTYVALUES_UNAPPROVE = "Unapprove";
    public static final String EVENTPROPERTYVALUES_UNDELETE = "Undelete";
    public static final String EVENTPROPERTYVALUES_USER = "User";
    public static final String EVENTPROPERTYVALUES_USERAVATARNAME = "UserAvatarName";
    /**
     * This value contains a space, and since only event names are rewritten, both SDKs receive it
     * with the space intact.
     */
    public static final String EVENTPROPERTYVALUES_WEBVIEW = "Web View";
    public static final String EVENTPROPERTYVALUES_YOU = "You";

    //Specific values
    public static final String EVENTPROPERTYKEYS_VIEW = "View";
    public static final String EVENTPROPERTYVALUES_PROFILE = "Profile";

    public static final String EVENTPROPERTYKEYS_FORUM_RPC_ERROR = "dev_forum_rpc_error";

    //Status Values
    public static final String EVENTPROPERTYKEYS_COMPLETE = "Complete";

    // --------------------------------------TypeDef-----------------------------------------------------------
    public @interface VipTrackType {}

    /**
     * The same kind of marker, used on the Position argument (page or from) of the VIP methods.
     */
    public @interface VipPurchasePos {}

    /**
     * The same kind of marker, used on trackComposeAction's argument next to the lowercase
     * COMPOSE_ACTION_TYPE strings.
     */
    public @interface ComposeActionType {}

}

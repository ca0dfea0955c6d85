/*
 * Defines a message object carried on an event bus: a string event name plus a mutable map of
 * named parameters, along with the shared string constants used for both. Senders construct an
 * item with one of the event-name constants, then call put with the parameter-key constants.
 * Receivers compare getEventName against the same constants and read values back through
 * optBoolean, optInt, optString or optObject. Many event names are built by prepending
 * PACKAGE_NAME while others are bare strings, so matching works only by comparing against the
 * constant itself. The getters replace a null name or a null map lazily, so readers never get null
 * from them.
 */
package com.melvodex.base.util;

import java.util.HashMap;

/**
 * Instances are mutable: both the name and the parameter map can be replaced after construction,
 * and every read reaches them through the getters that guard against null.
 */
public class EventBusItem {

    //the event names
    public static final String PACKAGE_NAME = "com.syledor.tapatalkpro.activity|";
    public static final String EVENTNAME_LOGIN_REQUEST = PACKAGE_NAME + "login_request";
    public static final String EVENTNAME_LOGIN_MODE_REQUEST = PACKAGE_NAME + "login_mode_request";
    /**
     * No prefix here, so the full event string is just share_to_contacts; a handler that picks out
     * events by testing for the prefix would not see this one.
     */
    public static final String EVENTNAME_SHARE_TO_CONTACTS = "share_to_contacts";
    public static final String EVENTNAME_TEST_EVNETBUS = "test_evnetbus";
    public static final String EVENTNAME_UPDATE_NOTIFICATIONDATA_ITEM = PACKAGE_NAME + "update_notificationdata";
    public static final String EVENTNAME_REMOVE_NOTIFICATIONDATA_ITEM = PACKAGE_NAME + "remove_notificationdata";
    public static final String EVENTNAME_MARK_NOTIFICATION_ALLREAD = PACKAGE_NAME + "mark_notification_allread";
    public static final String EVENTNAME_UPDATE_FORUM_STATE = PACKAGE_NAME + "update_forum_login_status";
    public static final String EVENTNAME_UPDATE_MESSAGE_LIST_ITEM = PACKAGE_NAME + "update_message_list";
    public static final String EVENTNAME_REMOVE_FEED_RECOMMEND_ITEM = PACKAGE_NAME + "eventname_remove_feed_recommend_item";

    public static final String EVENTNAME_CONVERSATION_INVITE_USER = "conversation_invite_user";
    public static final String EVENTNAME_END_CREATE_FORUM = PACKAGE_NAME + "end_create_forum";
    public static final String EVENTNAME_DELETE_OR_LOGOUT_FORUM = PACKAGE_NAME + "del_or_logout_forum";
    public static final String EVENTNAME_BLOCK_USER = PACKAGE_NAME + "block_melvodex_user";
    public static final String EVENTNAME_GLOBAL_NEWDISCUSSION = PACKAGE_NAME + "global_newdiscussion";
    public static final String EVNETNAME_REFRESH_FORUMSEARCH = PACKAGE_NAME + "refresh_forumsearch";
    public static final String EVENTNAME_REQUEST_FOLLOWLIST = PACKAGE_NAME + "request_followlist";
    public static final String EVENTNAME_UPDATE_ONLINE_USER = PACKAGE_NAME + "update_online_user";
    public static final String EVENTNAME_CONFIRM_PROFILE_INFO = PACKAGE_NAME + "confirm_profile_info";
    public static final String EVENTNAME_UPDATE_USER_PROFILE = PACKAGE_NAME + "update_user_profile";
    public static final String EVENTNAME_HOME_MARK_AS_READ = PACKAGE_NAME + "home_mark_as_read";
    public static final String EVENTNAME_HOME_MARKALLREAD = PACKAGE_NAME + "home_markallread";
    public static final String EVENTNAME_UPDATE_HOMETAB = PACKAGE_NAME + "update_hometab";
    public static final String EVENTNAME_UPDATE_HOME_TAB_MESSAGE = PACKAGE_NAME + "refresh_home_tab_msg";
    public static final String EVENTNAME_UPDATE_UNREAD_TOPIC = PACKAGE_NAME + "update_unread_topic";
    public static final String EVENTNAME_REDUCE_UNREAD_TOPIC = PACKAGE_NAME + "reduce_unread_topic";
    /**
     * These two names are unprefixed, unlike EVENTNAME_UPDATE_UNREAD_TOPIC and
     * EVENTNAME_REDUCE_UNREAD_TOPIC just above, so all four are distinct strings and a handler
     * must test each constant separately.
     */
    public static final String EVENTNAME_UNREAD_TOPIC_NUMS = "eventname_unread_topic_nums";
    public static final String EVENTNAME_REDUCE_UNREAD_TOPIC_NUMS = "eventname_reduce_unread_topic_nums";

    public static final String EVENTNAME_REFRESH_INBOX = "refresh_inbox";
    public static final String EVENTNAME_REFRESH_PM_SENDBOX = "PMContentFragment_refresh_PM_send_box";
    public static final String EVENT_NAME_ANN_AND_STICK_UPDATE = "event_name_ann_and_stick_update";
    public static final String EVENTNAME_USER_INACTIVE = PACKAGE_NAME + "user_inactive";
    public static final String EVENTNAME_TO_SUBFORUMS_LIST = "eventname_to_subforums_list";

    public static final String EVENTNAME_SUBFORUMTOPIC_STICK_ACTION = "subforumtopic_stick_action";
    public static final String EVENTNAME_MODERATE_UPDATE = PACKAGE_NAME + "moderate_update";

    public final static String EVENTNAME_AU_GET_INFO_ACTION_RESULT = PACKAGE_NAME + "au_get_info_action_result";
    public final static String EVENTNAME_UPDATE_MSG_TAB_AFTER_AU_INFO = PACKAGE_NAME + "update_msg_tab_after_auinfo";
    public final static String EVENTNAME_UPDATE_PM = PACKAGE_NAME + "update_pm";
    public final static String EVENTNAME_DELETE_PM = PACKAGE_NAME + "delete_pm";
    public final static String EVENTNNAE_UPDATE_TOPIC_TITLE = PACKAGE_NAME + "update_topic_title";
    public final static String EVENTNNAE_SUBSCRIBE_TOPIC = PACKAGE_NAME + "subscribe_topic";
    public final static String EVENTNAME_UNSUBSCIBE_TOPIC = PACKAGE_NAME + "unsubscrbe_topic";
    public final static String EVENTNAME_LEAVE_DELETE_CONVERSATION = PACKAGE_NAME + "leave_delete_conversation";
    public final static String EVENTNAME_DELETE_CONVERSATION = PACKAGE_NAME + "delete_conversation";
    public final static String EVENTNAME_MARK_UNREAD_CONVERSATION = PACKAGE_NAME + "mark_unread_conversation";
    public final static String EVENTNAME_MODERATE_LOCK = PACKAGE_NAME + "moderate_lock";
    public final static String EVENTNAME_MODERATE_UNLOCK = PACKAGE_NAME + "moderate_unlock";
    public final static String EVENTNAME_MODERATE_STICK = PACKAGE_NAME + "moderate_stick";
    public final static String EVENTNAME_MODERATE_UNSTICK = PACKAGE_NAME + "moderate_unstick";
    public final static String EVENTNAME_MODERATE_APPROVE = PACKAGE_NAME + "moderate_approve";
    public final static String EVENTNAME_MODERATE_DELETE = PACKAGE_NAME + "moderate_delete";
    public final static String EVENTNAME_MODERATE_DELETE_GROUP = PACKAGE_NAME + "moderate_delete_group";
    public final static String EVENTNAME_MODERATE_UNDELETE = PACKAGE_NAME + "moderate_undelete";
    public final static String EVENTNAME_MODERATE_UNAPPROVE = PACKAGE_NAME + "moderate_unapprove";

    public final static String EVENTNAME_REFRESH_FEEDLIST = PACKAGE_NAME + "refresh_feedlist";
    public final static String EVENTNAME_UPDATE_BLOGLIST = PACKAGE_NAME + "update_bloglist";

    public static final String EVENT_NAME_FEED_FACEBOOK_SIGN = "Event_name_feed_facebook_sign";
    public static final String EVENT_NAME_FEED_GOOGLE_SIGN = "Event_name_feed_google_sign";
    public static final String EVENT_NAME_FEED_SIGN_SUCCESS = "Event_name_feed_sign_success";

    /**
     * Prefix plus a suffix that itself begins with an underscore, so the string has the pipe
     * followed by _unfollow_user; subscribers match the exact string, so that extra character is
     * part of the event name.
     */
    public static final String EVENTNAME_UNFOLLOW_USER = PACKAGE_NAME + "_unfollow_user";
    public static final String SLIDING_MENU_FLITER_LOGIN = PACKAGE_NAME + "sliding_menu_fliter_login";
    public static final String EVENTNAME_UPDATE_FOLLOW_USER = PACKAGE_NAME + "update_follow_user";
    public static final String EVENTNAME_UPDATE_WELCOME_MESSAGE = "update_welcome_message";

    public final static String EVENT_NAME_GET_FORUM_WITH_ID_COMPLETE = "event_name_get_forum_in_thread_success";
    public final static String EVENTNAME_GET_FORUM = PACKAGE_NAME + "get_forum";

    public static final String EVENTNAME_CHAT_FOLLOW_FROUM = PACKAGE_NAME + "chat_follow_forum";
    /**
     * Marked deprecated, so each reference produces a compiler warning; the string is still a
     * prefixed event name like its neighbours.
     */
    @Deprecated
    public static final String EVENTNAME_DELETE_CHAT_IMAGE = PACKAGE_NAME + "delete_chat_image";

    public static final String EVENTNAME_RECOMMENDATIONS_SETTING = PACKAGE_NAME + "recommendations_setting";
    public static final String EVENT_NAME_CONTINUE_AS_GUEST = PACKAGE_NAME + "continue_as_guest";
    public static final String EVENTNAME_REFRESH_CHAT_IMAGE = PACKAGE_NAME + "refresh_chat_image";
    public static final String EVENT_NAME_CREATE_GROUP_IMG_UPLOADED = "event_name_create_group_uploaded";
    /**
     * The stored suffix is _update_forum_list_sort_type while the constant speaks of the groups
     * tab, and the next one ends in _update_groups_card_sort_type; receivers compare full strings,
     * so the constant chosen decides which handler fires, not the words in the suffix.
     */
    public static final String EVENTNAME_UPDATE_GROUPS_TAB_SORT_TYPE = PACKAGE_NAME + "_update_forum_list_sort_type";
    public static final String EVENTNAME_UPDATE_GROUPS_CARD_SORT_TYPE = PACKAGE_NAME + "_update_groups_card_sort_type";
    public static final String EVENTNAME_UPDATE_GROUP_ID = PACKAGE_NAME + "update_group_id";
    public static final String EVENTNAME_UPDATE_SUBFORUM = PACKAGE_NAME + "update_subforum";
    public static final String EVENTNAME_UPDATE_SUBFORUM_LIST = PACKAGE_NAME + "update_subforum_list";
    public static final String EVENTNAME_UNSUBSCRIBE_SUBFORUM_IN_FEED = PACKAGE_NAME + "_unsubscribe_subforum_in_feed";

    public static final String EVENTNAME_GET_CATEGORY_SUBFORUM = PACKAGE_NAME + "get_category_subforum";
    public static final String EVENTNAME_GET_CATEGORY_SUBFORUM_ERROR = PACKAGE_NAME + "get_category_subforum_error";
    public static final String EVENTNAME_FORUM_PROFILE_FOLLOW_FORUM = PACKAGE_NAME + "forum_profile_follow_forum";
    public static final String EVENTNAME_MYPHOTOS_DELETE_FORUM_PHOTO = PACKAGE_NAME + "myphotos_delete_photo";

    public static final String MSG_UPDATE_UNREAD_COUNT = "msg_updata_unread_count"; // to update unread count.
    public static final String EVENTNAME_PM_MARK_UNREAD = "eventNameMarkPmUnread"; // To update unread pm count.
    public static final String EVENT_TIME_FORMAT_CHANGED = "time_format_changed" ; //changed the time format .
    public static final String EVENTNAME_UPDATE_MESSAGE_STATUS = PACKAGE_NAME + "update_message_status";
    public static final String EVENTNAME_MSG_TAB_UPDATE_BADGE = PACKAGE_NAME + "msg_tab_update_badge";
    public static final String EVENTNAME_UPDATE_APP_TAB = PACKAGE_NAME + "eventname_update_app_tab";
    public static final String EVENTNAME_NOTIFICATIONTAB_UPDATE_BADGE = PACKAGE_NAME + "notificationtab_update_badge";
    public static final String EVENTNAME_UPDATE_FLOATING_BUTTON = PACKAGE_NAME + "update_floating_button";
    public static final String EVENTNAME_UPDATE_GDPR_CONSENT_STATUS = PACKAGE_NAME + "update_gdpr_consent_status";

    public static final String EVENTNAME_POLL_CREATE = PACKAGE_NAME + "poll_create";
    public static final String EVENTNAME_POLL_UPDATE = PACKAGE_NAME + "poll_update";

    public static final String EVENT_UPDATE_APP_HOME_VIP_BADGE = "update_app_home_vip_badge";
    public static final String EVENTNAME_UPDATE_ACCOUNT_LIST = "eventname_update_account_list";
    /**
     * The suffix update_forum_list differs from the _update_forum_list_sort_type suffix on 92 by
     * the leading underscore and trailing words, so exact string comparison keeps these two events
     * apart.
     */
    public static final String EVENTNAME_UPDATE_FORUM_LIST = PACKAGE_NAME + "update_forum_list";

    public static final String EVENT_NAME_UPDATE_ONBOARDING_FIRST_UI = "update_onboarding_first_ui";

    public static final String EVENTNAME_LOGIN_CARD_FOLLOW_FORUM = "login_card_follow_forum";

    public static final String EVENT_NAME_UPDATE_UPDATE_MEMBER_LIST = PACKAGE_NAME + "update_member_list";
    public static final String EVENTNAME_BYO_UPDATE_TID = "eventname_byo_update_tapatalkid";
    public static final String EVENT_NAME_VIP_PURCHASE_SKU_TYPE = "vip_purchase_sku_type";
    public static final String EVENTNAME_EDIT_IMAGE = "eventname_edit_image";
    public static final String EVENTNAME_SAVE_PROFILE_SUCCESS = "eventname_save_profile_success";

    //the put parameters keys
    public static final String PARAM_KEY_SUCCESS = "is_success";
    /**
     * From here on most constants are keys into the parameters map rather than event names. A key
     * only has to differ from the other keys put on the same item, because the event name lives in
     * its own field and is never looked up in the map.
     */
    public static final String PARAM_KEY_ERR_MSG = "err_msg";

    public static final String PARAMETERKEY_POSITION = "position";
    public static final String PARAMETERKEY_USER_BEAN = "user_bean";
    public static final String PARAMETERKEY_MESSAGE = "message";

    /**
     * Distinct from PARAMETERKEY_FORUMID on 142, so an id put under one of these keys is not found
     * by reading the other.
     */
    public static final String PARAMETERKEY_MELVODEX_FORUMID = "melvodex_forumid";

    public static final String PARAMETERKEY_TAPATALKFORUM = "tapatalkforum";
    public static final String PARAMETERKEY_FORUMID = "forumid";
    public static final String PARAMETERKEY_SUBFORUMID = "subforumid";
    public static final String PARAMETERKEY_TTID = "ttid";
    public static final String PARAMETERKEY_TOPIC = "topic";
    public static final String PARAMETERKEY_TOPICID = "topicid";
    public static final String PARAMETERKEY_TYPE = "type";
    public static final String PARAMETERKEY_CONVERSATION = "conversation";
    public static final String PARAMETERKEY_TOPICTITLE = "topictitle";

    public static final String PARAMETERKEY_PM_ID = "pm_id";
    public static final String PARAMETERKEY_CONVERSATION_ID = "conversation_id";

    /**
     * The stored key is exactly isparseeor; writer and reader should both refer to this constant,
     * since a retyped literal spelled any other way would miss the entry.
     */
    public static final String PARAMETERKEY_ISPARSEERROR = "isparseeor";

    public static final String PARAMETERKEY_BLOGLISTITEM = "bloglistItem";
    public static final String PARAMETERKEY_ISFOLLOW = "isfollow";
    public static final String PARAMETERKEY_DATA_LIST = "data_list";
    public static final String PARAMETERKEY_ORIGIN_IMAGE = "origin_image";
    public static final String PARAMETERKEY_IS_FROM_CACHE = "is_from_cache";
    public static final String PARAMETERKEY_IS_FROM_ALL = "is_from_all";
    public static final String PARAMETERKEY_FROM = "from";
    public static final String PARAMETERKEY_EDIT_IMAGE = "edit_image";
    public static final String PARAMETERKEY_IS_HARD_DELETE = "is_hard_delete";
    public static final String PARAMETERKEY_NOTIFICATION_DATA = "notification_data";
    /**
     * The key string is dateline, not photo_dateline, so code reading the raw map by a literal
     * guessed from the constant name would miss the value.
     */
    public static final String PARAMETERKEY_PHOTO_DATELINE = "dateline";
    public static final String PARAMETERKEY_ADVANCE_SEARCH_CONTRAST = "advance_search_contrast";
    public static final String PARAMETERKEY_NEED_APPROVAL = "need_approval";
    public static final String PARAMETERKEY_SHOULD_SYNC = "should_sync";
    public static final String PARAMETERKEY_TOTAL_FILEZISE = "total_filesize";
    public static final String PARAMETERKEY_UPLOAD_PROGRESS = "upload_progress";

    public static final String PARAMETERKEY_NO_ANN_STICK_TIEM = "no_one_ann_stick_item";
    public static final String PARAMETERKEY_GROUP_ID = "group_id";

    public static final String PARAMETERKEY_MESSAGE_LIST_UPDATE_TYPE = "message_list_update_type";

    public static final String PARAMETERKEY_BOOLEAN_IS_RETRY = "is_retry";
    public static final String PARAMETERKEY_FORUM_LIST = "forum_list";

    public static final String PARAMETERKEY_FORUM_PROFILE_AVATAR = "forum_profile_avatar";
    public static final String PARAMETERKEY_CREATE_GROUP_COVER = "group_cover";
    public static final String PARAMETERKEY_PM_INDEX = "pm_index";
    public static final String PARAM_KEY_TIP = "tip";
    public static final String PARAM_TASK_LIST = "param_task_list";
    /**
     * Deprecated like the event name on 85; references still compile but warn, and the key string
     * task is unaffected.
     */
    @Deprecated
    public static final String PARAM_KEY_TASK = "task";
    public static final String PAR_KEY_GLOBAL_COMPOSE_STATUS = "global_compose_status";
    public static final String PARAM_ENABLE_FORUM_WELCOME_MESSAGE = "param_enable_forum_welcome_message";
    public static final String PARAM_FORUM_WELCOME_MESSAGE = "param_forum_welcome_message";
    public static final String PARAM_FORUM_PHOTO_URL = "param_forum_photo_url";
    public static final String PARAM_POST_ID = "post_id";
    /**
     * An event name placed among the keys; it carries the prefix, while the five forum-field event
     * names right after it do not.
     */
    public static final String EVENTNAME_UPDATE_EMAIL = PACKAGE_NAME + "update_email";
    public static final String EVENTNAME_UPDATE_FORUM_ICON = "update_forum_icon";
    public static final String EVENTNAME_UPDATE_FORUM_NAME = "update_forum_name";
    public static final String EVENTNAME_UPDATE_FORUM_DESC = "update_forum_decp";
    public static final String EVENTNAME_UPDATE_COLOR = "update_color";
    public static final String EVENTNAME_UPDATE_FORUM_BACKGROUND = "update_forum_background";

    public static final String PERMISSION_ERROR_CODE = "permission_error_code";
    public static final String PERMISSION_ERROR_TXT = "permission_error_txt";
    public static final String PERMISSION_ERROR_RESULT_URL = "permission_error_url";

    //home page message
    public static final String EXTRA_EVENT_NAME = "event_name";
    public static final String PARAMETERKEY_EXTRA_FINISHED = "app_home_message_task_finished";

    //pm Dialog
    public static final String PARAMETERKEY_SENDBOX_LIST_SIZE_PER_FORUM = "key_sendbox_list_size_per_forum";
    public static final String UPDATE_SENDBOX = "update_send_box";

    public static final String PARAM_TOPIC_UNREAD_NUM = "topic_unread_num";
    public static final String PARAM_TOPIC_TAB = "topic_tab";
    public static final String EVENT_NAME_UPDATE_FORUM = "event_name_update_forum";
    public static final String EVENT_NAME_PROFILE_REFRESH = "event_name_profile_refresh";
    public static final String EVENT_NAME_PURCHASE_VIP_SUCCESSFULLY = "purchase_vip_successfully";
    public static final String PARAM_FORUM_UPDATE_CONTENT = "param_forum_update_content";
    public static final String PARAM_FORUM_COLOR = "param_forum_color";
    public static final String EVENT_NAME_UPDATE_FORUM_AVATAR = "update_forum_avatar";
    public static final String EVENT_NAME_UPDATE_FORUM_STATUS = "update_forum_status";

    public static final String PARAM_SKU_PRICE_VALUE = "sku_price_value";
    public static final String PARAM_SKU_ID = "sku_id";

    //topic unread count
    public static final String TOPIC_UPDATE_UNREAD_COUNT = "topic_updata_unread_count";
    //pm type
    public final static int TYPE_DELETE = 0;
    /**
     * With TYPE_DELETE as 0 these give three distinct int codes 0, 1 and 2; the codes are compared
     * by value, so renumbering one would change the meaning of any item already carrying the old
     * number.
     */
    public final static int TYPE_MARK_READ = 1;
    public final static int TYPE_MARK_UNREAD = 2;
    /**
     * Starts as the empty string, but the constructor overwrites it with whatever was passed,
     * including null; getEventName turns a null back into the empty string on its first read.
     */
    private String eventName = "";
    /**
     * Created eagerly so put works on a fresh item; setParameters can still replace it with null,
     * which getParameters repairs by allocating a new empty map.
     */
    private HashMap<String, Object> parameters = new HashMap<String, Object>();

    /**
     * Wraps the current map in a new HashUtil on every call, going through getParameters so the
     * wrapper never receives null. How the stored value is converted and what a missing key yields
     * come from HashUtil.optBoolean; the result is a boxed Boolean, so any null it returns would
     * throw if the caller unboxes it.
     */
    public Boolean optBoolean(String parameterKey) {
        return new HashUtil(getParameters()).optBoolean(parameterKey);
    }

    /**
     * Same path as the one-argument form, passing defaultResult through to HashUtil.optBoolean
     * unchanged; what counts as missing or unconvertible is decided there.
     */
    public Boolean optBoolean(String parameterKey, boolean defaultResult) {
        return new HashUtil(getParameters()).optBoolean(parameterKey, defaultResult);
    }

    /**
     * Delegates to HashUtil.optInteger, so the method name here and in HashUtil differ; the result
     * comes back boxed and, as with optBoolean, unboxing a null would throw.
     */
    public Integer optInt(String parameterKey) {
        return new HashUtil(getParameters()).optInteger(parameterKey);
    }

    /**
     * Delegates to HashUtil.optString on a fresh wrapper each time; nothing is cached, so a value
     * put after an earlier read is seen by the next read.
     */
    public String optString(String parameterKey) {
        return new HashUtil(getParameters()).optString(parameterKey);
    }

    /**
     * Returns the raw stored object with no conversion. Null comes back both when the key is
     * absent and when it was put with a null value, so callers cannot tell those two cases apart
     * from the result, and they must cast it to whatever type the sender put.
     */
    public Object optObject(String parameterKey) {
        if (getParameters().containsKey(parameterKey)) {
            return getParameters().get(parameterKey);
        }
        return null;
    }

    /**
     * Writes into the map from getParameters, so it works even after setParameters(null). Putting
     * a key that is already present replaces its earlier value, and HashMap accepts a null key or
     * value.
     */
    public void put(String key, Object value) {
        getParameters().put(key, value);
    }

    /**
     * Normalises a null name, whether it came from the constructor or from setEventName, to the
     * empty string and stores it, so callers can call equals on the result without a null check;
     * for example, new EventBusItem(null).getEventName() returns the empty string.
     */
    public String getEventName() {
        if (eventName == null) {
            eventName = "";
        }
        return eventName;
    }

    /**
     * Accepts null; the next getEventName call converts it to the empty string.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Lazily recreates the map if it was set to null, and every accessor and put go through here,
     * so none of them sees null. The returned map is the live one, so changes made through it
     * change the item.
     */
    public HashMap<String, Object> getParameters() {
        if (parameters == null) {
            parameters = new HashMap<String, Object>();
        }
        return parameters;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes by the caller show up in this
     * item and the reverse. Passing null is allowed and becomes a fresh empty map on the next
     * access.
     */
    public void setParameters(HashMap<String, Object> parameters) {
        this.parameters = parameters;
    }

    /**
     * Sets only the name; the parameter map from the field initializer starts empty and is filled
     * by put.
     */
    public EventBusItem(String eventname) {
        this.eventName = eventname;
    }
}

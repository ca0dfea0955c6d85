/*
 * Holds the fixed string names of forum actions, plus a nested Params class with two paging key
 * names and a default page size. Nothing here runs logic: every member is a static final literal,
 * read by name from elsewhere. Some string values are shared by two constants, so those names are
 * interchangeable. Because these are compile-time constants, Java copies their values into each
 * class that uses them, so changing a value means recompiling those classes too.
 */
package com.melvodex.base.config;

public class ForumActionConstant {

    /**
     * Groups the two paging key names with a numeric default; all three are reached as
     * ForumActionConstant.Params.member.
     */
    public static final class Params {
        public static final String page = "page";
        public static final String perPage = "perPage";
        /**
         * Unlike page and perPage beside it, this is a count (10), not a key name, so it can be
         * used as the value that goes with the perPage key.
         */
        public static final int tenPerPage = 10;
    }

    /**
     * Values here are lowercase snake_case words, and for most constants from here down the name
     * is the value in upper case; where they differ, search by the value string.
     */
    public static final String PREFETCH_ACCOUNT = "prefetch_account";
    public static final String SIGN_IN_METHOD = "sign_in";
    public static final String GET_FORUM = "get_forum";
    public static final String GET_CONFIG = "get_config";
    public static final String GET_TOPIC = "get_topic";
    public static final String MARK_TOPIC_READ = "mark_topic_read";
    public static final String GET_URL_BY_ID = "get_url_by_id";
    public static final String GET_RAW_POST = "get_raw_post";
    public static final String GET_THREAD = "get_thread";
    public static final String GET_LATEST_TOPIC = "get_latest_topic";
    public static final String GET_UNREAD_TOPIC = "get_unread_topic";
    public static final String GET_PARTICIPATED_TOPIC = "get_participated_topic";
    public static final String GET_SUBSCRIBED_TOPIC = "get_subscribed_topic";
    public static final String GET_INBOX_STAT = "get_inbox_stat";
    /**
     * From STICK_TOPIC to M_RENAME_TOPIC the values start with "m_", which is part of the string;
     * the later post, merge and ban entries use the same prefix.
     */
    public static final String STICK_TOPIC = "m_stick_topic";
    public static final String CLOSE_TOPIC = "m_close_topic";
    public static final String DELETE_TOPIC = "m_delete_topic";
    public static final String APPROVE_TOPIC = "m_approve_topic";
    public static final String UNDELETE_TOPIC = "m_undelete_topic";
    public static final String MOVE_TOPIC = "m_move_topic";
    public static final String M_RENAME_TOPIC = "m_rename_topic";
    public static final String REPLY_TOPIC = "reply_topic";
    public static final String NEW_TOPIC = "new_topic";

    /**
     * GET_BOX and GET_MESSAGE hold the same strings as METHOD_GET_PM_LIST and METHOD_GET_PM below,
     * so equals() between them is true and a value check cannot tell which name produced it.
     */
    public static final String GET_BOX = "get_box";
    public static final String GET_MESSAGE = "get_message";

    public static final String METHOD_MARK_PM_READ = "mark_pm_read";
    public static final String METHOD_GET_BOX_INFO = "get_box_info";
    public static final String METHOD_GET_PM_LIST = "get_box";
    public static final String METHOD_GET_PM = "get_message";
    public static final String METHOD_GET_QUOTE_PM = "get_quote_pm";
    public static final String METHOD_SEARCH_USER = "search_user";
    /**
     * NEW_PM and METHOD_CREATE_PM both hold "create_message"; editing only one of them would make
     * the two names stop matching.
     */
    public static final String NEW_PM = "create_message";
    public static final String METHOD_CREATE_PM = "create_message";
    public static final String METHOD_INVITE_NAME = "invite_participant";
    public static final String METHOD_MARK_MSG_UNREAD = "mark_pm_unread";
    public static final String METHOD_DEL_PM = "delete_message";
    public static final String METHOD_REPORT_PM = "report_pm";
    public static final String METHOD_GET_QUOTE_POST = "get_quote_post";
    public static final String SEARCH_POST = "search_post";

    public static final String NEW_CONVERSATION = "new_conversation";
    public static final String REPLY_CONVERSATION = "reply_conversation";


    public static final String METHOD_MOVE_POST = "m_move_post";
    public static final String METHOD_APPROVE_POST = "m_approve_post";
    public static final String MERGE_TOPIC = "m_merge_topic";
    public static final String GET_ONLINE_USERS = "get_online_users";
    /**
     * The value is "m_delete_post", with no word for "multi", so code that matches on the string
     * sees the same value a single-post delete name would use.
     */
    public static final String METHOD_DELETE_MULTI_POST = "m_delete_post";
    public static final String METHOD_UNDELETE_POST = "m_undelete_post";


    public static final String UPDATE_EMAIL = "update_email";
    public static final String UPDATE_PASSWORD = "update_password";


    public static final String GET_ANNOUNCEMENT = "get_announcement";
    public static final String IGNORE_USER = "ignore_user";

    public static final String GET_MEMBER_LIST = "get_member_list";

    public static final String REMOVE_AVATAR = "remove_avatar";
    public static final String METHOD_BAN_USER = "m_ban_user";
    public static final String SEARCH = "search";
    public static final String SEARCH_TOPIC = "search_topic";
    public static final String GET_THREAD_BY_UNREAD = "get_thread_by_unread";
    public static final String GET_THREAD_BY_POST = "get_thread_by_post";

    public static final String FORGET_PASSWORD = "forget_password";
    public static final String REJOIN = "rejoin";
    public static final String LOGIN = "login";
    public static final String LOGOUT_USER = "logout_user";
    public static final String GET_USER_INFO = "get_user_info";

    public static final String GET_USER_TOPIC = "get_user_topic";
    public static final String GET_USER_REPLY_POST = "get_user_reply_post";
    public static final String METHOD_THANK_POST = "thank_post";

    public static final String METHOD_REPORT_POST = "report_post";
    public static final String ADD_POST_EMOTION = "add_post_emotion";
    public static final String GET_EMOTION_USER_LIST = "get_emotion_user_list";
    public static final String LOGIN_MOD = "login_mod";
    /**
     * The value is "login_two_step", so searches for the constant's wording will not find it in
     * string form.
     */
    public static final String TWO_VERIFICATION = "login_two_step";
    public static final String LOGIN_FORUM = "login_forum";
    public static final String AUTHORIZE_USER = "authorize_user";

    public static final String GET_NEW_TOPIC = "get_new_topic";


    public static final String METHOD_LIKE_POST = "like_post";
    public static final String METHOD_UNLIKE_POST = "unlike_post";
    /**
     * The value "get_gold_point_data" does not follow this constant's name, so look up usages by
     * the name and wire traffic by the value.
     */
    public static final String GET_POST_GOLD_POINTS_AND_AWARDS_HSITORY = "get_gold_point_data";

    // guest reply and guest new topic
    public static final String GUEST_REPLY_TOPIC = "guest_reply_post";
    /**
     * Its value, "guest_new_topic", follows the constant's name, whereas GUEST_REPLY_TOPIC above
     * holds "guest_reply_post", not "guest_reply_topic".
     */
    public static final String GUEST_NEW_TOPIC = "guest_new_topic";

}

/*
 * Holds the app's network addresses as static string constants, with no methods and no instance
 * state. Most endpoints join a host base, which has no trailing slash, to a path that starts with
 * a slash, so each result has exactly one slash between them. The rest are written out as full
 * literal addresses. Every field but one is static final and set from literals or other such
 * constants, which makes each a compile-time constant that Java copies into the classes using it.
 * Those classes must be recompiled to pick up a changed value.
 */
package com.melvodex.base.config;

public class TkDomainManager {

    /**
     * Unlike the other host bases, this one ends with a slash, so paths joined to it must not
     * start with one, as BACKUP_REGISTER_PUSH_TOKEN shows.
     */
    public static final String API_NEW = "https://api-new.melvodex.com/";

    // Developer and test servers
    public static final String REST_6V = "https://rest-dev1.example";
    /**
     * Like REST_6V above, this and the other test hosts feed no other constant in this class and
     * take effect only where code names them directly.
     */
    public static final String REST_KEWEI_SERVER = "https://rest-dev2.example";
    public static final String REST_CHAO_SERVER = "https://rest-dev3.example";
    public static final String REST_YAO_SERVER = "https://rest-dev4.example";
    /**
     * The one test host given as a numeric address rather than a host name.
     */
    public static final String TEST_54_DOMAIN = "https://203.0.113.58";
    public static final String TEST_JAY_SERVER = "https://rest-dev5.example";
    /**
     * The endpoints below are built from HTTPS_APIS_MELVODEX_COM or from literal hosts, never from
     * these servers. Pointing the app at stage or a developer host means changing those base
     * strings.
     */
    public static final String STAGE = "https://apis-stage.melvodex.com";

    /**
     * This holds the same host string as HTTPS_APIS_MELVODEX_COM, which is the one every endpoint
     * below is built on.
     */
    @Deprecated
    public static final String APIS_MELVODEX_COM = "https://apis.melvodex.com";
    /**
     * Base for most endpoints below: each is this string followed by a path with a leading slash,
     * so the redirect path on the next line yields a single-slash address.
     */
    public static final String HTTPS_APIS_MELVODEX_COM = "https://apis.melvodex.com";
    public static final String REDIRECT_URL = HTTPS_APIS_MELVODEX_COM + "/api/redirect";

    public static final String EMAILS_SEARCH = HTTPS_APIS_MELVODEX_COM + "/api/emails/search";

    public static final String BIND_SILENT_EMAIL = HTTPS_APIS_MELVODEX_COM + "/api/silent_user/email/update";


    /**
     * These four search paths sit directly under the apis host root, without the api folder most
     * other endpoints share, and not on the search hosts declared further down.
     */
    public static final String SEARCH_TRENDING = HTTPS_APIS_MELVODEX_COM + "/search_trending";

    public static final String SEARCH_TRENDING_V2 = HTTPS_APIS_MELVODEX_COM + "/search_trending_v2";

    public static final String SEARCH_FORUM_V2 = HTTPS_APIS_MELVODEX_COM + "/search_forum_v2";

    public static final String SEARCH_SUB_FORUM = HTTPS_APIS_MELVODEX_COM + "/search_sub_forum";

    public static final String FORUM_NOTIFICATION = HTTPS_APIS_MELVODEX_COM + "/api/notification/search";
    public static final String FORUM_NOTIFICATION_MARK_READ = HTTPS_APIS_MELVODEX_COM + "/api/notification/forums/read";
    /**
     * Although it sits with the notification endpoints, this one points at the forum initiate
     * path, not at a notification path.
     */
    public static final String FORUM_NOTIFICATION_STATUS = HTTPS_APIS_MELVODEX_COM + "/api/forum/initiate";


    /**
     * This uses a literal www host rather than WWW_MELVODEX_COM, so changing that constant does
     * not move it.
     */
    public static final String GET_WALLET_TRANSACTION_HISTORY = "https://www.melvodex.com/api/user/get_user_wallet";
    public static final String GET_FORUM_SETTING = HTTPS_APIS_MELVODEX_COM + "/api/forum/get_settings";

    public static final String GET_FORUMS = HTTPS_APIS_MELVODEX_COM + "/api/forum/list";

    public static final String DISLIKE_LIST = HTTPS_APIS_MELVODEX_COM + "/api/dislike/list";

    /**
     * The award call sits under the vip folder, while its listing below sits under the user
     * account folder, on the same apis base.
     */
    public static final String AWARD_VIP = HTTPS_APIS_MELVODEX_COM + "/api/vip/vip_award";

    public static final String LIST_AWARD_VIP = HTTPS_APIS_MELVODEX_COM + "/api/user/account/list_post_vip_award";

    /**
     * This is served from Amazon S3, not from any melvodex.com host, so base-host changes here
     * leave it untouched.
     */
    public static final String GET_FUNCTION_CONFIG = "https://s3.amazonaws.com/melvodex-upload/config/app_config.json";

    public static final String EMAIL_INVITE = HTTPS_APIS_MELVODEX_COM + "/api/email/invite";

    /**
     * Whatever the field name suggests, the address is the email reward path, in the same email
     * folder as EMAIL_INVITE above.
     */
    public static final String INSTANT_APP_TRENDING_LIST = HTTPS_APIS_MELVODEX_COM + "/api/email/get_reward";

    public static final String PEOPLE_RECOMMEND = HTTPS_APIS_MELVODEX_COM + "/api/user/recommend";

    public static final String GET_SUBSCRIBE_INFO = HTTPS_APIS_MELVODEX_COM + "/api/user/get_subscribe_info";

    public static final String FORUM_FEED = HTTPS_APIS_MELVODEX_COM + "/api/forum_feed";

    public static final String FORUM_FEED_GALLERY = HTTPS_APIS_MELVODEX_COM + "/api/forum_images";

    /**
     * Has no trailing slash, so anything appended must start with one. It is also a literal www
     * address rather than one built from WWW_MELVODEX_COM.
     */
    public static final String PROFILE_SIGNATURE_LINK = "https://www.melvodex.com/user";

    public static final String FEED_DELETE_BY_TOPIC = HTTPS_APIS_MELVODEX_COM + "/api/feed/deleteByTopic";

    @Deprecated
    public static final String FEED_LOG = HTTPS_APIS_MELVODEX_COM + "/log/log_feed";

    /**
     * The follower and following lists differ only in one path segment, and the follow add and
     * remove pair below follows the same pattern.
     */
    public static final String USER_FOLLOWER_LIST = HTTPS_APIS_MELVODEX_COM + "/api/user/follower/list";

    public static final String USER_FOLLOWING_LIST = HTTPS_APIS_MELVODEX_COM + "/api/user/following/list";

    public static final String IGNORE_USER = HTTPS_APIS_MELVODEX_COM + "/api/ignore_user";

    public static final String USER_FOLLOW_ADD = HTTPS_APIS_MELVODEX_COM + "/api/user/follow/add";

    public static final String TOPIC_LIKE = HTTPS_APIS_MELVODEX_COM + "/api/like";

    public static final String USER_FOLLOW_REMOVE = HTTPS_APIS_MELVODEX_COM + "/api/user/follow/remove";

    public static final String USER_MULTI_FOLLOW = HTTPS_APIS_MELVODEX_COM + "/api/user/multi_follow";

    public static final String FOLLOW_CHECK_MULTI = HTTPS_APIS_MELVODEX_COM + "/api/user/follow/multi_check";

    public static final String MULTI_CHECK_ACCOUNTS = HTTPS_APIS_MELVODEX_COM + "/api/user/account/check_accounts";

    public static final String PUBLIC_PROFILES = HTTPS_APIS_MELVODEX_COM + "/api/user/public_profile";

    public static final String UPDATE_PROFILE = HTTPS_APIS_MELVODEX_COM + "/api/user/profile/update";

    public static final String UPDATE_EMAIL = HTTPS_APIS_MELVODEX_COM + "/api/user/email/update";

    public static final String UPDATE_PASSWORD = HTTPS_APIS_MELVODEX_COM + "/api/user/password/update";

    public static final String GET_PUSH_SETTING = HTTPS_APIS_MELVODEX_COM + "/api/user/push_settings/get";
    public static final String UPDATE_PUSH_SETTING = HTTPS_APIS_MELVODEX_COM + "/api/user/push_settings/update";

    public static final String FIREBASE_LIST_BLOG_LIKER = HTTPS_APIS_MELVODEX_COM + "/api/firebase/list_blog_liker";

    public static final String USER_ACCOUNT_SWITCHES = HTTPS_APIS_MELVODEX_COM + "/api/user/account/switches";

    public static final String USER_ACCOUNT_SUBFORUMS_SWITCHES = HTTPS_APIS_MELVODEX_COM + "/api/user/account/subforums/switches";

    /**
     * The directory host is written out because naming DIRECTORY_MELVODEX_COM here by its simple
     * name would be an illegal forward reference, as that constant is declared further down.
     */
    public static final String DELETE_FROM_CLOUD = "https://directory.melvodex.com/delete_from_cloud.php";

    /**
     * Naming LOG_MELVODEX_COM here by simple name would also be an illegal forward reference, so
     * the log host is spelled out for both token scripts.
     */
    public static final String REGISTER_PUSH_TOKEN = "https://log.melvodex.com/register_token.php";

    public static final String REGIEST_RB = "https://log.melvodex.com/register_token_rb.php";
    /**
     * Uses the same script name as REGISTER_PUSH_TOKEN but on the API_NEW host. Because API_NEW
     * already ends with a slash, the path here has none.
     */
    public static final String BACKUP_REGISTER_PUSH_TOKEN = API_NEW + "register_token.php";

    public static final String FORUM_UPDATA = HTTPS_APIS_MELVODEX_COM + "/api/forum/update";

    public static final String USER_RETRIEVE = HTTPS_APIS_MELVODEX_COM + "/api/user/retrieve";

    public static final String TAGS_UPDATE = HTTPS_APIS_MELVODEX_COM + "/api/user/tags/update";
    /**
     * Tag updates and unsubscribes share the user tags folder, and both are joined to the apis
     * base.
     */
    public static final String TAGS_UNSUBSCIBE = HTTPS_APIS_MELVODEX_COM + "/api/user/tags/unsubscribe";

    public static final String ANALYSE_LINK= HTTPS_APIS_MELVODEX_COM + "/api/analyse_url";

    /**
     * This and the other literal sso.melvodex.com URLs above SSO_MELVODEX_COM do not follow that
     * constant if it changes.
     */
    public static final String SUBFORUM_INFORMATION_AFTEROB = "https://sso.melvodex.com/api/onboarding/subscribe";

    public static final String SIGNINWITHFACEBOOK = "https://sso.melvodex.com/v2/facebook/connect";

    public static final String SIGNINWITHGOOGLE = "https://sso.melvodex.com/v2/google/connect";

    /**
     * The all, tab-read and tab-delete actions share one notification folder on the apis host with
     * the me and sub lists below.
     */
    public static final String NOTIFICATION_ALL_READ = HTTPS_APIS_MELVODEX_COM+ "/api/notification/all/read";
    public static final String NOTIFICATION_NOTIFICATIONTAB_READ = HTTPS_APIS_MELVODEX_COM+ "/api/notification/tabs/read";
    public static final String NOTIFICATION_TAB_DELETE = HTTPS_APIS_MELVODEX_COM+ "/api/notification/tabs/delete";

    public static final String NOTIFICATION_MELIST = HTTPS_APIS_MELVODEX_COM + "/api/notification/me/list";

    public static final String NOTIFICATION_SUBLIST = HTTPS_APIS_MELVODEX_COM + "/api/notification/sub/list";

    public static final String REGISTER = "https://sso.melvodex.com/v2/register";

    /**
     * Sign-in logging goes to the apis host, while the sign-in call itself, SIGNIN further down,
     * goes to the SSO host.
     */
    public static final String SIGNIN_LOG = HTTPS_APIS_MELVODEX_COM + "/api/user/log/signin";

    public static final String LOG_PLUGIN_METHOD_FAILURE = HTTPS_APIS_MELVODEX_COM + "/api/user/log/plugin_method_failure";

    public static final String RESET_PASSWORD = HTTPS_APIS_MELVODEX_COM + "/api/user/password/reset";

    /**
     * The username and email existence checks spell out the SSO host, because SSO_MELVODEX_COM is
     * declared below and a simple-name reference to it here would not compile.
     */
    public static final String CHECK_USERNAME_EXISTS = "https://sso.melvodex.com/api/user/check_username_exist";

    public static final String RESEDNG = HTTPS_APIS_MELVODEX_COM + "/api/user/resend_activation_code";

    public static final String CHECK_EMAIL_EXISTS = "https://sso.melvodex.com/api/user/check_email_exist";

    public static final String LOG_POST  = HTTPS_APIS_MELVODEX_COM + "/api/log/post";

    /**
     * Without final, this is not a compile-time constant. Users read the field at run time, and an
     * assignment anywhere in the program changes what every later reader sees.
     */
    public static String LOG_UNSIBSCRIBE_TOPIC  = HTTPS_APIS_MELVODEX_COM + "/api/user/unsubscribe_topic";

    public static final String FILE_UPLOAD = HTTPS_APIS_MELVODEX_COM + "/api/file/upload";

    public static final String POST_LIKE = HTTPS_APIS_MELVODEX_COM + "/api/forum/like";

    //GDPR Consent
     public static final String GDPR_CONSENT_WEB_PAGE = "https://www.melvodex.com/groups/static/cmpapp/";

    /***************************** API - SSO_MELVODEX_COM *********************************************/
    public static final String SSO_MELVODEX_COM = "https://sso.melvodex.com";
    /**
     * Token creation and forum naming join the SSO base to a path that starts with a slash, the
     * same pattern the apis endpoints use.
     */
    public static final String CREATE_DYNAMIC_TOKEN = SSO_MELVODEX_COM + "/api/sso/dynamic_token/create";
    public static final String CREATE_FORUM = SSO_MELVODEX_COM + "/api/ttg/forum/create";
    public static final String VERIFY_NAME = SSO_MELVODEX_COM + "/api/ttg/forum/verify_name";
    /**
     * This sits in the SSO block but is built on the apis host, not SSO_MELVODEX_COM.
     */
    public static final String AU_CREATE_FORUM = HTTPS_APIS_MELVODEX_COM + "/api/v2/proboards/forum/create";

    /**
     * Google purchase validation sits on the SSO host, not on the apis host used by the VIP award
     * endpoints above.
     */
    public static final String PURHCASE_VALIDATE = SSO_MELVODEX_COM + "/api/vip/purchase/validate/google";

    public static final String SILENT_SIGNUP = SSO_MELVODEX_COM + "/v2/silent_register";

    public static final String SIGNIN = SSO_MELVODEX_COM + "/v2/signin";

    public static final String SIGNOUT = SSO_MELVODEX_COM + "/v2/signout";

    /**
     * Though they share the AU prefix with AU_CREATE_FORUM, these account, subscription and
     * settings endpoints are all built on the apis host.
     */
    public static final String AU_ADD_ACCOUNT = HTTPS_APIS_MELVODEX_COM + "/api/user/account/add";

    public static final String AU_ADD_SUBSCRIBED_FORUM = HTTPS_APIS_MELVODEX_COM + "/api/user/sub_forum/add";

    public static final String AU_DELETE_SUBSCRIBED_FORUM = HTTPS_APIS_MELVODEX_COM + "/api/user/sub_forum/delete";

    public static final String AU_DELETE_ACCOUNT = HTTPS_APIS_MELVODEX_COM + "/api/user/account/delete";

    public static final String AU_GET_INFO = HTTPS_APIS_MELVODEX_COM + "/api/user/info";

    public static final String AU_UPDATE_ACCOUNT_ORDER = HTTPS_APIS_MELVODEX_COM + "/api/user/account/update_order";

    public static final String AU_ADD_SETTING = HTTPS_APIS_MELVODEX_COM + "/api/user/settings/add";

    /**
     * This uses a literal search-log host rather than HTTPS_SEARCH_LOG_MELVODEX_COM, which is
     * declared later.
     */
    public static final String AU_LOG_TOPIC_SUBSCRIPTION = "https://search-log.melvodex.com/api/user/log/sub_topic";

    /**
     * Like AU_LOG_TOPIC_SUBSCRIPTION, this spells out the search-log host, since naming
     * HTTPS_SEARCH_LOG_MELVODEX_COM here would be an illegal forward reference.
     */
    public static final String INITIATE = "https://search-log.melvodex.com/api/app/initiate";

    public static final String FORUM_HOME_FEED = HTTPS_APIS_MELVODEX_COM + "/api/home_feed";

    public static final String GET_TRENDING_TOPIC_POPULAR = HTTPS_APIS_MELVODEX_COM + "/api/feed/list";

    public static final String UPLOAD_IMG_FORUM = HTTPS_APIS_MELVODEX_COM + "/api/forum_image/upload";

    public static final String UPLOAD_AVATAR = HTTPS_APIS_MELVODEX_COM + "/api/user/avatar/upload";

    @Deprecated
    public static final String UPLOAD_IMG_CHAT = HTTPS_APIS_MELVODEX_COM + "/api/chat_image/upload";

    public static final String GET_CATEGORY_FORUM = HTTPS_APIS_MELVODEX_COM + "/api/onboarding/forumsByCategory";

    public static final String GET_TAGS = HTTPS_APIS_MELVODEX_COM + "/api/onboarding/categories";


    /*****************************SEARCH_MELVODEX_COM*********************************************/
    public static final String HTTP_SEARCH_MELVODEX_COM = "https://search.melvodex.com";
    /**
     * This is a second search host, separate from HTTP_SEARCH_MELVODEX_COM. No endpoint here is
     * derived from it.
     */
    public static final String SEARCH_BACKUP_MELVODEX_COM = "https://search2.melvodex.com";

    /**
     * Declared after the two literal search-log addresses above, so those cannot refer to it by
     * name.
     */
    public static final String HTTPS_SEARCH_LOG_MELVODEX_COM = "https://search-log.melvodex.com";
    /**
     * A search test host from which nothing in this class is derived.
     */
    public static final String SEARCH_CHAO_SERVER = "https://search-dev3.example";


    /***************************** DIRECTORY_MELVODEX_COM *********************************************/
    public static final String DIRECTORY_MELVODEX_COM = "https://directory.melvodex.com";
    public static final String RETROFIT = DIRECTORY_MELVODEX_COM + "/retrofit";

    /**
     * Together with RETROFIT and the four Vimeo scripts below, these two scripts are the only
     * constants built on DIRECTORY_MELVODEX_COM.
     */
    public static final String GET_FORUM_BY_BYO_ACCOUNT = DIRECTORY_MELVODEX_COM + "/get_forums_by_byo_accounts.php";
    public static final String GET_BRANDED = DIRECTORY_MELVODEX_COM + "/get_branded.php";

    /**
     * The license and privacy URLs for the main app already carry a "?from=app" query, so extra
     * parameters must be joined with "&". The BYO variants carry no query and sit on the bare
     * melvodex.com host.
     */
    public static final String GET_LICENSE = "https://www.melvodex.com/end_user_license_agreement?from=app";
    public static final String GET_BYO_LICENSE = "https://melvodex.com/end-user-license-agreement-byo.php";
    public static final String GET_PRIVACY = "https://www.melvodex.com/privacy_policy?from=app";
    public static final String GET_BYO_PRIVACY = "https://melvodex.com/byo-privacy-policy.php";

    /**
     * The four Vimeo scripts share one folder under the directory host, so moving that folder
     * means editing each of them.
     */
    public static final String GET_BIND_VIMEO = DIRECTORY_MELVODEX_COM + "/vimeolib/bind.php";
    public static final String GET_UPLOAD_VIMEO_TICKET = DIRECTORY_MELVODEX_COM + "/vimeolib/ticket.php";
    public static final String GET_UPLOAD_VIMEO_COMPLETE = DIRECTORY_MELVODEX_COM + "/vimeolib/complete.php";
    public static final String GET_REMOVE_VIMEO = DIRECTORY_MELVODEX_COM + "/vimeolib/remove.php";

    /**
     * Both account pages write out the bare host, the same value MELVODEX_COM holds. That constant
     * is declared further down, so it could not be named here.
     */
    public static final String MANAGE_ACCOUNT_URL = "https://melvodex.com/id/manage.php";
    public static final String CHANGE_NOTIFIgCATION_URL = "https://melvodex.com/id/change_notification.php";

    /***************************** LOG_MELVODEX_COM *********************************************/
    public static final String LOG_MELVODEX_COM = "https://log.melvodex.com";
    /**
     * These three scripts are the only constants joined to LOG_MELVODEX_COM. The token scripts
     * above hold the same host as literals.
     */
    public static final String COMMON = LOG_MELVODEX_COM + "/common.php";
    public static final String NEW_SESSION = LOG_MELVODEX_COM + "/new_session.php";
    public static final String APP_SESSION = LOG_MELVODEX_COM + "/app_session.php";

    /**
     * From here to WEB_MELVODEX_COM the values are bare host bases, and no endpoint in this class
     * is built from any of them.
     */
    public static final String PT_MELVODEX_COM = "https://pt.melvodex.com";

    public static final String UPLOAD_MELVODEX_COM = "https://upload.melvodex.com";

    public static final String MELVODEX_COM = "https://melvodex.com";

    public static final String WWW_MELVODEX_COM = "https://www.melvodex.com";

    public static final String RAZOR_MELVODEX_COM = "https://razor.melvodex.com";

    public static final String WEB_MELVODEX_COM = "https://web.melvodex.com";

    /**
     * Ends with a slash, so a path segment can be appended to it directly.
     */
    public static final String R_MELVODEX_TWITTER = "https://r.melvodex.com/twitter/";

    public static final String MELVODEX_GROUPS_TERMS_OF_USE = "https://www.melvodex.com/terms_of_use";

    /**
     * Points to a host outside the melvodex.com domain.
     */
    public static final String MELVODEX_LINK_AUTO_INVITE = "https://34.gs/tapa2";

    /**
     * Carries no host, only a slash and a query, so it forms a full address only once appended to
     * a site address. A site address that already ends in a slash would give a doubled slash.
     */
    public static final String FORM_BLOG_CONFIG = "/?melvodex=config";

    public static final String GET_MORE_TRENDING = HTTPS_APIS_MELVODEX_COM +"/api/getTrending";
    public static final String FORUM_DONATION_URL = "https://www.melvodex.com/forum_donation.html";
    public static final String PIWIK_CONFIG_API = "https://piwik.melvodex.com/piwik.php";
    /**
     * Ends with an open rid parameter, so an id is appended directly: appending 42 gives a query
     * whose rid value is 42.
     */
    public static final String GET_BYO_APP = "https://r.melvodex.com/byo?rid=";
    /**
     * From here down, the apis URLs use a literal host instead of HTTPS_APIS_MELVODEX_COM, so
     * moving that base does not move these.
     */
    public static final String GET_BYO_INFO = "https://apis.melvodex.com/api/forum/byo/info";
    /**
     * Uses the single follow check path, while FOLLOW_CHECK_MULTI uses the multi check path. Both
     * resolve to the same host, but only that one moves with HTTPS_APIS_MELVODEX_COM.
     */
    public static final String FORUM_PROFILE_FOLLOW_CHECK = "https://apis.melvodex.com/api/user/follow/check";
    /**
     * This has the same value as HTTP_SEARCH_MELVODEX_COM. The two are separate fields, so
     * changing one leaves the other as it is.
     */
    public static final String SEARCH_MELVODEX_COM = "https://search.melvodex.com";
    /**
     * This is Google's public suggestion service, outside every melvodex.com host.
     */
    public static final String GOOGLE_SEARCH ="https://suggestqueries.google.com/complete/search";
    /**
     * These two mirror GET_PUSH_SETTING and UPDATE_PUSH_SETTING with byo in the folder name.
     * Unlike those, they do not move with HTTPS_APIS_MELVODEX_COM.
     */
    public static final String BYO_PUSH_SETTING_GET = "https://apis.melvodex.com/api/user/byo_push_settings/get";
    public static final String BYO_PUSH_SETTING_UPDATE = "https://apis.melvodex.com/api/user/byo_push_settings/update";

}

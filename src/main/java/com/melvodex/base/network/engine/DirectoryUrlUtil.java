/*
 * Builds request URLs as plain strings for the account, follow, notification, push-setting,
 * logging, feed, search and video endpoints; nothing here sends a request. Most builders start
 * from a fixed endpoint and run it through DirectoryUrlGenerator.appendParams, or one of its
 * variants (without token, without auid and token, without app key and token, BYO), to attach the
 * shared fields. They then add their own fields in a fixed order. A few put a '?fid=' query into
 * the base and call appendParams last, and a few return a bare endpoint with no shared fields at
 * all. Several builders return an empty string when a required input such as the Context is null,
 * and the two deprecated follow builders also write follow state to local DAOs and preferences
 * while building.
 */
package com.melvodex.base.network.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;

import androidx.fragment.app.StringAndMapHelpers;

import com.facebook.CommonUtil;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.file.CacheErrorFormatter;
import com.melvodex.base.cache.file.CacheStringHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.PushSetting;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.config.TkDomainManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.forum.StringHelper;
import com.melvodex.base.image.ConcatHelper;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.DeviceUtil;
import com.melvodex.base.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 只处理目录类型的url
 */
public class DirectoryUrlUtil {
    /**
     * appendParams runs on the bare endpoint first, and the liker-list fields follow it: fid, then
     * blog_id, each attached through StringHelper.transform with its own key prefix.
     */
    public static String getBlogLikerListUrl(Context context, String fid, String blog_id) {
        String url = "https://apis.melvodex.com/api/firebase/list_blog_liker";
        url = DirectoryUrlGenerator.appendParams(context, url);
        url = StringHelper.transform(url,"&fid=",fid);
        url = StringHelper.transform(url,"&blog_id=",blog_id);
        return url;
    }

    /**
     * No request-specific field is added; the URL carries only what appendParams attaches to the
     * endpoint.
     */
    public static String getAnalyseLinksApiUrl(Context context){
        String url = "https://apis.melvodex.com/api/analyse_url";
        return  DirectoryUrlGenerator.appendParams(context, url);
    }

    /**
     * @params context
     * @params newDiscussion 是否提醒新讨论
     * @params reply 是否提醒回复
     */
    public static String getAccountSubforumSwitchesUrl(Context context,String auid,String sfid,int newDiscussion, int reply) {
        // Shared fields come first, then the four endpoint fields in a fixed order: fid, sfid,
        // new_discussion, reply. The two int switches are written on every call, whatever their
        // value.
        String url = "https://apis.melvodex.com/api/user/account/subforums/switches";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // The auid argument is sent under the key fid, not auid, and sfid names the sub-forum the
        // switches apply to.
        url = StringHelper.transform(url,"&fid=",auid);
        url = StringHelper.transform(url,"&sfid=",sfid);
        url = ConcatHelper.concat(url, "&new_discussion=",  newDiscussion);
        url = ConcatHelper.concat(url, "&reply=", reply);
        return url;
    }

    /**
     * @params context
     * @params auid
     * @params blog 是否提醒blog
     * @params trending 是否提醒trending
     * @params newPost 是否提醒新讨论
     * @params feed 是否提醒回复
     */
    public static String getAccountSwitchesUrl(Context context, String auid, int blog, int trending, int newPost, int feed){
        String  url = "https://apis.melvodex.com/api/user/account/switches";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // auid is sent under the key fid. The empty-string concatenation turns a null auid into
        // the text "null" rather than throwing.
        url = StringHelper.transform(url,"&fid=","" +auid);
        // -1 means "leave this switch out": each switch equal to -1 is skipped entirely, while 0
        // and every other value is sent. For example blog=1, trending=-1, newPost=0, feed=-1 adds
        // only the blog and new_post fields, in that order.
        if(blog != -1){
            url = ConcatHelper.concat(url, "&blog=", blog);
        }
        if(trending != -1){
            url = ConcatHelper.concat(url, "&trending=", trending);
        }
        if(newPost != -1){
            url = ConcatHelper.concat(url, "&new_post=", newPost);
        }
        if(feed != -1){
            url = ConcatHelper.concat(url, "&feed=", feed);
        }
        return url;
    }

    /**
     * 添加订阅论坛
     * @param context
     * @param fid 论坛id
     * @param sfid 子板块id
     * @param name 子板块名称
     * @param sub_only 是否只是添加节点（不添加订阅，所有板块sub_only=0）
     * @param push 是否添加push （批量添加时，json中push与顶部push同时为1时，才会把满足条件的加进去）
     * @return
     */
    public static String getAddSubscribedForumUrl(Context context, int fid, String sfid, String name,boolean sub_only,int push) {
        String url = "https://apis.melvodex.com/api/user/sub_forum/add";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // The endpoint fields are appended in a fixed order after the shared ones. For fid=12,
        // sfid="3", name="News", sub_only=false, push=1 the tail is
        // &fid=12&sfid=3&name=News&sub_only=0&push=1.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        urlBuilder.append("&fid=").append(fid);
        urlBuilder.append("&sfid=").append(sfid);
        urlBuilder.append("&name=").append(name);
        // sub_only is turned into "1" or "0", while push is passed through unchanged as an int.
        urlBuilder.append("&sub_only=").append(sub_only?"1":"0");
        urlBuilder.append("&push=").append(push);
        return urlBuilder.toString();
    }

    public static String getCreateForumUrl(Context context) {
        String url = "https://apis.melvodex.com/api/v2/proboards/forum/create";
        // Only the shared fields from appendParams are attached; nothing about the forum to create
        // is put in the URL.
        url = DirectoryUrlGenerator.appendParams(context, url);
        return url;
    }

    /**
     * 多论坛登陆
     *
     * @param context
     * @param fid       forum id
     * @param uid       用户ID
     * @param username  用户名
     * @param display_name （传了邮箱且账号未绑定过邮箱的必传）
     * @param channel   （传了邮箱必传）
     * @param email (传了邮箱必传)
     * @param post       登陆来源（1:发帖）
     * @param status    失败原因, not_found-用户不存在，invalid-密码错误，email_truncate-传的为邮箱但未传display_name和channel情况下，服务器查找到多个相同邮箱的用户，
     *                  multi_login-当前版本为需要多论坛登陆，was_login-已登陆过，无需重复提交.
     *                  error-其他错误，例如，sso plugin not found；register_closed-不支持注册；spammer-spammer等。注意，当前版本只识别登陆失败，不需要识别不同的失败类型。
     * @return
     * title:多论坛登陆
     * param:fid                [required] ID of the forum.
     * param:uid                User ID of the user on the external forum
     * param:username           User name of the user on the external forum
     * param:display_name       Display name of the user on the external forum, if provided by the user
     * param:channel            where the user is found, melvodex/facebook/google/twitter
     * param:email              Email address of the user
     * param:post               登陆来源（1:发帖）
     * param:status             [required] status code of login
     */
    public static String getAuAddAccountUrl(Context context, String fid, String uid, String username, String display_name, String channel, String email, int post, SsoStatus.ErrorStatus statusValue) {
        String url = "https://apis.melvodex.com/api/user/account/add";
        // The builder starts from the URL with the shared fields, and fid is written
        // unconditionally. It is the only field besides status that appears on every call.
        StringBuilder builder = new StringBuilder(DirectoryUrlGenerator.appendParams(context, url));
        builder.append("&fid=").append(fid);
        // Each optional field is written only when StringUtil.isEmpty reports content. username,
        // display_name and email go through StringUtil.encodeUTF8, while uid and channel are
        // appended as given.
        if (!StringUtil.isEmpty(uid)) {
            builder.append("&uid=").append(uid);
        }
        if (!StringUtil.isEmpty(username)) {
            builder.append("&username=").append(StringUtil.encodeUTF8(username));
        }
        if (!StringUtil.isEmpty(display_name)) {
            builder.append("&display_name=").append(StringUtil.encodeUTF8(display_name));
        }
        if (!StringUtil.isEmpty(channel)) {
            builder.append("&channel=").append(channel);
        }
        if (!StringUtil.isEmpty(email)) {
            builder.append("&email=").append(StringUtil.encodeUTF8(email));
        }
        // post is sent only for positive values, so 0 and negative values leave the field out.
        if (post > 0) {
            builder.append("&post=").append(post);
        }
        // A null status falls back to SsoStatus.ErrorStatus.SINGIN_REQUIRED. This keeps status,
        // which the doc comment marks as required, on every URL. The text written comes from
        // value(), not from the enum name.
        if (statusValue == null) {
            statusValue = SsoStatus.ErrorStatus.SINGIN_REQUIRED;
        }
        builder.append("&status=").append(statusValue.value());

        return builder.toString();
    }

    /**
     * @param context
     * @param name App switch name, including i_follow_you, followers, get_blogs,
     * @param value This is boolean, 0 = False / 1 = True.
     * @return
     */
    public static String getAuAddSetting(Context context, String name, int value) {
        String url = "https://apis.melvodex.com/api/user/settings/add";
        // The null check sits before appendParams, the first call that needs the Context. A null
        // context yields an empty string that callers must handle as "no URL".
        if (context == null)
            return "";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // setting_name is attached first and value second. With name "followers" and value 1, the
        // URL ends with the setting_name pair for followers followed by the value pair for 1.
        url = ConcatHelper.concat(StringHelper.transform(url, "&setting_name=" , name), "&value=" , value);
        return url;
    }

    /**
     * title:删除账号
     * 用 auid or uid 标识对应用户
     *
     * @param context
     * @param fid       [required] ID of the forum/au主键id.
     * @param uid       user_id of the user on the external forum, for fid > 0
     * @param username  user_name of the user on the external forum, for fid > 0
     * @param logout    If set to 1, the app will log the user out.
     * @param leaveFrom If set to 1, the app will do smart leave
     * @return
     */
    public static String getAuDeleteAccountUrl(Context context, int fid, int uid, String username, boolean logout, boolean leaveFrom) {
        // Unlike most builders here, fid is built into the base with '?fid=', and appendParams
        // runs only after every endpoint field, so the shared fields land at the tail.
        String url = "https://apis.melvodex.com/api/user/account/delete?fid=" + fid;
       // uid is sent only when positive. Example: fid=5, uid=0, empty username, logout=true,
       // leaveFrom=false gives ?fid=5, then logout=1 and leave=0, with no uid or username.
       if(uid > 0){
            url = ConcatHelper.concat(url, "&uid=", uid);
        }
        if (!StringUtil.isEmpty(username)) {
            url = StringHelper.transform(url, "&username=", username);
        }
        // logout and leave are written on every call as 1 or 0, so the two flags always appear in
        // that order.
        if (logout) {
            url = CacheStringHelper.appendValue(url, "&logout=1");
        } else {
            url = CacheStringHelper.appendValue(url, "&logout=0");
        }
        if(leaveFrom){
            url = CacheStringHelper.appendValue(url, "&leave=1");
        }else {
            url = CacheStringHelper.appendValue(url, "&leave=0");
        }
        url = DirectoryUrlGenerator.appendParams(context, url);
        return url;
    }

    public static String getAuGetInfoUrl(Context context, int auid, boolean isGetAccounts,
                                               boolean isGetProfile, boolean isGetTags, boolean isGetSocial, boolean isGetProfiles) {
        // The builder starts empty and receives the URL with shared fields before any optional
        // part, so the flags only ever add to the tail.
        StringBuilder builder = new StringBuilder("");
        // The target auid is a path segment rather than a query field.
        String url = "https://apis.melvodex.com/api/user/info/" + String.valueOf(auid);

        url = DirectoryUrlGenerator.appendParams(context, url);

        builder.append(url);
        // accounts, accounts_order and sub_forums are always requested together. config=1 needs
        // both flags: isGetAccounts=true with isGetProfiles=true adds it, while isGetProfiles=true
        // on its own adds nothing.
        if (isGetAccounts) {
            builder.append("&accounts=1").append("&accounts_order=1").append("&sub_forums=1");
            if (isGetProfiles) {
                builder.append("&config=1");
            }
        }

        if (isGetProfile) { // 需要返回user settings
            // profile and settings are always added as a pair.
            builder.append("&profile=1").append("&settings=1");
        }

        if (isGetTags) {
            builder.append("&tags=1");
        }

        if (isGetSocial) {
            builder.append("&social=1");
        }
        return builder.toString();
    }

    public static String getAuLogSignLogUrl(Context con, ForumStatus forumStatus, boolean isLogin, int register, String status, String error) {
        // fid is part of the base query, and appendParams runs at the very end after the sign-in
        // fields.
        String url = "https://apis.melvodex.com/api/user/log/signin?fid="
                + forumStatus.getForumId();
        // For a login, uid and username are read from forumStatus.melvodexForum, so that field
        // must be non-null whenever isLogin is true, and the username is percent-encoded with
        // Uri.encode. Otherwise a literal uid=0 is sent with no username.
        if(isLogin){
            StringBuilder builder = new StringBuilder(url);
            builder.append("&uid=").append(forumStatus.melvodexForum.getUserId());
            builder.append("&username=").append(Uri.encode(forumStatus.melvodexForum.getUserName()));
            url = builder.toString();
        } else {
            url = CacheStringHelper.appendValue(url, "&uid=0");
        }
        // register is written on every call as the int given.
        url = ConcatHelper.concat(url, "&register=", register);
        // A status of "0" is treated like a missing one and left out, and so is null. error is
        // left out when null or empty. Example: status "invalid" with error "" adds only the
        // status field.
        if (status != null && !status.equals("0")) {
            url = StringHelper.transform(url, "&status=", status);
        }
        if (error != null && !error.equals("")) {
            url = StringHelper.transform(url, "&error=", error);
        }
        url = DirectoryUrlGenerator.appendParams(con, url);
        return url;
    }

    /**
     * 话题订阅日志
     * @param tids isNewParams 为 true 时作为 tid，否则作为 tids
     * @param push 可为 null
     * @param isNewParams 区分新旧参数格式
     * @param channel
     */
        public static String getAuLogTopicSubscription(Context con, int fid, String uid, String tids, Integer push, boolean isNewParams, String channel) {
            String url = null;
            // Both formats start from the same fid and uid prefix built by joinWithPrefix. They
            // differ in the topic key (tid versus tids) and in whether channel and push are sent
            // at all.
            if (isNewParams) {
                url = StringAndMapHelpers.joinWithPrefix(fid, "https://search-log.melvodex.com/api/user/log/sub_topic?fid=", "&uid=", uid);
                // tids and channel are attached as a pair through CommonUtil.concat, under the
                // single-topic key tid.
                url = CommonUtil.concat(url, "&tid=", tids, "&channel=", channel);
                // push is boxed so that null can stand for "not given": null omits the field,
                // while 0 is still sent.
                if(push != null){
                    url = url + "&push=" + push;
                }
            } else {
                url = StringAndMapHelpers.joinWithPrefix(fid, "https://search-log.melvodex.com/api/user/log/sub_topic?fid=", "&uid=", uid);
                // The older format sends only tids after fid and uid. channel and push are ignored
                // on this path even when supplied.
                url = StringHelper.transform(url,"&tids=",tids);
            }
            // appendParams runs last on both paths, after the log host's own fields.
            return DirectoryUrlGenerator.appendParams(con, url);
        }

    /**
     * title:重新发送激活码
     */
    public static String getAuResendCodeUrl(Context context) {
        String url = "https://apis.melvodex.com/api/user/resend_activation_code";
        return DirectoryUrlGenerator.appendParams(context, url);
    }

    /**
     * @param email email
     */
    public static String getAuResetPasswordUrl(Context context, String email) {
        String url = "https://apis.melvodex.com/api/user/password/reset";
        // The shared fields come from appendParamsWithoutAuidAndToken instead of appendParams. The
        // email is then added after passing through encodeUTF8.
        url = DirectoryUrlGenerator.appendParamsWithoutAuidAndToken(context, url);
        url = CacheErrorFormatter.appendField(url, "&email=").append(StringUtil.encodeUTF8(email)).toString();
        return url;
    }

    /**
     * 更新account排序
     *
     * @return
     */
    public static String getAuUpdateAccountOrderUrl() {
        // Returns the bare endpoint; no shared fields or query string are attached here.
        return "https://apis.melvodex.com/api/user/account/update_order";
    }

    /**
     * @param pushToken
     * @return
     */
    public static String getBackupRegisterPushTokenUrl(Context context, String pushToken) {
        // This builds the same URL as getRegisterPushTokenUrl, step for step, so keep the two in
        // step when changing either.
        String url = "https://log.melvodex.com/register_token.php";
        // appendParamsWithoutToken supplies the shared fields, and the new push token is then
        // always attached first.
        url = DirectoryUrlGenerator.appendParamsWithoutToken(context, url);
        url = StringHelper.transform(url, "&push_token=", pushToken);
        String newDeviceId = DeviceUtil.getDeviceId(context);
        String oldDeviceId = DeviceUtil.getOldDeviceId(context);
        // The previous device id is sent only when it exists and differs from the current one. It
        // travels as an MD5 hash, not raw: old id "A" with new id "B" sends MD5("A").
        if(!StringUtil.isEmpty(oldDeviceId) && !oldDeviceId.equals(newDeviceId)){
            // 传旧device id
            url = CacheErrorFormatter.appendField(url,"&old_device_id=").append(CryptoUtil.getMD5(oldDeviceId)).toString();
        }
        // The previous token is read from the "old_regId" preference with "" as default. It is
        // sent only when present and different from pushToken, so registering the same token again
        // adds nothing.
        String oldPushToken = Prefs.get(context).getString("old_regId","");
        if(!StringUtil.isEmpty(oldPushToken) && !oldPushToken.equals(pushToken)){
            url = StringHelper.transform(url, "&old_push_token=", oldPushToken);
        }
        // The advertising id is read through a fresh DeviceUtil instance, and the ad_id field is
        // left out when it comes back empty.
        String adId = new DeviceUtil().getGoogleAdId(context);
        if(!StringUtil.isEmpty(adId)){
            url = StringHelper.transform(url, "&ad_id=", adId);
        }
        return url;
    }

    public static String getRegisterPushTokenUrl(Context context, String pushToken) {
        // The field order is push_token, then the optional old_device_id, old_push_token and
        // ad_id, each added under the same conditions as in getBackupRegisterPushTokenUrl.
        String url = "https://log.melvodex.com/register_token.php";
        url = DirectoryUrlGenerator.appendParamsWithoutToken(context, url);
        url = StringHelper.transform(url, "&push_token=", pushToken);
        String newDeviceId = DeviceUtil.getDeviceId(context);
        String oldDeviceId = DeviceUtil.getOldDeviceId(context);
        if(!StringUtil.isEmpty(oldDeviceId) && !oldDeviceId.equals(newDeviceId)){
            // 传旧device id
            url = CacheErrorFormatter.appendField(url,"&old_device_id=").append(CryptoUtil.getMD5(oldDeviceId)).toString();
        }
        String oldPushToken = Prefs.get(context).getString("old_regId","");
        if(!StringUtil.isEmpty(oldPushToken) && !oldPushToken.equals(pushToken)){
            url = StringHelper.transform(url, "&old_push_token=", oldPushToken);
        }
        String adId = new DeviceUtil().getGoogleAdId(context);
        if(!StringUtil.isEmpty(adId)){
            url = StringHelper.transform(url, "&ad_id=", adId);
        }
        return url;
    }

    public static String getBindVimeoUrl(Context context, String vimeoId, String topicId, String postId, String fileName){
        // A null context or null vimeoId returns an empty string. topicId, postId and fileName are
        // not checked and are concatenated as given, in the order vimeo_id, topic_id, filename,
        // post_id.
        if(context == null || null == vimeoId){
            return "";
        }
        String url = "https://directory.melvodex.com/vimeolib/bind.php";
        url = DirectoryUrlGenerator.appendParams(context,url);
        url = url +"&vimeo_id=" +vimeoId +"&topic_id=" + topicId +"&filename=" + fileName + "&post_id=" + postId;
        return url;
    }

    public static String getByoInfoUrl(Context context, String bid){
        String url = "https://apis.melvodex.com/api/forum/byo/info";
        // appendByoParams is called with both flags false, the same combination getRebrandUrl
        // uses, and bid is then sent under rebranding_id.
        url = DirectoryUrlGenerator.appendByoParams(context, url, false, false);
        url = StringHelper.transform(url,"&rebranding_id=",bid);
        return url;
    }

    public static String getByoUserRetrieveUrl(Context context,int fid, String auid){
        String url = "https://apis.melvodex.com/api/user/retrieve";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // fid is attached before uid, and the auid argument is written under the key uid.
        StringBuilder builder = new StringBuilder(url);
        builder.append("&fid=").append(fid);
        builder.append("&uid=").append(auid);
        return builder.toString();
    }

    /**
     *
     * @param context
     * @param aid 类型：integer 字段说明：BYO应用ID
     * @param uid 类型：string 字段说明：BYO用户ID
     * @return
     */
    public static String getByoPushSettingGetUrl(Context context, int aid, String uid){
        String url = "https://apis.melvodex.com/api/user/byo_push_settings/get";
        url = DirectoryUrlGenerator.appendParams(context,url);
        // aid and uid follow the shared fields in that order, with uid appended as given.
        StringBuilder builder = new StringBuilder(url);
        builder.append("&aid=").append(aid);
        builder.append("&uid=").append(uid);
        return builder.toString();
    }

    /**
     *
     * @param context
     * @param aid 类型：integer 字段说明：BYO应用ID
     * @param uid 类型：string 字段说明：BYO用户ID
     * @param key 类型：String 说明：推送设置字段 可能的值：sub/pm/spt/gall/bl/bll/bf
     * @param value 类型：integer 字段说明：推送开关
     * @return
     */
    public static String getByoPushSettingUpdateUrl(Context context, int aid, String uid, String key, int value){
        String url = "https://apis.melvodex.com/api/user/byo_push_settings/update";
        url = DirectoryUrlGenerator.appendParams(context, url);
        StringBuilder builder = new StringBuilder(url);
        builder.append("&aid=").append(aid);
        builder.append("&uid=").append(uid);
        // key becomes the parameter name itself, so key "pm" with value 1 appends &pm=1. The key
        // is not checked against the values listed in the doc comment.
        builder.append("&").append(key).append("=").append(value);
        return builder.toString();
    }

    public static String getRegisterTokenRb(Context context, String token, int fid, String uid) {
        final String tokenUrl = "https://log.melvodex.com/register_token_rb.php";
        // Unlike getByoInfoUrl and getRebrandUrl, appendByoParams gets true as its first flag
        // here.
        String url = DirectoryUrlGenerator.appendByoParams(context, tokenUrl, true, false);
        // appendParam receives four fields written without a leading '&'. An empty uid is replaced
        // with "0", aid comes from the application's rebranding aid, and fid=-1 puts an empty
        // string in the fid slot. Example: fid 9 with uid "" gives the token, the aid, uid=0 and
        // fid=9.
        url = DirectoryUrlGenerator.appendParam(url, "token=" + token,
                "aid=" + TKBaseApplication.getInstance().getRebrandingAid(),
                "uid=" + (StringUtil.isEmpty(uid) ?  "0" : uid),
                fid == -1 ?  "" : "fid=" + fid);
        return url;
    }

    /**
     * title:删除vimeo
     * @param context context
     * @param vimeoId vimeoId
     * @param topicId postId or topicId
     * @return 接口地址
     */
    public static String getRemoveVimeoUrl(Context context, String vimeoId, String topicId){
        // StringUtil.isEmpty is used here, so an empty vimeoId is rejected as well as a null one;
        // getBindVimeoUrl only rejects null.
        if(context == null || StringUtil.isEmpty(vimeoId)){
            return "";
        }
        String url = "https://directory.melvodex.com/vimeolib/remove.php";
        url = DirectoryUrlGenerator.appendParams(context,url);
        // The post or topic id goes under the key id, following vimeo_id.
        url = CommonUtil.concat(url, "&vimeo_id=", vimeoId, "&id=", topicId);
        return url;
    }

    public static String getDelSubscribeForumUrl(Context context, String fid, String sfid) {
        String url = "https://apis.melvodex.com/api/user/sub_forum/delete";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // fid and sfid are attached as one pair through CommonUtil.concat, after the shared
        // fields.
        return CommonUtil.concat(url, "&fid=", fid, "&sfid=", sfid);
    }

    public static String getDeleteFromCloud(Context context, String fid, String uid, String username) {
        String url = "https://directory.melvodex.com/delete_from_cloud.php?fid=";
        // fid is joined straight onto the '?fid=' base before any other field.
        url = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat(url,fid);
        // Exactly one user key is sent. An empty or "0" uid falls back to username, otherwise uid
        // is used and username is ignored. Example: uid "0" with username "guest1" sends the
        // username, while uid "17" sends only uid=17.
        if(StringUtil.isEmpty(uid) || uid.equals("0")){
            url = StringHelper.transform(url,"&username=",username);
        }else{
            url = StringHelper.transform(url,"&uid=",uid);
        }
        // appendParams runs last, after the forum and user fields are in place.
        return DirectoryUrlGenerator.appendParams(context, url);
    }

    @Deprecated
    public static String getFollowAddUrl(Context context, String fid, String uid, String targetAuId, String displayName,int myUid,String myDisplayName,boolean isChannel) {
        // Building this URL also records the follow locally, so every call changes the local
        // follow tables whether or not the request is ever sent.
        String url = "https://apis.melvodex.com/api/user/follow/add";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // An empty or "0" target auid is skipped. Otherwise it is added to the URL, and the local
        // followUser write happens only when it parses to a non-zero int. A non-numeric id stays
        // in the URL, but the swallowed NumberFormatException means no local record is written.
        if (StringUtil.isEmpty(targetAuId) == false && !"0".equals(targetAuId)) {
            url = StringHelper.transform(url, "&target_au_id=", targetAuId);
            try {
                if(Integer.valueOf(targetAuId) != 0){
                    TkForumDaoCore.getFollowUserDao().followUser(Integer.valueOf(targetAuId));
                }
            } catch (NumberFormatException e) {
            }
        }

        // The forum user pair is sent when both values are non-empty and not both "0". So fid "0"
        // with uid "5" is still sent, but the local relation below is stored only for a numeric
        // non-zero fid.
        if (StringUtil.isEmpty(fid) == false && StringUtil.isEmpty(uid) == false && !("0".equals(fid) && "0".equals(uid))) {
            url = CommonUtil.concat(url, "&fid=", fid, "&uid=", uid);
            try {
                // Parsing uid here matters for its exception: a non-numeric uid throws, which
                // skips the local write, even though fid and uid were already added to the URL.
                if(!(Integer.valueOf(fid)==0) && Integer.valueOf(uid) != null){
                    UserBean userBean = new UserBean();
                    userBean.setFid(Integer.valueOf(fid));
                    userBean.setFuid(Integer.valueOf(uid));
                    // The relation is stored with the parsed fid, myUid and a bean holding the
                    // target's fid and fuid.
                    TkForumDaoCore.getFollowRelationDao().follow(Integer.valueOf(fid), myUid, userBean);
                }
            } catch (NumberFormatException e) {
            }
        }

        // Display names are sent only when they contain something other than whitespace; both go
        // through StringHelper.transform.
        if (displayName != null && displayName.trim().length() > 0) {
            url = StringHelper.transform(url, "&display_name=", displayName);
        }
        // A myUid of 0 is left out.
        if (myUid != 0){
            url = ConcatHelper.concat(url, "&my_uid=",  myUid);
        }
        if (myDisplayName != null && myDisplayName.trim().length() > 0) {
            url = StringHelper.transform(url, "&my_display_name=", myDisplayName);
        }
        // channel is always written, as 1 or 0, and is the last field.
        String channel = isChannel?"1":"0";
        url = CacheErrorFormatter.appendField(url,"&channel=").append(channel).toString();
        return url;
    }

    @Deprecated
    public static String getFollowRemoveUrl(Context context, String fid, String uid, String targetAuId) {
        // Like getFollowAddUrl, this changes local state while building. Unlike the add builder, a
        // target auid of "0" is still put in the URL, and a fid/uid pair of "0"/"0" is not
        // filtered out.
        String url = "https://apis.melvodex.com/api/user/follow/remove";
        url = DirectoryUrlGenerator.appendParams(context, url);
        if (StringUtil.isEmpty(targetAuId) == false) {
            url = StringHelper.transform(url, "&target_au_id=", targetAuId);
            try {
                // The local unfollow by auid runs only for a numeric non-zero target. A
                // non-numeric target is kept in the URL, and its parse failure is swallowed.
                if(Integer.valueOf(targetAuId) != 0){
                    TkForumDaoCore.getFollowUserDao().unFollowUser(Integer.valueOf(targetAuId));
                }
            } catch (NumberFormatException e) {
            }
        }

        if (StringUtil.isEmpty(fid) == false && StringUtil.isEmpty(uid) == false) {
            url = CommonUtil.concat(url, "&fid=", fid, "&uid=", uid);
            try {
                // Both fid and uid must parse for the local writes to run; a fid of 0 skips them
                // but keeps the fields in the URL.
                if(!(Integer.valueOf(fid)==0) && Integer.valueOf(uid) != null){
                    UserBean userBean = new UserBean();
                    userBean.setFid(Integer.valueOf(fid));
                    userBean.setFuid(Integer.valueOf(uid));
                    // The removal is recorded in preferences through Prefs.updateUnFollowedUsers
                    // before the DAO unfollow. The bean's fid and fuid come from the parsed
                    // arguments, and its auid is not set in this method.
                    Prefs.updateUnFollowedUsers(context, String.valueOf(userBean.getAuid()),String.valueOf(userBean.getFid()),String.valueOf(userBean.getFuid()));
                    TkForumDaoCore.getFollowUserDao().unFollowUser(userBean);
                }
            } catch (NumberFormatException e) {
            }
        }

        // No display-name or channel fields are added on the remove path.
        return url;
    }

    @Deprecated
    public static String getFollowerListUrl(Context context, int targetAuId, int fid, int uid, int page, int pageSize) {
        String url = "https://apis.melvodex.com/api/user/follower/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // Each id is sent only when positive, in the order fid, uid, target_au_id.
        if (fid > 0){
            url = ConcatHelper.concat(url, "&fid=",  fid);
        }
        if (uid > 0){
            url = ConcatHelper.concat(url, "&uid=",  uid);
        }
        if (targetAuId > 0){
            url = ConcatHelper.concat(url, "&target_au_id=",  targetAuId);
        }

        // Paging needs both values positive: page=2 with pageSize=0 sends neither page nor
        // per_page.
        if (page > 0 && pageSize > 0) {
            url = url + "&page=" + page + "&per_page=" + pageSize;
        }
        return url;
    }

    @Deprecated
    public static String getFollowingListUrl(Context context, int targetAuId, boolean allFollowing,int fid, int page, int pageSize, boolean includeAllUsers) {
        String url = "https://apis.melvodex.com/api/user/following/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // fid and target_au_id are each sent only when positive.
        if (fid > 0){
            url = ConcatHelper.concat(url, "&fid=",  fid);
        }
        if (targetAuId > 0){
            url = ConcatHelper.concat(url, "&target_au_id=",  targetAuId);
        }
        // allFollowing=false narrows the list with followees=forum, while true sends no filter
        // field.
        if (allFollowing == false) {
            url = CacheStringHelper.appendValue(url, "&followees=forum");
        }

        // As in getFollowerListUrl, page and per_page are sent together only when both are
        // positive.
        if (page > 0 && pageSize > 0) {
            url = url + "&page=" + page + "&per_page=" + pageSize;
        }

        // includeAllUsers adds all_users=1 after paging; false adds nothing.
        if (includeAllUsers) {
            url = CacheStringHelper.appendValue(url, "&all_users=1");
        }

        return url;
    }

    public static String getLogForumUsageUrl(Context context, String fid, String isGuest, String auid, String username, String isReg, String newUserLogin) {
        String url = "https://log.melvodex.com/new_session.php";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // The fields are gathered in a separate builder that starts with '&fid=', and are joined
        // onto the shared-field URL in one step at the end.
        StringBuilder builder = new StringBuilder("&fid=");
        // The isGuest argument is sent unchanged under the key is_member.
        builder.append(fid).append("&is_member=").append(isGuest);
        // An empty auid becomes "0", so user_id is present on every URL.
        auid = StringUtil.isEmpty(auid) ? "0" : auid;
        builder.append("&user_id=").append(auid);
        // username and register are each written only when non-empty, and new_login follows under
        // the same rule.
        if (!StringUtil.isEmpty(username)) {
            builder.append("&").append("username").append("=").append(username);
        }
        if (!StringUtil.isEmpty(isReg)) {
            builder.append("&").append("register").append("=").append(isReg);
        }
        if (!StringUtil.isEmpty(newUserLogin)) {
            builder.append("&new_login=").append(newUserLogin);
        }
        url = new StringBuilder(url).append(builder.toString()).toString();
        return url;
    }

    public static String getLogPostUrl(Context context, boolean isTopic, String fid, String topicId, String postId,
                                       String uid, String username, String title, int attach,
                                       String dynamo_image_ids, String image_ids,
                                       String dynamo_video_ids, String video_ids,
                                       String subForumId) {
        String url = "https://apis.melvodex.com/api/log/post";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // builderWithTwoParams starts the builder from the shared-field URL together with fid and
        // sfid. tid, pid, attach and new_topic then follow on every call.
        StringBuilder builder = StringAndMapHelpers.builderWithTwoParams(url, "&fid=", fid, "&sfid=", subForumId);
        builder.append("&tid=").append(topicId).append("&pid=").append(postId);
        builder.append("&attach=").append(attach);
        // new_topic is "1" when isTopic is true, otherwise "0".
        builder.append("&new_topic=").append(isTopic?"1":"0");
        // The four image and video id lists are passed through as given, each only when non-empty.
        if(!StringUtil.isEmpty(dynamo_image_ids)){
            builder.append("&dynamo_image_ids=").append(dynamo_image_ids);
        }
        if(!StringUtil.isEmpty(image_ids)){
            builder.append("&image_ids=").append(image_ids);
        }
        if(!StringUtil.isEmpty(dynamo_video_ids)){
            builder.append("&dynamo_video_ids=").append(dynamo_video_ids);
        }
        if(!StringUtil.isEmpty(video_ids)){
            builder.append("&video_ids=").append(video_ids);
        }
        // Only the title is percent-encoded with Uri.encode. username goes under author and uid
        // under author_id, each only when non-empty.
        if(!StringUtil.isEmpty(title)){
            builder.append("&title=").append(Uri.encode(title));
        }
        if(!StringUtil.isEmpty(username)){
            builder.append("&author=").append(username);
        }
        if(!StringUtil.isEmpty(uid)){
            builder.append("&author_id=").append(uid);
        }
        return builder.toString();
    }

    public static String getLogUnsubscription(Context context, String fid, String tid) {
        StringBuilder builder = new StringBuilder();
        String url = TkDomainManager.LOG_UNSIBSCRIBE_TOPIC;
        // '?fid=' is written directly after TkDomainManager.LOG_UNSIBSCRIBE_TOPIC, and tid follows
        // unconditionally.
        builder.append(url).append("?fid=").append(fid).append("&tid=");

        builder.append(tid);

        String str = builder.toString();
        // appendParams runs only after fid and tid are in place.
        str = DirectoryUrlGenerator.appendParams(context, str);

        return str;
    }

    public static String getManageAccountUrl(Context context) {
        // The base already ends in '?', so the first field is written without '&'.
        String url = "https://melvodex.com/id/manage.php?";
        SharedPreferences prfs =  Prefs.get(context);
        MelvodexId melvodexId = MelvodexId.getInstance();
        // from carries the stored handle preference, or an empty value when none is stored.
        url = url + "from=" + prfs.getString("handle", "");
        // code is the MD5 of auid and token joined by '|', both read from the MelvodexId
        // singleton; auid 42 with token abc hashes the text 42|abc.
        url = url + "&code=" + CryptoUtil.getMD5(melvodexId.getAuid() + "|" + melvodexId.getToken());
        // in_app=1 is appended before appendParams, so the shared fields come after it.
        url = DirectoryUrlGenerator.appendParams(context, url +"&in_app=1");

        return url;
    }

    public static String getNotificationSubscriptionUrl(Context context,String lastId, int pageSize){
        String url = "https://apis.melvodex.com/api/notification/sub/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // lastId is the paging position, sent as feed_id. A null or empty value leaves feed_id
        // out, while per_page is sent on every call.
        if(lastId != null && !"".equals(lastId)){
            url = StringHelper.transform(url,"&feed_id=",lastId);
        }
        return ConcatHelper.concat(url, "&per_page=", pageSize);
    }

    public static String getNotificationTabDeleteUrl(Context context, String feedId) {
        String url = "https://apis.melvodex.com/api/notification/tabs/delete";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // An empty feedId leaves the field out, so the URL then carries only the shared fields.
        if(!StringUtil.isEmpty(feedId)){
            url = StringHelper.transform(url,"&feed_id=",feedId);
        }
        return url;
    }

    public static String getNotificationTabReadUrl(Context context,String feedId){
        String url = "https://apis.melvodex.com/api/notification/tabs/read";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // Unlike the delete builder, feed_id is attached here without an empty check.
        url = StringHelper.transform(url,"&feed_id=",feedId);
        return url;
    }

    public static String getNotificationYouUrl(Context context,String lastId, int pageSize){
        String url = "https://apis.melvodex.com/api/notification/me/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        if(lastId != null && !"".equals(lastId)){
            url = StringHelper.transform(url,"&feed_id=",lastId);
        }
        url = ConcatHelper.concat(url, "&per_page=", pageSize);
        return url;
    }

    public static String getOnboardingForumUrl(Context context, String cid, int page) {
        // cid and page are placed in the base query before appendParams adds the shared fields.
        String forumUrl =  "https://apis.melvodex.com/api/onboarding/forumsByCategory?cid=" + cid + "&page=" + page;
        forumUrl = DirectoryUrlGenerator.appendParams(context, forumUrl);
        return forumUrl;
    }

    public static String getObSubscribeForumUrl(Context context, String data) {
        String url = "https://sso.melvodex.com/api/onboarding/subscribe";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // data is attached only when non-empty.
        if(!StringUtil.isEmpty(data)){
            url = StringHelper.transform(url,"&data=",data);
        }
        return url;
    }

    @Deprecated
    public static String getFeedLogUrl(Context context, int fid, String feedId, String type) {
        // joinWithPrefix builds the fid and type part, feedId is then sent under tid, and
        // appendParams runs last.
        String url = StringAndMapHelpers.joinWithPrefix(fid, "https://apis.melvodex.com/log/log_feed?fid=", "&type=", type);
        url = url + "&tid=" + feedId;
        url = DirectoryUrlGenerator.appendParams(context, url);
        return url;
    }

    public static String getForumFollowAddApiUrl(Context context, int fid, int myUid, String myUserName, int toAuId, String toDisplayName, boolean isAutoFollow){
        String url = "https://apis.melvodex.com/api/user/follow/add";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // Every field is sent on each call. The two ints are first turned into strings, and toAuId
        // and toDisplayName go under follower_uid and follower_name.
        url = StringHelper.transform(url,"&fid=",String.valueOf(fid));
        url = StringHelper.transform(url,"&uid=",String.valueOf(myUid));
        url = StringHelper.transform(url,"&username=",myUserName);
        url = StringHelper.transform(url,"&follower_uid=",String.valueOf(toAuId));
        url = StringHelper.transform(url,"&follower_name=",toDisplayName);
        // isAutoFollow becomes is_auto 1 or 0 and is the last field.
        return ConcatHelper.concat(url, "&is_auto=", isAutoFollow?1:0);
    }

    public static String getForumFollowRemoveApiUrl(Context context, int fid, int uid, int followerUid){
        String url = "https://apis.melvodex.com/api/user/follow/remove";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // All three ids are sent on every call, whatever their values.
        url = ConcatHelper.concat(url, "&fid=", fid);
        url = ConcatHelper.concat(url, "&uid=", uid);
        url = ConcatHelper.concat(url, "&follower_uid=", followerUid);
        return url;
    }

    public static String getPublicProfilesUrl(Context context, int targetAuId){
        String url = "https://apis.melvodex.com/api/user/public_profile";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // target_au_id is the only endpoint field.
        url = ConcatHelper.concat(url, "&target_au_id=", targetAuId);
        return url;
    }

    public static String getForumProfileFollowCheckUrl(Context context, String forumId, String userId, String myId){
        String url = "https://apis.melvodex.com/api/user/follow/check";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // The three ids are attached in the order fid, uid, my_uid.
        url = StringHelper.transform(url,"&fid=",forumId);
        url = StringHelper.transform(url,"&uid=",userId);
        url = StringHelper.transform(url,"&my_uid=",myId);
        return url;
    }

    public static String getSubscribeInfo(Context context, String fid){
        // fid goes into the base query, and appendParams then adds the shared fields.
        String url = "https://apis.melvodex.com/api/user/get_subscribe_info?fid=" + fid;
        url = DirectoryUrlGenerator.appendParams(context, url);
        return url;
    }

    public static String getFunctionConfigUrl(Context context){
        // A static configuration file is returned as it is: the context is not read and no shared
        // fields are added.
        String url = "https://s3.amazonaws.com/melvodex-upload/config/app_config.json";
        return url;
    }

    public static String getGoogleSearchUrl(Context context, String key){
        // A null context or empty key returns an empty string before any URL is built.
        if(context == null || StringUtil.isEmpty(key)){
            return "";
        }
        String url = "https://suggestqueries.google.com/complete/search";
        // The public Google suggestion endpoint gets its fields from appendParam rather than the
        // shared-field builders. hl is the device country code, and q is the key encoded with
        // Uri.encode.
        url = DirectoryUrlGenerator.appendParam(url,"output=firefox","hl=" + DeviceUtil.getDeviceCountryCode(context), "q=" + Uri.encode(key), "&oe=utf-8");
        return url;
    }

    public static String getUploadAvatarUrl(Context context){
        // A null context returns an empty string; otherwise the bare upload endpoint comes back
        // without shared fields.
        if(context == null){
            return "";
        }
        return "https://apis.melvodex.com/api/user/avatar/upload";
    }

    public static String getUploadVimeoTicketUrl(Context context){
        String url = "https://directory.melvodex.com/vimeolib/ticket.php";
        // Only the shared fields are attached to the ticket endpoint.
        return DirectoryUrlGenerator.appendParams(context, url);
    }

    public static String getUploadVimeoCompleteUrl(Context context, String uid, String fid, String ticketId, String filename, String username){
        // Only a null context or a null ticketId is rejected, so fid, uid and username are
        // appended as given.
        if(context == null || null == ticketId){
            return "";
        }
        String url = "https://directory.melvodex.com/vimeolib/complete.php";
        url = DirectoryUrlGenerator.appendParams(context,url);
        StringBuilder builder = new StringBuilder(url);
        builder.append("&fid=").append(fid);
        builder.append("&uid=").append(uid);
        // The ticketID key keeps its capital letters, and only filename is percent-encoded.
        builder.append("&ticketID=").append(ticketId).append("&filename=").append(Uri.encode(filename));
        // username is attached last, through appendToString.
        return androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(builder, "&username=", username);
    }
    /**
     * 标签
     */
    public static String getTagsUpdateUrl() {
        // Returns the bare endpoint; no shared fields are attached.
        return "https://apis.melvodex.com/api/user/tags/update";
    }

    public static String getUnSubscribeTagsUrl() {
        // Returns the bare endpoint; no shared fields are attached.
        return "https://apis.melvodex.com/api/user/tags/unsubscribe";
    }

    public static String getRecommendPeopleUrl(Context context, String fid, boolean isReturnForum) {
        String url = "https://apis.melvodex.com/api/user/recommend";
        url = DirectoryUrlGenerator.appendParams(context, url);
        String recommendPeopleUrl = StringHelper.transform(url,"&fid=",fid);
        // return_forums is 1 when isReturnForum is true, otherwise 0, and follows fid.
        return  ConcatHelper.concat(recommendPeopleUrl,"&return_forums=",isReturnForum?1:0);
    }

    /**
     * 根据fids和forum_url获取板块信息（接口支持混合，批量）
     * @param context
     * @param fids
     * @param forum_urls
     * @return
     */
    public static String getMelvodexForumList(Context context , List<String> fids, ArrayList<String> forum_urls) {
        String fid_str = "";
        String url_str = "";
        // Each list is joined into one comma-separated string. Every element before the last goes
        // in with a ',' separator and the last goes in without one, so ["1","2","3"] yields
        // "1,2,3". A null or empty list leaves its string empty.
        if (fids != null && fids.size() > 0) {
            for (int i = 0; i < fids.size(); i++) {
                if (i < fids.size() - 1) {
                    fid_str = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(fid_str),fids.get(i),",");
                } else {
                    fid_str = new StringBuilder(fid_str).append(fids.get(i)).toString();
                }
            }
        }
        if (forum_urls != null && forum_urls.size() > 0) {
            for (int i = 0; i < forum_urls.size(); i++) {
                if (i < forum_urls.size() - 1) {
                    url_str = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(url_str),forum_urls.get(i),",");
                } else {
                    url_str =  new StringBuilder(url_str).append(forum_urls.get(i)).toString();
                }
            }
        }

        String url = "https://apis.melvodex.com/api/forum/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // Each joined string is attached only when non-empty. Both lists may be given in one call,
        // and the endpoint accepts both mixed together.
        if (!StringUtil.isEmpty(fid_str))
            url = StringHelper.transform(url,"&fids=",fid_str);
        if (!StringUtil.isEmpty(url_str))
            url = StringHelper.transform(url,"&forum_urls=",url_str);
        return url;
    }

    public static String getMelvodexForumsFeedWithDismissFids(Context context) {
        // Only the shared fields are attached to the feed endpoint.
        return DirectoryUrlGenerator.appendParams(context, "https://apis.melvodex.com/api/feed/list");
    }

    public static String getShareTopicUrl(Context context, String fid, String uid, String displayName) {
        String url = "https://log.melvodex.com/common.php";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // The fields collect in their own builder starting with '&forum_id=' and are appended
        // after the shared fields in one step.
        StringBuilder builder = new StringBuilder("&forum_id=");
        builder.append(fid);
        // An empty uid becomes "0", and displayName is sent under username only when non-empty.
        uid = StringUtil.isEmpty(uid) ? "0" : uid;
        builder.append("&uid=").append(uid);
        if(!StringUtil.isEmpty(displayName)) {
            builder.append("&username=").append(displayName);
        }
        // action=share-android is always the last field.
        String queryString = builder.append("&action=share-android").toString();
        url = url + queryString;

        return url;
    }

    public static String getFeedDeleteByTopicUrl(Context context, String fid, String tid) {
        String url = "https://apis.melvodex.com/api/feed/deleteByTopic";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // fid and tid are both attached on every call, in that order.
        url = StringHelper.transform(url,"&fid=",fid);
        url = StringHelper.transform(url,"&tid=",tid);
        return url;
    }

    public static String getSearchForumV2Url() {
        // Returns the bare search endpoint with no fields.
        return "https://apis.melvodex.com/search_forum_v2";
    }

    public static String getInitiateUrl(Context context, Location location, String adId) {
        String url = "https://search-log.melvodex.com/api/app/initiate";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // The ad id is attached only when non-empty.
        if(!StringUtil.isEmpty(adId)){
            url = StringHelper.transform(url,"&ad_id=",adId);
        }
        return url;
    }

    public static String getPurchaseValidateUrl(Context context, String purchaseToken, String productIds, String order) {
        String url = "https://sso.melvodex.com/api/vip/purchase/validate/google";
        url = DirectoryUrlGenerator.appendParams(context, url);
        StringBuilder builder = new StringBuilder(url);
        // purchase_token is always written. Only null skips products and product_key, so an empty
        // string is still sent as an empty field.
        builder.append("&purchase_token=").append(purchaseToken);
        if (productIds != null) {
            builder.append("&products=").append(productIds);
        }
        if (order != null) {
            builder.append("&product_key=").append(order);
        }

        return builder.toString();
    }

    public static String getCreateDynamicToken4SignUrl(Context context, int fid) {
        String url = "https://sso.melvodex.com/api/sso/dynamic_token/create";
        // fid goes into the base query before appendParams adds the shared fields.
        url = url + "?fid=" + fid;
        return DirectoryUrlGenerator.appendParams(context, url);
    }

    public static String getForumFeedUrl(Context context, int fid, int page, long score) {
        String url = "https://apis.melvodex.com/api/forum_feed";
        url = DirectoryUrlGenerator.appendParams(context, url);
        url = ConcatHelper.concat(url,"&fid=",fid);
        url = ConcatHelper.concat(url, "&page=",  page);
        // feed_score is sent only past the first page and only for a positive score. Page 1 never
        // sends it, page 2 with score 1500 adds feed_score=1500, and a score of 0 or less is left
        // out on any page.
        if(score > 0 && page > 1){
            url = url + "&feed_score=" + score;
        }
        return url;
    }

    public static String getAllFeedPopular(Context context, int page) {
        // page is placed in the base query, before the shared fields.
        String url = "https://apis.melvodex.com/api/getTrending?page=" + page;
        url = DirectoryUrlGenerator.appendParams(context, url);
        return url;
    }

    public static String getForumFeedPopular(Context context, String fid, int page) {
        // The per-forum variant puts fid first and page second, both before the shared fields.
        String url = "https://apis.melvodex.com/api/getTrending?fid=" + fid;
        url = url + "&page=" + page;
        url = DirectoryUrlGenerator.appendParams(context, url);
        return url;
    }

    public static String getPushSetting(Context context, String feed_id, String as_id) {
        // A null context or null feed_id returns an empty string. as_id is not checked and goes
        // under uid.
        if (context == null || feed_id == null) {
            return "";
        }
        String url = "https://apis.melvodex.com/api/user/push_settings/get";
        url = DirectoryUrlGenerator.appendParams(context, url);
        url = StringHelper.transform(url,"&fid=",feed_id);
        url = StringHelper.transform(url,"&uid=",as_id);
        return url;
    }

    public static String updatePushSetting(Context context, String feed_id, String as_id, PushSetting setting) {
        // A null setting is also rejected, because every field below is read from it.
        if (context == null || feed_id == null || setting == null) {
            return "";
        }
        String url = "https://apis.melvodex.com/api/user/push_settings/update";
        url = DirectoryUrlGenerator.appendParams(context, url);
        url = StringHelper.transform(url,"&fid=",feed_id);
        url = StringHelper.transform(url,"&uid=",as_id);
        // all is written first, from the forum-wide setting getter.
        url = CacheErrorFormatter.appendField(url,"&all=").append(setting.getPushsetting_forum()).toString();
        // The account is looked up by feed_id through TkAccountManager. When it is missing or its
        // site type is 3, the seven per-event switches (pm through blog) are skipped and only all
        // and blog_sub are sent.
        MelvodexForum forum = TkAccountManager.getInstance().getAccountById(feed_id);
        if(forum != null && forum.getSiteType() != 3){
            url = CacheErrorFormatter.appendField(url,"&pm=").append(setting.getPushsetting_pm()).toString();
            url = CacheErrorFormatter.appendField(url,"&sub=").append(setting.getPushsetting_sub()).toString();
            url = CacheErrorFormatter.appendField(url,"&thank=").append(setting.getPushsetting_like()).toString();
            url = CacheErrorFormatter.appendField(url,"&quote=").append(setting.getPushsetting_quote()).toString();
            url = CacheErrorFormatter.appendField(url,"&tag=").append(setting.getPushsetting_mention()).toString();
            url = CacheErrorFormatter.appendField(url,"&newtopic=").append(setting.getPushsetting_newtopic()).toString();
            url = CacheErrorFormatter.appendField(url,"&blog=").append(setting.getPushsetting_blog()).toString();
        }
        // blog_sub is written on every call, after any per-event switches.
        url = CacheErrorFormatter.appendField(url,"&blog_sub=").append(setting.getPushsetting_blog_sub()).toString();
        return url;
    }

    public static String updatePushSetting(Context context, String feed_id, String as_id, String key, String value) {
        if (context == null || feed_id == null) {
            return "";
        }
        String url = "https://apis.melvodex.com/api/user/push_settings/update";
        url = DirectoryUrlGenerator.appendParams(context, url);
        url = StringHelper.transform(url,"&fid=",feed_id);
        url = StringHelper.transform(url,"&uid=",as_id);
        // key becomes the parameter name itself, so key "pm" with value "0" appends &pm=0.
        return CommonUtil.concat(url, "&", key, "=", value);
    }

    public static String modifyMultiPushSettings(Context context, String jsonSettings) {
        if (context == null) {
            return "";
        }
        String url = "https://apis.melvodex.com/api/user/settings/add";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // This is the same endpoint as getAuAddSetting, but it sends a batch under json_settings
        // instead of a setting_name and value pair.
        return StringHelper.transform(url,"&json_settings=",jsonSettings);
    }

    public static String getRebrandUrl(Context context) {
        String url = "https://directory.melvodex.com/get_branded.php";
        // appendByoParams is called with both flags false, and bid is then taken from the
        // application's rebranding id.
        url = DirectoryUrlGenerator.appendByoParams(context, url, false, false);
        String bid = TKBaseApplication.getInstance().getRebrandingId();
        url = CacheErrorFormatter.appendField(url,"&bid=").append(bid).toString();
        return url;
    }

    public static String getSerchRecommendedBlogsUrl(Context context, String key, String slIds) {
        // The shared fields come from appendParamsWithoutAppKeyAndToken. key is then encoded with
        // the single-argument URLEncoder.encode, which uses the platform default charset.
        String url = DirectoryUrlGenerator.appendParamsWithoutAppKeyAndToken(context, "https://apis.melvodex.com/search_trending");
        url = url +"&key=" +URLEncoder.encode(key);
        // The fixed fields type=2, must_image=1 and channel=blog surround the excluded ids.
        url = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(url), "&type=2&exclude_ids=", slIds, "&must_image=1&channel=blog");
        return url;
    }

    public static String getSearchSubforumUrl(Context context, String key, String excluded_fids) {
        String url = DirectoryUrlGenerator.appendParams(context,"https://apis.melvodex.com/search_sub_forum");
        // key and exclude_fids are both attached on every call.
        url = StringHelper.transform(url,"&key=",key);
        url = StringHelper.transform(url,"&exclude_fids=",excluded_fids);
        return url;
    }

    public static String getForumsUrl(Context context,String fids,int page){
        String url = "https://apis.melvodex.com/api/forum/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // fids is attached only when non-empty.
        if(!StringUtil.isEmpty(fids)) {
            url = StringHelper.transform(url, "&fids=", fids);
        }
        // A positive page also sends per_page fixed at 20; page 0 or less sends neither field.
        if(page > 0){
            url = url + "&page=" + page + "&per_page=20";
        }
        return url;
    }

    public static String getByoPushSettingUpdateUrl(Context context, int aid, String uid, Map<String, Integer> params) {
        StringBuilder builder = new StringBuilder(DirectoryUrlGenerator.appendParams(context, "https://apis.melvodex.com/api/user/byo_push_settings/update"));
        builder.append("&aid=").append(aid);
        builder.append("&uid=").append(uid);
        // Each map entry becomes a field named by its key, in the map's iteration order. A null
        // map throws NullPointerException at keySet.
        for(String key : params.keySet()){
            androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendAll(builder, "&", key, "=");
            builder.append(params.get(key));
        }
        return builder.toString();
    }

    public static String getForumFollowerListApiUrl(Context context, int fid, int uid, int myUid, int page, int perPage) {
        String url = "https://apis.melvodex.com/api/user/follower/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // All five fields are sent on every call, in a fixed order.
        url = ConcatHelper.concat(url, "&fid=", fid);
        url = ConcatHelper.concat(url, "&uid=", uid);
        url = ConcatHelper.concat(url, "&my_uid=", myUid);
        url = ConcatHelper.concat(url, "&page=", page);
        url = ConcatHelper.concat(url, "&per_page=", perPage);
        return  url;
    }

    public static String getForumFollowingListApiUrl(Context context, int fid, int followerUid, int myUid, int page, int perPage, boolean all) {
        String url = "https://apis.melvodex.com/api/user/following/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        url = ConcatHelper.concat(url, "&page=", page);
        url = ConcatHelper.concat(url, "&per_page=", perPage);
        // all=true returns early with all=1 after paging, leaving out fid, follower_uid and
        // my_uid. The ternary can only yield 1 on this branch.
        if (all) {
            return ConcatHelper.concat(url, "&all=", all ? 1 : 0);
        }
        url = ConcatHelper.concat(url, "&fid=", fid);
        url = ConcatHelper.concat(url, "&follower_uid=", followerUid);
        url = ConcatHelper.concat(url, "&my_uid=", myUid);
        return url;
    }

    public static String getIgnoreUserUrl(Context context, String fid, String uid, int targetAuId) {
        String url = "https://apis.melvodex.com/api/ignore_user";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // fid and uid are each attached only when non-empty, and target_au_id only when positive.
        if (!StringUtil.isEmpty(fid)) {
            url = StringHelper.transform(url, "&fid=", fid);
        }
        if (!StringUtil.isEmpty(uid)) {
            url = StringHelper.transform(url, "&uid=", uid);
        }
        if (targetAuId > 0) {
            url = ConcatHelper.concat(url, "&target_au_id=", targetAuId);
        }
        return url;
    }

    public static String getDislikeListUrl(Context context, String fid, int page) {
        String url = "https://apis.melvodex.com/api/dislike/list";
        url = DirectoryUrlGenerator.appendParams(context, url);
        // fid is optional, page is always sent, and per_page is fixed at 20.
        if (!StringUtil.isEmpty(fid)) {
            url = StringHelper.transform(url, "&fid=", fid);
        }
        url = ConcatHelper.concat(url, "&page=", page);
        url = CacheStringHelper.appendValue(url, "&per_page=20");
        return url;
    }

    public static String getRedirectUrl(Context context, String targetUrl, int fid) {
        String url;
        // The target is URL-encoded as UTF-8 and becomes the url field. An empty target, or an
        // encoding failure, leaves the bare endpoint with no query.
        if (!StringUtil.isEmpty(targetUrl)) {
            try {
                url = "https://apis.melvodex.com/api/redirect?url=" + URLEncoder.encode(targetUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url = "https://apis.melvodex.com/api/redirect";
            }
        } else {
            url = "https://apis.melvodex.com/api/redirect";
        }
        if (fid != 0) {
            // The separator depends on whether a query already exists. With a target, fid 7 adds
            // &fid=7; with no target it adds ?fid=7. A fid of 0 adds nothing.
            url = ConcatHelper.concat(url, url.contains("?") ? "&fid=" : "?fid=", fid);
        }
        return url;
    }

    private static String getAccountEmail(Context context) {
        return "";
    }
}

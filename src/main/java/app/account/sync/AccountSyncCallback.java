/*
 * Turns the Melvodex ID sync response into local state and then reports the outcome to the dialog
 * in host. asyncParse parses the raw result and writes its parts to preferences, the wallet
 * balance, the ad table, the account cache, forum configs and per-forum tokens. It returns either
 * null to abort or a map of flags and parsed objects. actionCallBack reads that map and does one
 * of three things: shows a toast and resets the login, reports failure to host, or passes the
 * sorted account list to host's loading dialog. syncRemoteAccounts merges the server's forums and
 * accounts with the locally stored ones, and the sign-out preference is re-read at several points
 * so account data is not cached after sign-out.
 */
package app.account.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;
import android.util.SparseIntArray;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.bean.FeedSettingSwitchBean;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.ForumAccount;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.pref.DynamicTokenCacheHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.ForumConfig;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.AccountOrderHelper;
import com.melvodex.base.forum.ForumCacheHelper;
import com.melvodex.base.forum.SortUtil;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.ForumAccountBean;
import com.melvodex.base.model.Profile;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.AuAddAccountAction;
import com.melvodex.base.network.action.InitGcmTool;
import com.melvodex.base.network.action.MelvodexAccountAction;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.action.UpdateAccountOrderAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.TKForumAdParser;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.wallet.TkWallet;
import com.melvodex.wallet.currency.BalanceImp;
import com.melvodex.wallet.currency.Symbol;

import app.download.ActivityTransitions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the Melvodex ID sync response into preferences, the database and account caches, then
 * reports the outcome to the dialog.
 */
public final class AccountSyncCallback extends MelvodexAjaxAction.ActionCallBack {
    /**
     * Supplies the context, the optional loadingDialog and the syncLocalAccount flag read during
     * parsing, and receives onSyncFailed when the sync fails.
     */
    public final AccountSyncDialog host;

    public AccountSyncCallback(AccountSyncDialog host) {
        super();
        this.host = host;
    }

    /**
     * Routes on the flags asyncParse put in the map. A map without is_successful counts as
     * success, because optBoolean defaults to true. A map marked unsuccessful goes either to the
     * expired-token path or to the server-error path with its tip.
     */
    @Override
    public final void actionCallBack(Object result) {
        if (result instanceof HashMap) {
            HashMap<String, Object> ob = (HashMap<String, Object>) result;
            HashUtil hashUtil = new HashUtil(ob);
            if (!hashUtil.optBoolean("is_successful", true)) {
                if (hashUtil.optBoolean("is_invalid_token_or_expired", false)) {
                    // The token-failure toast and login reset are skipped while
                    // loadingDialog.handleExpiredLogin() holds.
                    if (host.loadingDialog == null || !host.loadingDialog.handleExpiredLogin()) {
                        ToastUtil.showToastForLong(host.context, host.context.getString(R.string.retry_tapatalkid_login_failure));
                        if (host.context instanceof AccountEntryActivity) {
                            ((AccountEntryActivity) host.context).handleLoginFailure();
                        }
                    }
                } else {
                    // server_tip is the response description stored by asyncParse. Every map
                    // asyncParse builds holds the response object, so onSyncFailed receives it
                    // here.
                    ToastUtil.showToastForLong(host.context, hashUtil.optString("server_tip", ""));
                    if (ob.get("response") instanceof MelvodexResponse) {
                        host.onSyncFailed((MelvodexResponse) ob.get("response"));
                    }
                }
            } else {
                // Without a loading dialog a successful result is dropped. Otherwise the three
                // calls run in this order: the success notice, the post-success step, then the
                // result. account_list is null when the sign-out flag was seen during parsing.
                if (host.loadingDialog != null) {
                    MelvodexResponse response = (MelvodexResponse) ob.get("response");
                    host.loadingDialog.onSyncSucceeded();
                    host.loadingDialog.afterSyncSucceeded();
                    host.loadingDialog.onSyncResult(response, HashUtil.optObj(ob, "account_list", new ArrayList<>(), false));
                }
            }

        } else {
            // This also covers the null that asyncParse returns on a parse failure, on sign-out,
            // or on a Melvodex ID mismatch.
            host.onSyncFailed(null);
        }
    }

    /**
     * Returns null to abort in three cases: the response can't be parsed, the user has signed out,
     * or the data belongs to another Melvodex ID. Otherwise it returns a map that always holds the
     * response, plus either the parsed parts or failure flags. All saving happens here, so
     * preferences and caches already reflect the server by the time actionCallBack runs.
     */
    @Override
    public final Object asyncParse(Object result) {
        MelvodexResponse response = MelvodexResponse.responseParser(result);
        if (response == null) {
            return null;
        }
        // Checked before anything is written, so a signed-out user's data is never saved. The flag
        // is read again after the account merge so that caching stops there too.
        if (Prefs.getPermanet(host.context).getBoolean(Prefs.BOOL_TID_SIGN_OUT, false)) return null;
        HashMap<String, Object> ob = new HashMap<String, Object>();
        ob.put("response", response);
        // The description is used only in the failure branch, where it becomes the toast text.
        String tip = response.getDescription();
        // A true status with no data also takes the failure branch below.
        if (response.isStatus() && response.getData() != null) {
            JSONObject obj = response.getData();
            JSONUtil jsonUtil = new JSONUtil(obj);
            // May be null when basic is missing; later uses are guarded by null checks or by the
            // surrounding try.
            JSONObject auInfoObj = jsonUtil.optJSONObject("basic");
            try {
                Integer remoteTid = ParserUtil.optInteger(auInfoObj.opt("au_id"));
                // Data from a different Melvodex ID discards the whole response before anything is
                // saved. When basic or au_id is absent, the thrown exception is ignored and
                // parsing continues.
                if (!remoteTid
                        .equals(MelvodexId.getInstance().getAuid())) {
                    ActivityTransitions.logEvent(
                            "FATAL ERROR Wrong Tid", "username", MelvodexId
                                    .getInstance().getUsername(), "remote_tid",
                            String.valueOf(auInfoObj.opt("au_id")), "local_tid",
                            String.valueOf(MelvodexId.getInstance().getAuid()));
                    return null;
                }
            } catch (Exception ignored) {
            }

            // The same basic object as auInfoObj, fetched again for the save step.
            JSONObject basicJb = new JSONUtil(obj).optJSONObject("basic");
            if (basicJb != null) {
                MelvodexInternalLog.v("vip","augetinf to save vip");
                // This is the server's gdpr value, 0 when absent. For example, server 1 and local
                // 0 posts the event, server 0 and local 0 does not, and server -1 always does.
                int oldConsent = new JSONUtil(basicJb).optInteger(
                        "gdpr", 0);
                // The local consent code must be read before saveMelvodexId overwrites it. The
                // event fires when the server reports -1 or a value different from the local one.
                int oldLocalConsentCode = MelvodexId.getInstance()
                        .getConsentStatusCode();
                MelvodexId.getInstance().saveMelvodexId(basicJb, false);
                if (oldConsent == -1 || oldConsent != oldLocalConsentCode) {
                    BaseEventBusUtil.post(new EventBusItem(
                            "com.syledor.tapatalkpro.activity|update_gdpr_consent_status"));
                }
                // A missing token is only logged; the rest of basic is still saved.
                if(StringUtil.isEmpty(new JSONUtil(basicJb).optString("token"))){
                    MelvodexInternalLog.e("Invalid Token", obj);
                }
                // Replaces the GoldPoint balance using the gp_balance and gp_to_usd strings. Each
                // falls back to "0" when the field is missing.
                TkWallet.getInstance().updateBalance(new BalanceImp(Symbol.GoldPoint,basicJb.optString("gp_balance", "0"),basicJb.optString("gp_to_usd", "0")));
            }
            // Stored even when null, so anything reading au_info_obj must allow null.
            ob.put("au_info_obj", basicJb);
            if (auInfoObj != null) {
                // notification count for the badge
                int notificationCount = new JSONUtil(auInfoObj).optInteger(
                        "group_badge_total");
                // apply updates the in-memory preferences at once, so listeners of the badge event
                // posted next see the new count.
                SharedPreferences.Editor prefsEditor = Prefs.get(host.context)
                        .edit();
                prefsEditor.putInt("notification_badgenumber",
                        notificationCount);
                prefsEditor.apply();
                BaseEventBusUtil
                        .post("com.syledor.tapatalkpro.activity|notificationtab_update_badge");
            }

            JSONObject settings = jsonUtil.optJSONObject("settings");
            if (settings != null) {
                SharedPreferences.Editor prefs = Prefs.get(host.context).edit();
                // Only pushsetting_ttid goes through this second editor. Both editors are applied
                // together at the end of the block.
                SharedPreferences.Editor prefsDs = androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(host.context).edit();
                JSONUtil localJsonUtil = new JSONUtil(settings);
                // Sets the static remote-debug flag for this process and also persists it for
                // later launches.
                boolean isEnable = localJsonUtil.optBoolean("InstabugLogEnabled");
                MelvodexInternalLog.sRemoteDebugKey = isEnable;
                Prefs.get(host.context).edit().putBoolean("instabuglogenable", isEnable).apply();
                // Only ever writes true. When NotificationForum is absent, the stored value is
                // left as it was.
                if (settings.has("NotificationForum")) {
                    prefsDs.putBoolean("pushsetting_ttid", true);
                }
                // When PushToken is false or missing, the push token is deleted and re-initialised
                // on every sync.
                if (!localJsonUtil.optBoolean("PushToken")) {
                    InitGcmTool.deleteAndInitGcm(host.context, true);
                }
                // Each call copies a server key to a local preference key on the same editor. The
                // names differ for the social auto-follow options and the display options, for
                // example ShowImagePreview becomes editshowphotopreview.
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NotificationFollow", "NotificationFollow");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NotificationRecommendedForum", "NotificationRecommendedForum");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "public_profile_enabled", "public_profile_enabled");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "auto_follow_reply_pm", "social_setting_auto_follow_when_replied_pm");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "auto_follow_quote_post", "social_setting_auto_follow_when_quoted_posts");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "auto_follow_like_post", "social_setting_auto_follow_when_liked_posts");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "auto_invite_when_follow", "social_setting_auto_invite_when_follow_user");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "SelfNotification", "SelfNotification");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "notify_me_on_new_replies", "notify_me_on_new_replies");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_PM", "NT_PM");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_LIKE", "NT_LIKE");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_QUOTE", "NT_QUOTE");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_TAG", "NT_TAG");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_POST", "NT_POST");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_TOPIC", "NT_TOPIC");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "auto_subscribe_thread", "auto_subscribe_thread");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "AF_TOPIC", "AF_TOPIC");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "AF_POST", "AF_POST");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "AF_LIKE", "AF_LIKE");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "ShowImagePreview", "editshowphotopreview");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "ShowContentPreview", "editdiscussioncard_showcontentpreview");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "ShowUserAvatar", "editshowavatar");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "enable_kin", "preference.kin_rewards");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_NEW_USER", "NT_NEW_USER");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_PENDING_USER", "NT_PENDING_USER");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_PENDING_POST", "NT_PENDING_POST");
                AccountSyncDialog.putSetting(prefs, localJsonUtil,
                        "NT_AWARD", "NT_AWARD");

                // Runs after the putSetting calls on the same editor, so the later put wins. For
                // example, auto_subscribe_thread false with AF_TOPIC true stores false for
                // AF_TOPIC.
                if (settings.has("auto_subscribe_thread")) {
                    boolean autoSub = localJsonUtil.optBoolean("auto_subscribe_thread", true);
                    prefs.putBoolean("AF_TOPIC", autoSub);
                    prefs.putBoolean("AF_POST", autoSub);
                }
                // Both editors are applied only here, after every setting has been queued.
                prefsDs.apply();
                prefs.apply();
            }

            JSONObject socialObj = jsonUtil.optJSONObject("social");
            JSONObject profileJson = jsonUtil.optJSONObject("profile");
            if (profileJson != null) {
                Profile profile = Profile.getInstance(host.context);
                // The profile is saved together with the basic and settings objects, and either of
                // them may be null.
                profile.saveProfile(profileJson, auInfoObj, settings);
                JSONUtil socialJb = new JSONUtil(socialObj);

                // Follower and following counts fall back to 0 when social or the count is
                // missing.
                profile.setFollowingCount(socialJb.optInteger("following_count",0));
                profile.setFollowerCount(socialJb.optInteger("follower_count",0));
            }

            ob.put("profile_obj", profileJson);

            JSONArray forumArray = jsonUtil.optJSONArray("forums");
            JSONArray accountJsonArray = jsonUtil.optJSONArray("accounts");
            JSONObject adsJSONObject = jsonUtil.optJSONObject("ads");
            // Feed ads are cleared and replaced whenever ads is present. Brand ads are inserted or
            // replaced without clearing, so brand ads absent from this response stay in the table.
            if (adsJSONObject != null) {
                List<TkForumAd> feedAds = TKForumAdParser.parse(adsJSONObject, 0, true, false);

                TkForumDaoCore.getTkForumAdDao().deleteFeedAds();
                if (CollectionUtil.notEmpty(feedAds)) {
                    TkForumDaoCore.getTkForumAdDao().insertOrReplaceInTx(feedAds);

                }
                List<TkForumAd> brandAds = TKForumAdParser.parse(adsJSONObject, 0, false, true);
                TkForumDaoCore.getTkForumAdDao().insertOrReplaceInTx(brandAds);

            }

            JSONObject accountsOrderObj = jsonUtil.optJSONObject("accounts_order");
            String order = null;
            if (accountsOrderObj != null) {
                // The field is split on "|" and empty parts are kept. "12:0,34:1|x" gives order
                // "12:0,34:1", while a value without "|" gives one part and leaves order null.
                String orderStr = accountsOrderObj.optString("order");
                String[] orderArr = orderStr.split("\\|", -1);
                if (orderArr.length >= 2) {
                    order = orderArr[0];
                }
            }

            // Starts empty, so a response lacking forums or accounts yields an empty account list
            // rather than null.
            ArrayList<MelvodexForum> list = new ArrayList<MelvodexForum>();
            ArrayList<MelvodexForum> accountList = null;
            boolean signedOut = false;
            // The merge needs both arrays. Without them no local account is added, removed or
            // reordered.
            if (forumArray != null && accountJsonArray != null) {
                list = syncRemoteAccounts(host.context, forumArray, accountJsonArray, order);
                // Read again because the merge can take a while. A sign-out seen now skips
                // caching, and it also makes account_list null.
                signedOut = Prefs.getPermanet(host.context).getBoolean(Prefs.BOOL_TID_SIGN_OUT, false);
                if (!signedOut) {
                    TkAccountManager.getInstance().cacheAllAccount(host.context, list);
                }
            }
            // signedOut stays false when the merge was skipped, so the map then gets an empty
            // sorted list.
            if (!signedOut) {
                accountList = new ArrayList<MelvodexForum>();
                accountList.addAll(list);
                accountList = AccountOrderHelper.sort(host.context, accountList);
            }
            ob.put("account_list", accountList);

            // Forum tokens are cached even when the sign-out flag is set.
            forumTokenCacheAndForumConfigCache(accountJsonArray);

            Context context = host.context;
            if(!Prefs.getPermanet(context).getBoolean(Prefs.BOOL_TID_SIGN_OUT, false)) {
                if (forumArray != null) {
                    TkAccountManager tkAccountManager = TkAccountManager.getInstance();
                    // Entries whose id is 0 or missing, or that have no config, are skipped.
                    for (int i = 0; i < forumArray.length(); i++) {
                        JSONUtil object = new JSONUtil(forumArray.optJSONObject(i));
                        int forumId = object.optInteger("id", 0);
                        JSONObject config = object.optJSONObject("config");
                        if (forumId != 0 && config != null) {
                            // The config timestamp is in seconds and is stored in milliseconds;
                            // 1000 becomes 1000000.
                            long melvodexTimeStamp = new JSONUtil(config).optLong("timestamp", 0L);
                            tkAccountManager.getAccountById(forumId);
                            ForumConfig forumConfig = ForumConfig.parse(context, forumId, config);
                            // A forum config is cached only when it has no login webview URL.
                            if (StringUtil.isEmpty(forumConfig.getLoginWebviewUrl())) {
                                ForumCacheHelper.saveForumConfig(context, forumConfig, melvodexTimeStamp * 1000L);
                            }
                        }
                    }
                }
            }

            JSONArray accountSwitchArray = jsonUtil.optJSONArray("account_switches");
            JSONArray accountSubforumsSwitchArray = jsonUtil.optJSONArray("account_subforums_switches");
            if(accountSwitchArray != null || accountSubforumsSwitchArray != null) {
                Context mContext = host.context;
                if (accountSwitchArray != null && accountSwitchArray.length()>0) {
                    ArrayList<FeedSettingSwitchBean> feedSettings = new ArrayList<FeedSettingSwitchBean>();
                    for (int i = 0; i < accountSwitchArray.length(); i++) {
                        // Duplicates are dropped using the bean's equals, so each distinct switch
                        // set is written once.
                        FeedSettingSwitchBean feedsetting = FeedSettingSwitchBean.getFeedSwitchs(accountSwitchArray.optJSONObject(i));
                        if (feedsetting != null && !feedSettings.contains(feedsetting))
                            feedSettings.add(feedsetting);
                    }
                    if (feedSettings.size() != 0) {
                        SharedPreferences.Editor editor = Prefs.get(mContext).edit();
                        for (FeedSettingSwitchBean bean : feedSettings) {
                            if (bean != null) {
                                // Keys are suffixed with the forum id; forum 42 writes
                                // "feedsettings_forum|42".
                                editor.putBoolean("feedsettings_forum|" + bean.getForumId(), bean.isFeed());
                                editor.putBoolean("feedsettings_blogs|" + bean.getForumId(), bean.isBlogSwitch());
                                editor.putBoolean("feedsettings_trendingdiscussion|" + bean.getForumId(), bean.isTrendingSwitch());
                                editor.putBoolean("feedsettings_newdiscussion|" + bean.getForumId(), bean.isNewDiscussionSwitch());
                                // disablediscussion stores the negation of (trending or new
                                // discussion). It is true only when both are off.
                                if (bean.isTrendingSwitch() || bean.isNewDiscussionSwitch()) {
                                    editor.putBoolean("feedsettings_disablediscussion|" + bean.getForumId(), false);
                                } else {
                                    editor.putBoolean("feedsettings_disablediscussion|" + bean.getForumId(), true);
                                }
                            }
                        }
                        editor.apply();
                    }
                }

                if (accountSubforumsSwitchArray != null && accountSubforumsSwitchArray.length() > 0) {
                    ArrayList<FeedSettingSwitchBean> sublist = new ArrayList<FeedSettingSwitchBean>();
                    for (int i = 0; i < accountSubforumsSwitchArray.length(); i++) {
                        FeedSettingSwitchBean bean = FeedSettingSwitchBean.getFeedSwitchs(accountSubforumsSwitchArray.optJSONObject(i));
                        if (bean != null && !sublist.contains(bean)) {
                            sublist.add(bean);
                        }
                    }
                    if (sublist.size() != 0) {
                        SharedPreferences.Editor editor = Prefs.get(mContext).edit();
                        for (FeedSettingSwitchBean bean : sublist) {
                            if (bean != null) {
                                Boolean boolea;
                                // The stored value equals the subforum new-discussion switch; the
                                // reply switch does not change it.
                                if (bean.isSubforumNewDiscussionSwitch() && !bean.isReplySwitch()) {
                                    boolea = true;
                                } else if (bean.isSubforumNewDiscussionSwitch() && bean.isReplySwitch()) {
                                    boolea = true;
                                } else {
                                    boolea = false;
                                }
                                // The forum id and subforum id are joined with no separator; forum
                                // 12 with subforum 3 gives "feedsettings_subforums_boolean|123".
                                editor.putBoolean("feedsettings_subforums_boolean|" + bean.getForumId() + bean.getSubForumid(), boolea);
                            }
                        }
                        editor.apply();
                    }
                }

            }
        } else {
            // Failure maps never carry parsed data, only flags, the response and possibly a tip.
            ob.put("is_successful", Boolean.FALSE);
            // Codes 111 and 112 set the flag that actionCallBack treats as an expired login. Any
            // other code is a server error, and its description becomes the tip.
            if (response.getErrCode() == 111 || response.getErrCode() == 112) {
                ob.put("is_invalid_token_or_expired", Boolean.TRUE);
                MelvodexInternalLog.w("track_account", "User info : Failed - invalied token");
            } else {
                ob.put("is_server_error", Boolean.TRUE);
                ob.put("server_tip", tip);
                MelvodexInternalLog.w("track_account", "User info : Failed - " + tip);
            }
        }
        return ob;
    }

    // Merges the remote forum/account lists with the locally stored accounts
    private ArrayList<MelvodexForum> syncRemoteAccounts(Context context, JSONArray forumArray,
            JSONArray accountJsonArray, String order) {
        new MelvodexAccountAction(context);
        // Decides what happens to local accounts the server lacks: they are uploaded when true and
        // deleted locally when false.
        boolean syncLocalAccounts = host.syncLocalAccount;
        MelvodexInternalLog.d("track_order", "---- Begin Manager Remote Account ----");
        // Keyed by forum id. Matched entries are removed in the loop below, so whatever remains
        // afterwards exists only locally.
        HashMap localAccounts = TkAccountManager.getInstance().getAllAccountAsMap(context);
        HashMap<Object, ForumAccountBean> remoteAccounts = new HashMap<Object, ForumAccountBean>();
        // Remote accounts are keyed by fid, so a duplicate fid keeps the later entry. An entry
        // that fails to parse is skipped.
        for (int i = 0; i < accountJsonArray.length(); i++) {
            try {
                JSONObject accountJson = accountJsonArray.optJSONObject(i);
                if (accountJson != null) {
                    ForumAccountBean accountBean = ForumAccountBean.getDataByJson(accountJson);
                    remoteAccounts.put(accountBean.fid, accountBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<Integer> remoteFids = new ArrayList<Integer>();
        // Captured before the loop empties localAccounts, because later steps need to know whether
        // this is the first sync on the device.
        boolean noLocalAccounts = CollectionUtil.isEmpty(localAccounts);
        ArrayList<MelvodexForum> list = new ArrayList<MelvodexForum>();
        ArrayList<String> forumUrls = new ArrayList<String>();
        for (int i = 0; i < forumArray.length(); i++) {
            JSONObject forumJson = forumArray.optJSONObject(i);
            if (forumJson != null) {
                MelvodexForum forum = MelvodexForumParser.getForum(forumJson);
                Integer id = forum.getId();
                // Every remote forum id is recorded, even when no account entry matches it.
                remoteFids.add(id);
                // Removed even when there is no matching account bean. Such a local account is
                // then neither returned nor treated as left over.
                MelvodexForum localForum = (MelvodexForum) localAccounts.remove(id);
                ForumAccountBean bean = remoteAccounts.get(id);
                if (bean != null) {
                    if (localForum != null) {
                        ForumAccount forumAccount = localForum.getForumAccount();
                        forum.setForumAccount(forumAccount);
                        boolean sameUser;
                        try {
                            // The remote uid is parsed and compared with the stored user id. A
                            // non-numeric uid counts as a different user, so the password is
                            // cleared.
                            sameUser = Integer.valueOf(bean.uid).equals(forumAccount.getUserId());
                        } catch (Exception e) {
                            sameUser = false;
                        }
                        if (!sameUser) {
                            forum.setRawPassword(null);
                        } else {
                            forum.setPush(localForum.isPush());
                            forum.setSupportConve(localForum.isSupportConve());
                            forum.setApiLevel(localForum.getApiLevel());
                            forum.setPMEnable(localForum.isPMEnable());
                            if (!StringUtil.isEmpty(localForum.getVersion())) {
                                forum.setVersion(localForum.getVersion());
                            }
                        }
                        // Visit counts, last visit and list order carry over whenever they are
                        // nonzero, whether or not the user matched.
                        if (!NumberUtil.isEmpty(localForum.getVisitCounts())) {
                            forum.setVisitCounts(localForum.getVisitCounts());
                        }
                        if (!NumberUtil.isEmpty(localForum.getLastVisitTimestamp().longValue())) {
                            forum.setLastVisitTimestamp(localForum.getLastVisitTimestamp());
                        }
                        if (!NumberUtil.isEmpty(localForum.getListOrder())) {
                            forum.setListOrder(localForum.getListOrder());
                        }
                    }
                    // Identity and status fields always come from the server entry, overwriting
                    // any copied local values.
                    forum.setUserId(bean.uid);
                    forum.setUserName(bean.username);
                    forum.setDisplayName(bean.displayName);
                    forum.setPostCount(bean.postCount);
                    forum.setmUseEmail(bean.use_au_email);
                    forum.setSsoStatus(bean.status);
                    forum.setHide(bean.hide);
                    forum.setDonationTime(bean.donationTime);
                    ArrayList<Subforum> subscribeSubfora = bean.mSubscribeSubfora;
                    ArrayList<Subforum> subforums;
                    // Subscribed subforums are tagged with this forum's id and icon. When there
                    // are none, null is passed so the helper sees no subscriptions.
                    if (!CollectionUtil.isEmpty(subscribeSubfora)) {
                        subforums = new ArrayList<Subforum>();
                        for (Subforum subforum : subscribeSubfora) {
                            subforum.setMelvodexForumId(String.valueOf(forum.getId()));
                            subforum.setMelvodexForumLogo(forum.getIconUrl());
                            subforums.add(subforum);
                        }
                    } else {
                        subforums = null;
                    }
                    SubforumHelper.setSubscribeForums(subforums, forum.getId());
                    list.add(forum);
                    // forumUrls is filled in step with list, so index i of forumUrls refers to
                    // list.get(i); the created-forum loop relies on this.
                    forumUrls.add(forum.getUrl());
                }
            }
        }
        // On a first sync, the server order ranks accounts. With order "7:0,9:1" and 3 accounts,
        // forum 7 gets rank 3 and timestamp weekAgo. Forum 9 gets rank 2 and weekAgo minus 1.
        // Items without ":" or with non-numbers are skipped.
        if (noLocalAccounts && !StringUtil.isEmpty(order)) {
            SparseIntArray orderMap = new SparseIntArray();
            for (String item : order.split(",")) {
                try {
                    orderMap.put(Integer.valueOf(item.split(":")[0]), Integer.valueOf(item.split(":")[1]));
                } catch (Exception ignored) {
                }
            }
            // a little more than one week ago
            long weekAgo = System.currentTimeMillis() - 604800001L;
            int size = list.size();
            for (MelvodexForum forum : list) {
                int position = orderMap.get(forum.getId().intValue(), -1);
                if (position != -1) {
                    int rank = size - position;
                    forum.setListOrder(rank);
                    forum.setLastVisitTimestamp(weekAgo - position);
                    forum.setVisitCounts(rank);
                }
            }
        }
        // Created forums that match an account URL are removed from the store and moved to the
        // top. With 2 such forums and 5 accounts, the first gets timestamp now+2 and count and
        // order 7, and the second gets now+1 and 6.
        ArrayList recentForums = com.bumptech.glide.CreatedForumStore.getCreatedForumsAsForums(context);
        for (int i = 0; i < recentForums.size(); i++) {
            MelvodexForum forum = (MelvodexForum) recentForums.get(i);
            int index = forumUrls.indexOf(forum.getUrl());
            if (index >= 0) {
                com.bumptech.glide.CreatedForumStore.removeCreatedForum(context, forum.getUrl());
                MelvodexForum accountForum = list.get(index);
                accountForum.setLastVisitTimestamp(System.currentTimeMillis() + recentForums.size() - i);
                int size = list.size();
                accountForum.setVisitCounts(recentForums.size() + size - i);
                int listSize = list.size();
                accountForum.setListOrder(recentForums.size() + listSize - i);
            }
        }
        // The cached id list includes every remote forum, also those without an account entry.
        AppCacheManager.cacheData(AppCacheManager.getRemoteFidListUrl(context), remoteFids);
        if (localAccounts.size() > 0) {
            ArrayList leftAccounts = new ArrayList(localAccounts.values());
            if (syncLocalAccounts) {
                StringBuilder builder = new StringBuilder("Sync :\t");
                String joined;
                if (CollectionUtil.isEmpty(leftAccounts)) {
                    joined = "";
                } else {
                    StringBuilder separators = new StringBuilder("");
                    boolean first = true;
                    for (int i = 0; i < leftAccounts.size(); i++) {
                        if (first) {
                            first = false;
                        } else {
                            separators.append(",");
                        }
                    }
                    joined = separators.toString();
                }
                MelvodexInternalLog.d("track_order", builder.append(joined).toString());
                for (int i = 0; i < leftAccounts.size(); i++) {
                    MelvodexForum forum = (MelvodexForum) leftAccounts.get(i);
                    String userName = forum.getUserNameOrDisplayName();
                    String userId = forum.getUserId();
                    String channel = forum.getFromByoAccountChannel();
                    // An account with user id "0" is uploaded under the name "Guest", and a
                    // missing channel becomes "account".
                    if (userId.equals("0")) {
                        userName = "Guest";
                    }
                    AuAddAccountAction action = new AuAddAccountAction(MelvodexApp.instance.getApplicationContext());
                    String fid = "" + forum.getId();
                    String accountUserId = forum.getUserId();
                    if (channel == null) {
                        channel = "account";
                    }
                    action.addAccount(fid, accountUserId, userName, "", channel);
                }
            } else {
                // Without local sync, accounts the server no longer lists are deleted from the
                // device.
                TkAccountManager.getInstance().removeAccounts(context, leftAccounts);
            }
        }
        // Only when local accounts existed is the merged list sorted by recency and its order sent
        // to the server. A first sync keeps the seeded values.
        if (!noLocalAccounts) {
            SortUtil.sortAccountOrder(list, "recent");
            new UpdateAccountOrderAction(context).syncAccount(list);
        }
        MelvodexInternalLog.d("track_order", "---- End Manager Remote Account ----");
        return list;
    }

    /**
     * Collects fid and dynamic_token pairs where fid is positive and the token is non-empty, and
     * saves them in one call. An array without valid entries saves an empty list, while a null or
     * empty array saves nothing.
     */
    private void forumTokenCacheAndForumConfigCache(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        ArrayList<Pair<Integer, String>> forumTokenList = new ArrayList<>();
        // One JSONUtil is reused and pointed at each entry through setJsonObject.
        JSONUtil jsonUtil = new JSONUtil(null);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                jsonUtil.setJsonObject(obj);
                String token = jsonUtil.optString("dynamic_token");
                Integer fid = jsonUtil.optInteger("fid");
                if (fid > 0 && !StringUtil.isEmpty(token)) {
                    forumTokenList.add(new Pair<>(fid, token));
                }
            }
        }
        DynamicTokenCacheHelper.saveTokenList(forumTokenList);
    }
}

/*
 * Starts sign-up, Facebook/Google connect and silent registration requests, and turns their
 * responses into saved login state. Each start method builds a parameter map from PostParam plus
 * onboarding choices (followed forum ids, selected tags, followee ids) and sends it either as a
 * JSON post or, when an avatar is involved, through UploadHolder, with a response callback that
 * keeps a reference to this helper. handleSignResult is the shared result step: it saves the
 * returned id data, sets isNewUser and errorMessage on the helper, and rebuilds the forum cache
 * and home-tab preference. launchAccountEntry and finishProfileSave then route the user to
 * AccountEntryActivity and close the tracked activity stack.
 */
package account.signin;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.pref.DynamicTokenCacheHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import androidx.datastore.preferences.ForumCache;

import app.download.ActivityTransitions;

import app.melvodex.dispatch.TaskDispatcher;

import app.onboarding.ActivityStack;
import app.onboarding.ObHelper;

import app.callbacks2.ActionDispatcher;

import adapter.CallbackHolder;
import adapter.ImageUploader;
import adapter.ListenerDelegateCallback;
import adapter.ResponseDispatcher;
import adapter.SilentJoinForwardCallback;
import adapter.SilentJoinHolder;
import adapter.UploadHolder;
import adapter.ResponseForwardCallback;

import handler.SilentJoinResponseCallback;

import androidx.core.content.ContextCompat;


import app.callbacks.ForumRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class used to start account sign-in and registration.
 */

public final class SignInHelper {

    /**
     * Written by handleSignResult on success: true for SIGN_UP, false for SIGN_IN, and the
     * response's is_register flag for Facebook/Google connect; any other action type leaves the
     * earlier value in place.
     */
    public boolean isNewUser;
    /**
     * Reset to the network-error text at the start of every handleSignResult call, then replaced
     * on failure by the server description or a formatted error; on success it stays as the
     * network-error text.
     */
    public String errorMessage;
    /**
     * The no-arg constructor leaves this null, so callers must assign it before starting a
     * request; startSilentJoin returns without sending anything when it is null.
     */
    public Context context;

    /**
     * Stores the application context instead of the given one, so the helper holds no reference to
     * an activity.
     */
    public SignInHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Parses a sign in/up response and saves the returned data.
     */
    public static boolean handleSignResult(SignInHelper helper, MelvodexResponse response,
                                           TIDSignActionType actionType) {
        Context context = helper.context;
        // Becomes true only when a response exists and its status is set; the null and failure
        // branches leave it false.
        boolean success = false;
        // Set before branching so that a null response reports the generic network error.
        helper.errorMessage = context.getResources().getString(R.string.network_error);
        if (response == null) {
            ToastUtil.showToastForLong(context, helper.errorMessage);
            MelvodexInternalLog.w("track_account", "Helper - ParseResult - Response is Null");
            ActivityTransitions.logEvent("No response - " + actionType.name());
        } else if (response.isStatus()) {
            MelvodexInternalLog.d("track_account", "Sign Success");
            MelvodexId melvodexId = MelvodexId.getInstance();
            MelvodexInternalLog.v("vip", "login to save vip");
            // The returned data is saved as the login identity before the new-user and tab
            // preferences below are written.
            melvodexId.saveMelvodexId(response.getData(), true);
            success = true;

            // Wrapper over the same response data, used for the is_register and target_tab
            // lookups.
            JSONUtil json = new JSONUtil(response.getData());
            if (actionType == TIDSignActionType.SIGN_UP) {
                helper.isNewUser = true;
            } else if (actionType == TIDSignActionType.SIGN_IN) {
                helper.isNewUser = false;
            } else if (actionType == TIDSignActionType.FACEBOOK_CONNECT
                    || actionType == TIDSignActionType.GOOGLE_CONNECT) {
                // A connect response without is_register counts as a new user, because the default
                // is true.
                helper.isNewUser = json.optBoolean("is_register", true);
            }

            // The user-info confirmation flag is raised only for password sign-in.
            if (actionType == TIDSignActionType.SIGN_IN) {
                ObHelper.getPreferences().edit().putBoolean("check_confirm_userinfo", true).apply();
            }
            SharedPreferences.Editor editor = Prefs.get(context).edit();
            editor.putString("tapatalkid_login_type", actionType.toString());
            // Sign-up and silent sign-up mark the new-user preference even when isNewUser is
            // false; this method only ever writes true to it.
            if (helper.isNewUser || actionType == TIDSignActionType.SIGN_UP
                    || actionType == TIDSignActionType.SILENT_SIGNUP) {
                editor.putBoolean(Prefs.NEWUSER_FOR_MELVODEX, true);
            }

            JSONObject data = response.getData();
            // The forum cache is rebuilt only when the data has a forums key; an empty or
            // non-array value clears it, otherwise it is replaced by the parsed entries, with
            // non-object entries skipped. Example: three entries, one of them a string, leave two
            // forums cached.
            if (data != null && data.has("forums")) {
                JSONArray forums = data.optJSONArray("forums");
                if (ForumCache.forums == null) {
                    ForumCache.forums = new ArrayList<>();
                }

                if (forums == null || forums.length() == 0) {
                    ForumCache.forums.clear();
                } else {
                    ForumCache.forums.clear();
                    for (int i = 0; i < forums.length(); i++) {
                        JSONObject forum = forums.optJSONObject(i);
                        if (forum != null) {
                            MelvodexForum tfs = MelvodexForumParser.getForum(forum);
                            ForumCache.forums.add(tfs);
                        }
                    }
                }
                JSONObject jsonobj = new JSONObject();

                try {
                    jsonobj.put("NumForum", ForumCache.forums.size());
                } catch (JSONException e) {
                }

                // The rebuilt list is also written to the file cache under the email-match key.
                AppCacheManager.cacheData(AppCacheManager.getEmailMatchUrl(context), ForumCache.forums);
                ArrayList<MelvodexForum> list = new ArrayList<>(ForumCache.forums);
            }
            // Maps the server's target_tab to a saved home tab: feed to tab_feed, notification to
            // tab_notification, auprofile to tab_me, follow to tab_home; a missing or unknown
            // value falls back to tab_feed.
            String targetTab = json.optString("target_tab", "");
            if ("feed".equals(targetTab)) {
                Prefs.saveLastVisitAppHomeTab(context, "tab_feed");
            } else if ("notification".equals(targetTab)) {
                Prefs.saveLastVisitAppHomeTab(context, "tab_notification");
            } else if ("auprofile".equals(targetTab)) {
                Prefs.saveLastVisitAppHomeTab(context, "tab_me");
            } else if ("follow".equals(targetTab)) {
                Prefs.saveLastVisitAppHomeTab(context, "tab_home");
            } else {
                Prefs.saveLastVisitAppHomeTab(context, "tab_feed");
            }

            // All editor changes, including the login type and new-user flag above, are committed
            // by the single apply below; the tab choice is saved separately through Prefs.
            editor.putBoolean("should_sync_local_account", true);
            editor.remove(Prefs.STRING_OB_FOLLOW_FIDS);
            editor.remove("register_ttid_times");
            editor.apply();
            // After a successful sign-in the sign-out marker in the permanent preferences is
            // dropped and the dynamic token cache is cleared.
            Prefs.getPermanet(context).edit().remove(Prefs.BOOL_TID_SIGN_OUT).apply();
            DynamicTokenCacheHelper.clearPrefs();

        } else {
            // A non-empty server description wins; otherwise the message is formatted from the
            // lower-cased action name, error code and server, e.g. SIGN_IN with code 5 gives the
            // strings sign_in and 5. If formatting throws, the network-error text remains.
            String des = response.getDescription();
            if (!StringUtil.isEmpty(des)) {
                helper.errorMessage = des;
            } else {
                try {
                    String ser = response.getServer();
                    int errorCode = response.getErrCode();
                    helper.errorMessage = context.getResources().getString(R.string.tk_api_error_param,
                            actionType.name().toLowerCase(), String.valueOf(errorCode), ser);
                } catch (Exception ignored) {
                }
            }
            // The log line uses the raw description even when it is empty, so the code and server
            // are always recorded.
            String eventMessage = "Helper - ParseResult - Response is failed, description is "
                    + response.getDescription()
                    + ", errorCode=" + response.getErrCode()
                    + ", ser=" + response.getServer();
            MelvodexInternalLog.w("track_account", eventMessage);
            ActivityTransitions.logEvent(eventMessage);
            ToastUtil.showToastForLong(context, helper.errorMessage);
        }
        return success;
    }

    /**
     * A logged-in user goes straight to AccountEntryActivity with CLEAR_TOP and all tracked
     * activities are finished; otherwise a progress indicator is shown and a silent join is
     * started whose result reaches SignInResultHandler through TaskDispatcher.
     */
    public static void launchAccountEntry(Activity activity) {
        if (MelvodexId.getInstance().isMelvodexIdLogin()){
            Intent intent = new Intent(activity, AccountEntryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            ActivityStack.getInstance().finishAll();
        }else {
            SignUtil signUtil = new SignUtil(activity);
            signUtil.showProgress();
            SignInResultHandler resultHandler = new SignInResultHandler(signUtil, activity);
            // Uses the no-arg constructor, so the context must be set here; without it
            // startSilentJoin would return early and the progress indicator would never be
            // resolved by a result.
            SignInHelper signInHelper = new SignInHelper();
            signInHelper.context = activity.getApplicationContext();
            // A null subForums makes startSilentJoin fall back to the followed forum ids.
            signInHelper.startSilentJoin(null, new TaskDispatcher(17, resultHandler, activity));
        }
    }

    public static void finishProfileSave(Activity activity, boolean skipGetUserInfo){
        // The inner-login flag is read and then removed, so it affects only one profile save.
        boolean bool = Prefs.get(activity).getBoolean(Prefs.BOOL_INNER_LOGIN_TID, false);
        Prefs.get(activity).edit().remove(Prefs.BOOL_INNER_LOGIN_TID).apply();
        // When the flag was set, the caller gets RESULT_FIRST_USER; otherwise a new task is
        // started at AccountEntryActivity, passing skipGetUserInfo along.
        if (bool){
            activity.setResult(Activity.RESULT_FIRST_USER, new Intent());
        }else {
            Intent intent = new Intent(activity, AccountEntryActivity.class);
            intent.putExtra("skip_get_user_info", skipGetUserInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Runs in both branches: tracked activities are finished, the registration token time is
        // cleared, and profile-saved and account-list-update events are posted.
        ActivityStack.getInstance().finishAll();
        Prefs.get(activity).edit().remove("latest_regist_token_time_964").apply();
        BaseEventBusUtil.post(new EventBusItem("eventname_save_profile_success"));
        EventBusItem updateAccountItem = new EventBusItem("eventname_update_account_list");
        BaseEventBusUtil.post(updateAccountItem);
    }


    /**
     * Signs up a new account with username, email and password.
     */
    public final void startAuSignUp(String username, String email, String password,
                                    Uri imageUri, SignInResultListener signResultListener) {
        TIDSignActionType actionType = TIDSignActionType.SIGN_UP;
        MelvodexInternalLog.d("track_account", "Helper - StartAuSignUp");
        ActivityTransitions.logEvent("Start Au Sign Up", "email", email);
        CallbackHolder callbackHolder = new CallbackHolder();
        Context context = this.context;
        // The callback is placed in a holder that both the upload path and the plain post path
        // report to, so SignUpResponseCallback receives the result either way.
        callbackHolder.result = new SignUpResponseCallback(this, actionType, signResultListener);

        PostParam param = PostParam.init(context);
        // Silent users send the full parameter set; other users send it without auid and token.
        HashMap<String, Object> params = MelvodexId.getInstance().isSilentUser()
                ? param.putAllParams().build()
                : param.putAllParamsWithoutAuidAndToken().build();
        params.put("username", username);
        params.put("email", email);
        // The password is sent as its MD5 digest, not as entered.
        params.put("password", CryptoUtil.getMD5(password));
        String fid = ObHelper.getFollowedFids();
        // Followed forum ids and selected tags are added only when non-empty, so the server sees
        // the onboarding choices made before sign-up.
        if (!StringUtil.isEmpty(fid)) {
            params.put("subforums", fid);
        }
        String tags = ObHelper.getPreferences().getString("selected_tags", "");
        if (!StringUtil.isEmpty(tags)) {
            params.put("tags", tags);
        }
        String womToken = "";
        if (!StringUtil.isEmpty(womToken)) {
            params.put("wom_token", womToken);
        }
        // With an image the request goes as an upload with listener code 5; without one it is a
        // JSON post that retries on failure.
        if (!ActivityTransitions.isNullUri(imageUri)) {
            String uploadUrl = ImageUploader.boundary;
            UploadHolder.instance.upload(
                    context,
                    "https://sso.example/v2/register", params,
                    imageUri, 0, new ForumRefreshListener(callbackHolder, 5));
        } else {
            MelvodexAjaxAction action = new MelvodexAjaxAction(context);
            action.setNeedRetry(true);
            action.postJsonObjectAction("https://sso.example/v2/register", params,
                    new ResponseForwardCallback(callbackHolder));
        }
    }

    /**
     * Signs in or up with Facebook or Google.
     */
    public final void startOAuthSignIn(String token, String email, TIDSignActionType actionType,
                                       String username, Uri imageUri, boolean showProgress,
                                       SignInResultListener signResultListener) {
        // Only Facebook and Google connect proceed; any other type returns without a request or a
        // callback.
        if (!actionType.equals(TIDSignActionType.FACEBOOK_CONNECT)
                && !actionType.equals(TIDSignActionType.GOOGLE_CONNECT)) return;
        Context context = this.context;
        ResponseDispatcher dispatcher = new ResponseDispatcher();
        SignUpResponseCallback callback = new SignUpResponseCallback(this, actionType, signResultListener);
        MelvodexInternalLog.d("track_account", "Helper - StartOAuthSignin");
        ActivityTransitions.logEvent("Start OAuth Sign",
                "email", email, "action", actionType.toString());
        // The dispatcher forwards whichever response arrives to the SignUpResponseCallback that
        // wraps this helper.
        dispatcher.listener = callback;

        String url;
        if (TIDSignActionType.GOOGLE_CONNECT.equals(actionType)) {
            url = "https://sso.example/v2/google/connect";
        } else if (TIDSignActionType.FACEBOOK_CONNECT.equals(actionType)){
            url = "https://sso.example/v2/facebook/connect";
        }else {
            return;
        }

        // fill request params
        PostParam param = PostParam.init(context);
        HashMap<String, Object> params = MelvodexId.getInstance().isSilentUser()
                ? param.putAllParams().build()
                : param.putAllParamsWithoutAuidAndToken().build();
        // The OAuth token is always sent; email, username, subforums, tags and followee ids are
        // added only when non-empty.
        params.put("oauth_token", token);
        if (!StringUtil.isEmpty(email)) {
            params.put("email", email);
        }
        if (!StringUtil.isEmpty(username)) {
            params.put("username", username);
        }
        String subForums = ObHelper.getFollowedFids();
        if (!StringUtil.isEmpty(subForums)) {
            params.put("subforums", subForums);
        }
        String tags = ObHelper.getPreferences().getString("selected_tags", "");
        if (!StringUtil.isEmpty(tags)) {
            params.put("tags", tags);
        }
        String womToken = "";
        if (!StringUtil.isEmpty(womToken)) {
            params.put("wom_token", womToken);
        }

        String followee = ObHelper.getPreferences().getString("FOLLOWEE_IDS", "");
        if (!StringUtil.isEmpty(followee)) {
            params.put("followee_new", followee);
        }

        // showProgress is checked first, so when it is true imageUri is ignored and the default
        // avatar drawable is uploaded instead; an image URI is used only when showProgress is
        // false.
        if (showProgress) {
            String uploadUrl = ImageUploader.boundary;
            UploadHolder.instance.upload(context, url, params, null,
                    com.melvodex.base.R.drawable.default_avatar, new ForumRefreshListener(dispatcher, 6));
        } else if (!ActivityTransitions.isNullUri(imageUri)) {
            String uploadUrl = ImageUploader.boundary;
            UploadHolder.instance.upload(
                    context,
                    url, params, imageUri, 0,
                    new ActionDispatcher(dispatcher, 2));
        } else {
            // Without any image the connect request is a JSON post with retry enabled.
            MelvodexAjaxAction action = new MelvodexAjaxAction(context);
            action.setNeedRetry(true);
            action.postJsonObjectAction(url, params, new ListenerDelegateCallback(dispatcher));
        }
    }

    public final void startSilentJoin(String subForums, SignInResultListener signResultListener) {
        final SilentJoinHolder holder = new SilentJoinHolder();
        Context context = this.context;
        MelvodexInternalLog.d("track_account", "Helper - StartSilentJoin");
        // The callback is built before the context check, so with a null context neither a request
        // nor a callback call happens.
        SilentJoinResponseCallback callback =
                new SilentJoinResponseCallback(this, 10, signResultListener, false);

        if (context == null) {
            return;
        }

        holder.listener = callback;
        PostParam param = PostParam.init(context);
        // Silent registration always omits auid and token, regardless of the current user type.
        HashMap<String, Object> params = param.putAllParamsWithoutAuidAndToken().build();
        // An empty argument falls back to the followed forum ids from onboarding.
        if (StringUtil.isEmpty(subForums)) {
            subForums = ObHelper.getFollowedFids();
        }
        if (!StringUtil.isEmpty(subForums)) {
            params.put("subforums", subForums);
        }
        String followee = ObHelper.getPreferences().getString("FOLLOWEE_IDS", "");
        if (!StringUtil.isEmpty(followee)) {
            params.put("followee_new", followee);
        }
        Account[] accounts = null;
        // An email is sent only if GET_ACCOUNTS is granted; the first Google account's name is
        // used, and none is sent when no such account exists.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS)
                == PackageManager.PERMISSION_GRANTED) {
            accounts = AccountManager.get(context).getAccountsByType("com.google");
        }
        if (accounts != null && accounts.length > 0) {
            String email = accounts[0].name;
            if (!StringUtil.isEmpty(email)) {
                params.put("email", email);
            }
        }
        MelvodexAjaxAction action = new MelvodexAjaxAction(context);
        action.setNeedRetry(true);
        // Posted with retry enabled; the holder passes the response to SilentJoinResponseCallback.
        action.postJsonObjectAction("https://sso.example/v2/silent_register",
                params, new SilentJoinForwardCallback(holder));
    }

    /**
     * Leaves context null; callers set it before use, as launchAccountEntry does.
     */
    public SignInHelper() {}
}

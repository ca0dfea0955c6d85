package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.cache.pref.DynamicTokenCacheHelper;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.EngineResponseErrorCode;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Logs the user in to a forum, by one of the plugin's routes: "login" (the forum's own user name
 * and password), "sign_in" and "register" (with the Melvodex ID token), "rejoin", and the fake
 * login that checks cookies taken from the forum's web login. Every route reads the same reply
 * (setLoginData) and reports through an ActionCallBack.
 */
public class ForumLoginOrSignAction {

    public interface ActionCallBack {
        void actionSuccessBack(ForumStatus forumStatus);

        /**
         * resultReason: the engine's reason (4097 for a time-out), errorMessage: the forum's
         * result_text, errorCode: the reply's status code ("98": account not activated).
         */
        void actionErrorBack(int resultReason, String errorMessage, String errorCode);
    }

    public interface ActionForceViewAThread {
        void actionViewThread(ForumStatus forumStatus, String topicId);
    }

    private final Context mContext;
    private final ForumStatus forumStatus;
    private final MelvodexEngine.CallMethod callMethod;
    private int connectTimeOut;
    private int writeTimeOut;
    private String email;
    private boolean hasUser = true;
    private boolean shouldShowRetryDialog;

    public ForumLoginOrSignAction(Context context, ForumStatus forumStatus) {
        this(context, forumStatus, MelvodexEngine.CallMethod.ASNC);
    }

    public ForumLoginOrSignAction(Context context, ForumStatus forumStatus, MelvodexEngine.CallMethod callMethod) {
        this.mContext = context.getApplicationContext();
        this.forumStatus = forumStatus;
        this.callMethod = callMethod;
    }

    public void setTimeOut(int connectTimeOut, int writeTimeOut) {
        this.connectTimeOut = connectTimeOut;
        this.writeTimeOut = writeTimeOut;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * False when the user has no account on the forum yet, so sign_in may create one.
     */
    public void setHasUser(boolean hasUser) {
        this.hasUser = hasUser;
    }

    public void setShouldShowRetryDialog(boolean shouldShowRetryDialog) {
        this.shouldShowRetryDialog = shouldShowRetryDialog;
    }

    public void loginForum(String username, String password, boolean saveUser, boolean md5Password,
                           boolean showThread, ActionCallBack callBack, ActionForceViewAThread forceView) {
        loginForum(username, password, saveUser, md5Password, showThread, false, callBack, forceView);
    }

    /**
     * Sends the forum's login method: user name and password as base64 (the password as a string
     * below api level 3), then, for push forums, false and "1". With retry, one failed attempt
     * caused by a time-out is repeated.
     */
    public void loginForum(final String username, final String password, final boolean saveUser, final boolean md5Password,
                           final boolean showThread, final boolean retry, final ActionCallBack callBack,
                           final ActionForceViewAThread forceView) {
        String sentPassword = password == null ? "" : (md5Password ? CryptoUtil.getMD5(password) : password);
        ArrayList params = new ArrayList();
        params.add(bytes(username == null ? "" : username.trim()));
        if (forumStatus.getApiLevel() >= 3) {
            params.add(bytes(sentPassword));
        } else {
            params.add(sentPassword);
        }
        if (forumStatus.melvodexForum.isPush()) {
            params.add(false);
            params.add("1");
        }
        String dynamicToken = DynamicTokenCacheHelper.getToken(forumStatus.getId());
        send(forumStatus.getAuthroizeUserFunction(), params, dynamicToken, new ActionCallBack() {
            @Override
            public void actionSuccessBack(ForumStatus status) {
                if (saveUser && !StringUtil.isEmpty(username)) {
                    status.melvodexForum.setUserName(username.trim());
                }
                callBack.actionSuccessBack(status);
            }

            @Override
            public void actionErrorBack(int resultReason, String errorMessage, String errorCode) {
                if (retry && resultReason == EngineResponseErrorCode.TIME_OUT_ERROR) {
                    loginForum(username, password, saveUser, md5Password, showThread, false, callBack, forceView);
                } else {
                    callBack.actionErrorBack(resultReason, errorMessage, errorCode);
                }
            }
        }, showThread ? forceView : null);
    }

    public void loginForumRetry(String username, String password, ActionCallBack callBack) {
        loginForum(username, password, true, false, false, true, callBack, null);
    }

    public void signForum(String username, String password, boolean saveUser, boolean showDialog, HashMap extras,
                          ActionCallBack callBack, ActionForceViewAThread forceView) {
        signForum(username, null, password, saveUser, showDialog, false, extras, showDialog, callBack, forceView);
    }

    /**
     * sign_in with the Melvodex ID: token, code (md5 of "fid|au_id|email"), email, user name,
     * password (both base64, left out when empty) and the extra register fields as a struct.
     * A given email (typed on the register page) replaces the Melvodex ID's.
     */
    public void signForum(final String username, final String email, final String password, final boolean saveUser,
                          final boolean isTidLogin, final boolean retry, final HashMap extras, final boolean showDialog,
                          final ActionCallBack callBack, final ActionForceViewAThread forceView) {
        if (!StringUtil.isEmpty(email)) this.email = email;
        ArrayList params = melvodexIdParams();
        params.add(bytes(accountEmail()));
        params.add(bytes(username == null ? "" : username));
        params.add(bytes(password == null ? "" : password));
        if (extras != null) {
            params.add(extras);
        }
        ActionCallBack retryCallBack = !retry ? callBack : new ActionCallBack() {
            @Override
            public void actionSuccessBack(ForumStatus status) {
                callBack.actionSuccessBack(status);
            }

            @Override
            public void actionErrorBack(int resultReason, String errorMessage, String errorCode) {
                if (resultReason == EngineResponseErrorCode.TIME_OUT_ERROR) {
                    signForum(username, email, password, saveUser, isTidLogin, false, extras, showDialog, callBack, forceView);
                } else {
                    callBack.actionErrorBack(resultReason, errorMessage, errorCode);
                }
            }
        };
        send("sign_in", params, null, saveUser ? keepUser(username, retryCallBack) : retryCallBack, forceView);
    }

    public void signForumRetry(String username, ActionCallBack callBack) {
        signForum(username, null, null, false, false, true, null, false, callBack, null);
    }

    /**
     * register: user name, password, email (base64), token, code and the extra register fields.
     */
    public void register(String username, String email, String password, HashMap extras,
                         ActionCallBack callBack, ActionForceViewAThread forceView) {
        if (!StringUtil.isEmpty(email)) this.email = email;
        ArrayList params = new ArrayList();
        params.add(bytes(username == null ? "" : username));
        params.add(bytes(password == null ? "" : password));
        params.add(bytes(accountEmail()));
        params.addAll(melvodexIdParams());
        if (extras != null) {
            params.add(extras);
        }
        send("register", params, null, keepUser(username, callBack), forceView);
    }

    /**
     * A member signed in (saveUser) or registered with the Melvodex ID is the forum's account from
     * now on, as after a form log-in (RegisterContext.finishLogin): the user name is kept on the
     * account, which is stored and added to the Melvodex ID's list, so a later start signs it in.
     */
    private ActionCallBack keepUser(final String username, final ActionCallBack callBack) {
        return new ActionCallBack() {
            @Override
            public void actionSuccessBack(ForumStatus status) {
                MelvodexForum forum = status.melvodexForum;
                if (!StringUtil.isEmpty(username)) {
                    forum.setUserName(username.trim());
                }
                TkAccountManager.getInstance().saveAccount(forum);
                new AuAddAccountAction(mContext).addAccount(forum, "", forum.getChannel(), forum.getPostCount());
                callBack.actionSuccessBack(status);
            }

            @Override
            public void actionErrorBack(int resultReason, String errorMessage, String errorCode) {
                callBack.actionErrorBack(resultReason, errorMessage, errorCode);
            }
        };
    }

    /**
     * For a user who left a group forum: rejoin with the Melvodex ID token and code.
     */
    public void rejoinForum(ActionCallBack callBack) {
        send("rejoin", melvodexIdParams(), null, callBack, null);
    }

    /**
     * The cookies from the forum's web login are already in the forum status; the login method is
     * sent with the user name only, and the forum answers from the session those cookies carry.
     */
    public void fakeLoginForum(ActionCallBack callBack) {
        ArrayList params = new ArrayList();
        params.add(bytes(forumStatus.getUserName()));
        params.add(bytes(""));
        send(forumStatus.getAuthroizeUserFunction(), params, null, callBack, null);
    }

    private ArrayList melvodexIdParams() {
        MelvodexId melvodexId = MelvodexId.getInstance();
        String code = CryptoUtil.getMD5(forumStatus.getForumId() + "|" + melvodexId.getAuid() + "|" + accountEmail());
        return new ArrayList(Arrays.asList(melvodexId.getToken(), code));
    }

    private String accountEmail() {
        return StringUtil.isEmpty(email) ? MelvodexId.getInstance().getMelvodexIdEmail() : email;
    }

    private void send(String method, ArrayList params, String dynamicToken, final ActionCallBack callBack,
                      final ActionForceViewAThread forceView) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack<Object>() {
            @Override
            public void callBack(EngineResponse<Object> response) {
                handleResponse(response, callBack, forceView);
            }
        }, forumStatus, mContext);
        engine.setTimeOut(connectTimeOut, writeTimeOut);
        if (callMethod == MelvodexEngine.CallMethod.ASNC) {
            engine.call(method, params, dynamicToken, MelvodexEngine.PluginType.XML);
        } else {
            engine.syncCall(method, params, dynamicToken, MelvodexEngine.PluginType.XML);
        }
    }

    private void handleResponse(EngineResponse response, ActionCallBack callBack, ActionForceViewAThread forceView) {
        HashMap map = response.getResponse() instanceof HashMap ? (HashMap) response.getResponse() : null;
        if (response.isSuccess() && map != null) {
            HashUtil data = new HashUtil(map);
            setLoginData(mContext, data, forumStatus, true, false);
            forumStatus.loginExpire = false;
            callBack.actionSuccessBack(forumStatus);
            String topicId = data.optString("topic_id");
            if (forceView != null && !StringUtil.isEmpty(topicId)) {
                forceView.actionViewThread(forumStatus, topicId);
            }
        } else {
            forumStatus.setLogin(false);
            String status = map == null ? "" : new HashUtil(map).optString("status");
            callBack.actionErrorBack(response.getResultReason(), response.getErrorMessage(), status);
        }
    }

    /**
     * Copies what a login reply (or a get_config's extra_user_info) tells about the user into the
     * forum status; with isLogin the session counts as logged in. Keys not sent keep their value,
     * except can_pm and can_send_pm, which default to true after a login.
     */
    public static void setLoginData(Context context, HashUtil data, ForumStatus forumStatus, boolean isLogin, boolean fromConfig) {
        if (data.opt("can_pm") != null || !fromConfig) {
            forumStatus.setCanPm(data.optBoolean("can_pm", true));
        }
        if (data.opt("can_send_pm") != null || !fromConfig) {
            forumStatus.setCanSendPm(data.optBoolean("can_send_pm", true));
        }
        if (data.opt("max_attachment") != null) {
            forumStatus.setMaxAttachments(data.optInteger("max_attachment", forumStatus.getMaxAttachments()));
            forumStatus.setHaveMaxAttachmentKey(true);
        }
        if (data.opt("max_jpg_size") != null) {
            forumStatus.setMaxJpgSize(data.optInteger("max_jpg_size", forumStatus.getMaxJpgSize()));
        }
        if (data.opt("can_moderate") != null) {
            forumStatus.setCanModerate(data.optBoolean("can_moderate", false));
        }
        if (data.opt("can_upload_avatar") != null) {
            forumStatus.setSupportUploadAvatar(data.optBoolean("can_upload_avatar", false));
        }
        if (data.opt("can_search") != null) {
            forumStatus.setCanSearch(data.optBoolean("can_search", true));
        }
        if (data.opt("can_whosonline") != null) {
            forumStatus.setCanWhoOnline(data.optBoolean("can_whosonline", true));
        }
        String username = data.optString("username");
        if (!StringUtil.isEmpty(username)) {
            forumStatus.setmUserNameReturn(username);
        }
        String userId = data.optString("user_id");
        if (!StringUtil.isEmpty(userId)) {
            forumStatus.setUserId(userId);
            forumStatus.melvodexForum.setUserId(userId);
        }
        String iconUrl = data.optString("icon_url");
        if (!StringUtil.isEmpty(iconUrl)) {
            forumStatus.setIconUrl(iconUrl);
        }
        String userType = data.optString("user_type");
        if (!StringUtil.isEmpty(userType)) {
            forumStatus.setUserType(userType);
        }
        String ignoredUids = data.optString("ignored_uids");
        if (!StringUtil.isEmpty(ignoredUids)) {
            forumStatus.setIgnoredUidList(new ArrayList<>(Arrays.asList(ignoredUids.split(","))));
        }
        if (isLogin) {
            forumStatus.setLogin(true);
        }
    }

    private static byte[] bytes(String text) {
        return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
    }
}

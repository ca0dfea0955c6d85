/*
 * Picks one of three login routes from a ForumStatus and hands it to a ForumLoginOrSignAction
 * built with the same call method, which sends the request. The success and error handlers of the
 * three routes follow one pattern. When the call method is ASNC the status is written into
 * ForumStatusFactory. On success a login event is posted if the flag is set, and then the caller's
 * ILoginOrSignCallBack gets the result. The static checks and needLoginRetry let callers test in
 * advance which routes the stored credentials allow. setNeedSendLoginEvent takes effect only if it
 * is called before a success handler runs, because the flag is read there and not when loginOrSign
 * starts.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;

/**
 * Logs in to the forum by one of three routes: a fake login when a webview login URL, user name
 * and cookies are all present; a sign-in when a normal Melvodex ID user has no stored forum
 * password; otherwise a login with the stored user name and password. Every route reports back
 * through the given callback.
 */
public class ForumLoginOrSignTryTwiceTool {

    private Context mContext;
    private ForumStatus mForumStatus;
    /**
     * Created once per tool with the constructor's call method, so all three routes share the same
     * call mode and forum status.
     */
    private ForumLoginOrSignAction forumLoginOrSignAction;
    /**
     * Replaced on each loginOrSign call, and the handlers read this field only when they fire, so
     * a second call before the first finishes sends both results to the newer callback.
     */
    private ILoginOrSignCallBack mLoginOrSignCallBack;
    /**
     * Only ASNC makes the handlers write the status into ForumStatusFactory; any other mode skips
     * that write.
     */
    private MelvodexEngine.CallMethod mCallMethod;
    /**
     * False unless setNeedSendLoginEvent(true) is called, so by default no login event is posted.
     */
    private boolean isNeedSendLoginEvent;

    /**
     * Defaults to ASNC, so results from this tool are written into ForumStatusFactory.
     */
    public ForumLoginOrSignTryTwiceTool(Context context, ForumStatus forumStatus) {
        this(context, forumStatus, MelvodexEngine.CallMethod.ASNC);
    }

    public interface ILoginOrSignCallBack {
        void actionSuccessBack(ForumStatus forumStatus);
        /**
         * Receives the action's three error values unchanged and in the same order.
         */
        void actionErrorBack(int loginResultCode, String loginBackTxt, String loginResultTxt);
    }

    public ForumLoginOrSignTryTwiceTool(Context context, ForumStatus forumStatus, MelvodexEngine.CallMethod callMethod) {
        this.mContext = context;
        this.mForumStatus = forumStatus;
        this.forumLoginOrSignAction = new ForumLoginOrSignAction(context, forumStatus, callMethod);
        mCallMethod = callMethod;
    }

    /**
     * Route order matters: the fake login is taken whenever canFakeLogin passes, even if a
     * password is stored, and only otherwise is the Melvodex ID sign-in or the password login
     * chosen.
     */
    public void loginOrSign(ILoginOrSignCallBack loginOrSignCallBack) {
        mLoginOrSignCallBack = loginOrSignCallBack;
        if (canFakeLogin(mForumStatus)){
            forumLoginOrSignAction.fakeLoginForum(new ForumLoginOrSignAction.ActionCallBack() {
                @Override
                public void actionSuccessBack(ForumStatus forumStatus) {
                    // The fake and sign-in routes mark the returned status as the signed-in forum
                    // user, while the password route never calls setSignInForumUser.
                    forumStatus.setSignInForumUser(mContext);
                    if (mCallMethod == MelvodexEngine.CallMethod.ASNC)
                        ForumStatusFactory.getInstance().addOrUpdateForumStatus(forumStatus);
                    // Send login event
                    if (isNeedSendLoginEvent) {
                        BaseEventBusUtil.postLoginEvent(forumStatus.getId());
                    }
                    mLoginOrSignCallBack.actionSuccessBack(forumStatus);
                }

                @Override
                public void actionErrorBack(int lastTransactionEnd, String location, String result) {
                    // On failure the tool's own mForumStatus is persisted, because the error
                    // handler receives no status from the action.
                    if (mCallMethod == MelvodexEngine.CallMethod.ASNC)
                        ForumStatusFactory.getInstance().addOrUpdateForumStatus(mForumStatus);
                    mLoginOrSignCallBack.actionErrorBack(lastTransactionEnd, location, result);
                }
            });
        }else {
            // A normal Melvodex ID user with no stored forum password signs in by user name alone;
            // for example, a user name with no password and a normal ID takes this branch.
            if (MelvodexId.getInstance().isNormalUser() && !mForumStatus.melvodexForum.hasPassword()) {
                forumLoginOrSignAction.signForumRetry(mForumStatus.melvodexForum.getUserName(), new ForumLoginOrSignAction.ActionCallBack() {
                    @Override
                    public void actionSuccessBack(ForumStatus forumStatus) {
                        forumStatus.setSignInForumUser(mContext);
                        if (mCallMethod == MelvodexEngine.CallMethod.ASNC)
                            ForumStatusFactory.getInstance().addOrUpdateForumStatus(forumStatus);
                        // Send login event
                        if (isNeedSendLoginEvent) {
                            BaseEventBusUtil.postLoginEvent(forumStatus.getId());
                        }
                        mLoginOrSignCallBack.actionSuccessBack(forumStatus);
                    }

                    @Override
                    public void actionErrorBack(int lastTransactionEnd, String location, String result) {
                        if (mCallMethod == MelvodexEngine.CallMethod.ASNC)
                            ForumStatusFactory.getInstance().addOrUpdateForumStatus(mForumStatus);
                        mLoginOrSignCallBack.actionErrorBack(lastTransactionEnd, location, result);
                    }
                });
            } else {
                // Reached when a password is stored or the user is not a normal Melvodex ID user;
                // the action's email is set before loginForumRetry starts.
                forumLoginOrSignAction.setEmail(mForumStatus.getRegisterEmail());
                forumLoginOrSignAction.loginForumRetry(mForumStatus.melvodexForum.getUserName(), mForumStatus.melvodexForum.getPassword(), new ForumLoginOrSignAction.ActionCallBack() {
                    @Override
                    public void actionSuccessBack(ForumStatus forumStatus) {
                        if (mCallMethod == MelvodexEngine.CallMethod.ASNC)
                            ForumStatusFactory.getInstance().addOrUpdateForumStatus(forumStatus);
                        // Send login event
                        if (isNeedSendLoginEvent) {
                            BaseEventBusUtil.postLoginEvent(forumStatus.getId());
                        }
                        mLoginOrSignCallBack.actionSuccessBack(forumStatus);
                    }

                    @Override
                    public void actionErrorBack(int lastTransactionEnd, String location, String result) {
                        if (mCallMethod == MelvodexEngine.CallMethod.ASNC)
                            ForumStatusFactory.getInstance().addOrUpdateForumStatus(mForumStatus);
                        mLoginOrSignCallBack.actionErrorBack(lastTransactionEnd, location, result);
                    }
                });
            }
        }
    }

    /**
     * All three checks must pass. A status with a webview URL and user name but null cookies fails
     * here yet passes canTryFakeLogin, and an empty but non-null cookie value still passes, since
     * only null is checked.
     */
    public static boolean canFakeLogin(ForumStatus forumStatus) {
        return !StringUtil.isEmpty(forumStatus.getLoginWebviewUrl()) &&
                !StringUtil.isEmpty(forumStatus.getUserName()) &&
                forumStatus.getCookies() !=null;
    }

    /**
     * Same as canFakeLogin without the cookie check, so it is true whenever canFakeLogin is, and
     * also when cookies are null.
     */
    public static boolean canTryFakeLogin(ForumStatus forumStatus) {
        return !StringUtil.isEmpty(forumStatus.getLoginWebviewUrl()) &&
                !StringUtil.isEmpty(forumStatus.getUserName());
    }

    /**
     * Returns false when no user name is stored. Otherwise it returns true when a password is
     * stored or the user is a normal Melvodex ID user. For example, a user name with no password
     * and no normal Melvodex ID gives false.
     */
    public boolean needLoginRetry(){
        if(StringUtil.isEmpty(mForumStatus.melvodexForum.getUserName())) return false;
        else {
            // These two branches match the sign-in route and the password route of loginOrSign, so
            // true means one of them has the data it needs.
            if(MelvodexId.getInstance().isNormalUser() && !mForumStatus.melvodexForum.hasPassword()){
                return true;
            }else if(mForumStatus.melvodexForum.hasPassword()){
                return true;
            }
            else return false;
        }
    }


    /**
     * Read inside each success handler, so it must be set before the login completes to have any
     * effect.
     */
    public void setNeedSendLoginEvent(boolean needSendLoginEvent) {
        isNeedSendLoginEvent = needSendLoginEvent;
    }
}

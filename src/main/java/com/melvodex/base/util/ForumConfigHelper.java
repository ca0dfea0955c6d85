/*
 * Builds a fresh ForumStatus for one forum, runs ForumConfigAction's get_config on it and, when
 * ForumLoginOrSignTryTwiceTool reports that a login is needed, logs in with that tool. The
 * callback method and the Rx observables all go through getConfig, which starts from a new status
 * on each call, so nothing is kept between calls. Timeouts given to setTimeOut apply to every
 * later getConfig. On the combined paths a failed login never becomes an error; only a failed
 * config does.
 */
package com.melvodex.base.util;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.ForumConfigAction;
import com.melvodex.base.network.action.ForumLoginOrSignTryTwiceTool;
import com.melvodex.base.network.engine.MelvodexEngine;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Gets a forum ready for use: loads its config (get_config) into a new ForumStatus and, when an
 * account is stored for it, logs the account in.
 */
public class ForumConfigHelper {

    public interface ActionCallBack {
        void getConfigErrorBack(int errorCode, String errorMessage);

        void getConfigSuccessBack(ForumStatus forumStatus);
    }

    private final Context mContext;
    private final MelvodexForum mMelvodexForum;
    private final MelvodexEngine.CallMethod mCallMethod;
    /**
     * Both stay zero until setTimeOut is called; getConfig passes them on only when connectTimeOut
     * is positive, otherwise the action's timeouts are left untouched.
     */
    private int connectTimeOut;
    private int readTimeOut;

    public ForumConfigHelper(Context context, MelvodexForum melvodexForum) {
        // Uses the ASNC call method when none is given.
        this(context, melvodexForum, MelvodexEngine.CallMethod.ASNC);
    }

    public ForumConfigHelper(Context context, MelvodexForum melvodexForum, MelvodexEngine.CallMethod callMethod) {
        this.mContext = context;
        this.mMelvodexForum = melvodexForum;
        this.mCallMethod = callMethod;
    }

    /** Seconds to connect and to read, for the requests made from now on. */
    public void setTimeOut(int connectTimeOut, int readTimeOut) {
        this.connectTimeOut = connectTimeOut;
        this.readTimeOut = readTimeOut;
    }

    /**
     * Loads the config, then logs the stored account in. A failed login still hands back the
     * status, logged out; only a failed config is an error.
     */
    public void getForumStatusAndTryLogin(final boolean sendLoginEvent, final ActionCallBack callBack) {
        getConfig(new ForumConfigAction.ActionCallBack() {
            @Override
            public void actionSuccessBack(final ForumStatus forumStatus) {
                final ForumLoginOrSignTryTwiceTool loginTool = new ForumLoginOrSignTryTwiceTool(mContext, forumStatus, mCallMethod);
                // When the tool sees no need to log in, the config result is handed back at once
                // without trying a login.
                if (!loginTool.needLoginRetry()) {
                    callBack.getConfigSuccessBack(forumStatus);
                    return;
                }
                // The flag matters only on the login path, so it is set after the early return.
                loginTool.setNeedSendLoginEvent(sendLoginEvent);
                loginTool.loginOrSign(new ForumLoginOrSignTryTwiceTool.ILoginOrSignCallBack() {
                    @Override
                    public void actionSuccessBack(ForumStatus loggedIn) {
                        callBack.getConfigSuccessBack(loggedIn);
                    }

                    @Override
                    public void actionErrorBack(int loginResultCode, String loginBackTxt, String loginResultTxt) {
                        // A login failure hands back the config-only status instead of an error,
                        // so callers still get a usable logged-out status.
                        callBack.getConfigSuccessBack(forumStatus);
                    }
                });
            }

            @Override
            public void actionErrorBack(int errorCode, String errorMsg) {
                callBack.getConfigErrorBack(errorCode, errorMsg);
            }
        });
    }

    /** The forum's status with its config loaded; no login. */
    public Observable<ForumStatus> rxGetForumStatus() {
        // The config request starts on each subscription; it emits one status then completes, or
        // fails with a TkRxException carrying the error message and code.
        return Observable.create(new Action1<Emitter<ForumStatus>>() {
            @Override
            public void call(final Emitter<ForumStatus> emitter) {
                getConfig(new ForumConfigAction.ActionCallBack() {
                    @Override
                    public void actionSuccessBack(ForumStatus forumStatus) {
                        emitter.onNext(forumStatus);
                        emitter.onCompleted();
                    }

                    @Override
                    public void actionErrorBack(int errorCode, String errorMsg) {
                        emitter.onError(new TkRxException(errorMsg, errorCode, null));
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /** The forum's status with its config loaded and the stored account logged in (login tried twice). */
    public Observable<ForumStatus> rxGetForumStatusWithRetry() {
        return rxGetForumStatus().flatMap(new Func1<ForumStatus, Observable<ForumStatus>>() {
            @Override
            public Observable<ForumStatus> call(final ForumStatus forumStatus) {
                // A tool is built here only to ask needLoginRetry; rxSignOrLoginForum builds its
                // own for the actual login.
                if (!new ForumLoginOrSignTryTwiceTool(mContext, forumStatus, mCallMethod).needLoginRetry()) {
                    return Observable.just(forumStatus);
                }
                // onErrorReturn swaps a login error for the config-only status, as the callback
                // path does; a config error still reaches subscribers because it is raised by
                // rxGetForumStatus before flatMap runs.
                return rxSignOrLoginForum(forumStatus).onErrorReturn(new Func1<Throwable, ForumStatus>() {
                    @Override
                    public ForumStatus call(Throwable throwable) {
                        return forumStatus;
                    }
                });
            }
        });
    }

    /** Signs in (vendor id) or logs in the stored account of the status. */
    public Observable<ForumStatus> rxSignOrLoginForum(final ForumStatus forumStatus) {
        // Makes no needLoginRetry check of its own; rxGetForumStatusWithRetry does that before
        // calling it.
        return Observable.create(new Action1<Emitter<ForumStatus>>() {
            @Override
            public void call(final Emitter<ForumStatus> emitter) {
                new ForumLoginOrSignTryTwiceTool(mContext, forumStatus, mCallMethod).loginOrSign(
                        new ForumLoginOrSignTryTwiceTool.ILoginOrSignCallBack() {
                            @Override
                            public void actionSuccessBack(ForumStatus loggedIn) {
                                emitter.onNext(loggedIn);
                                emitter.onCompleted();
                            }

                            @Override
                            public void actionErrorBack(int loginResultCode, String loginBackTxt, String loginResultTxt) {
                                // Only the result text and code go into the exception;
                                // loginBackTxt is dropped.
                                emitter.onError(new TkRxException(loginResultTxt, loginResultCode, null));
                            }
                        });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private void getConfig(ForumConfigAction.ActionCallBack callBack) {
        ForumStatus forumStatus = ForumStatus.initialForumStatus(mContext, mMelvodexForum, "");
        ForumConfigAction action = new ForumConfigAction(mContext, forumStatus, mCallMethod);
        // A positive connect timeout decides; readTimeOut is passed along with it even when zero.
        if (connectTimeOut > 0) {
            action.setTimeOut(connectTimeOut, readTimeOut);
        }
        action.getConfig(callBack);
    }
}

/*
 * Sends forum thread and moderation requests and hands back the results. Callback-style methods
 * send their engine response either through handleCallback, which parses it into a Topic for a
 * GetThreadCallback, or straight on to a SimpleTryTwiceCallBack unparsed. The rx methods wrap the
 * engine call in an Observable that emits one EngineResponse and completes. flatMap then parses
 * that response on the io scheduler through rxEmitTopic, which applies the same success tests as
 * handleCallback but reports failure as a TkRxException. The only shared state is the ForumStatus
 * and application context, and every request reads both.
 */
package com.melvodex.postlib.action;

import android.content.Context;

import com.facebook.CommonUtil;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.parser.ThreadDataParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each public method builds a fresh MelvodexEngine for one call and hands its response either to
 * the caller's callback or to an Rx emitter.
 */
public class ThreadActions {

    /**
     * Handed to every engine and to ThreadDataParser; its isSupportBBCode flag decides whether the
     * HTML request flag is sent.
     */
    private ForumStatus mForumStatus;
    private Context mContext;

    public ThreadActions(ForumStatus forumStatus, Context context) {
        this.mForumStatus = forumStatus;
        // Only the application context is kept, so this object never holds the Activity or other
        // short-lived context that was passed in.
        this.mContext = context.getApplicationContext();
    }

    /**
     * The page number is start/10 + 1 and perPage is always 10, whatever limit is passed. For
     * example, start 25 asks for page 3.
     */
    public void getThread(final String topicId, final int start, final int limit, final GetThreadCallback callback) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                handleCallback(engineResponse, "get_thread", callback);
            }
        }, mForumStatus, mContext);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("topicId", topicId);
        map.put("page", (start/10)+1);
        map.put("perPage", 10);
        // On non-BBCode forums the returnHtml key is left out of the map rather than sent as
        // false.
        if (mForumStatus.isSupportBBCode()) map.put("returnHtml", true);
        // The JSON plugin type takes named parameters from the map, while the ArrayList calls
        // elsewhere send positional arguments through the two-argument call.
        engine.call("get_thread", map, MelvodexEngine.PluginType.JSON);
    }

    /**
     * Positional form of the unread request: the topic id as bytes, then the page size, then true
     * only on BBCode forums, so the list holds two or three entries. The result is parsed by
     * handleCallback as in getThread.
     */
    public void getThreadByUnread(final String topicId, final int numberPerpage, final GetThreadCallback callback) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                handleCallback(engineResponse, "get_thread_by_unread", callback);
            }
        }, mForumStatus, mContext);
        ArrayList array = new ArrayList();
        array.add(StringUtil.getBytes(topicId));
        array.add(numberPerpage);
        if (mForumStatus.isSupportBBCode()) array.add(true);
        engine.call("get_thread_by_unread", array);
    }

    /**
     * Turns one engine response into exactly one callback call. onSuccess gets a parsed Topic when
     * the call succeeded, has a body, and its result flag is true or missing. Otherwise onFailed
     * gets result_text, an empty string, or the engine's error message, in that order of
     * preference. isNeedLogin is true exactly when getResultReason() is 4098.
     */
    private void handleCallback(EngineResponse engineResponse, String methodName, GetThreadCallback callback) {
        // With no callback the response is dropped before anything is parsed.
        if (callback == null) return;
        if (engineResponse.isSuccess() && engineResponse.getResponse() != null) {
            HashMap nsmap = (HashMap) engineResponse.getResponse();
            HashUtil util = new HashUtil(nsmap);
            // A missing result key defaults to true, so a successful body without that key still
            // counts as success.
            if (util.optBoolean("result", true)) {
                Topic topic = ThreadDataParser.createThreadDataBean(nsmap, mContext,this.mForumStatus);
                // The method-name string is the only signal here; a Topic is flagged as an
                // announcement only when methodName is get_announcement.
                if (methodName.equals("get_announcement"))
                    topic.setAnn(true);
                callback.onSuccess(topic, methodName);
            } else if (StringUtil.notEmpty(util.optString("result_text"))) {
                String error = util.optString("result_text");
                // The server's result_text is passed on so the caller can show the server's own
                // failure reason.
                callback.onFailed(engineResponse.getResultReason() == 4098, error, methodName);
            } else {
                callback.onFailed(engineResponse.getResultReason() == 4098, "", methodName);
            }
        } else {
            // Transport-level failure or an empty body: the engine's error message is used instead
            // of any result_text.
            callback.onFailed(engineResponse.getResultReason() == 4098, engineResponse.getErrorMessage(), methodName);
        }

    }

    /**
     * The response is forwarded unparsed. With a null callBack the request is still sent and its
     * result ignored.
     */
    public void getQuotePost(final String postId, final SimpleTryTwiceCallBack callBack) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                if (callBack != null)
                    callBack.callBack(engineResponse);
            }
        }, this.mForumStatus, this.mContext);
        ArrayList array = new ArrayList();
        array.add(postId);
        engine.call("get_quote_post", array);
    }

    public void getRawPost(final String postId, final SimpleTryTwiceCallBack callBack) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                if (callBack != null)
                    callBack.callBack(engineResponse);
            }
        }, this.mForumStatus, this.mContext);
        ArrayList array = new ArrayList();
        array.add(postId);
        engine.call("get_raw_post", array);
    }

    /**
     * The arguments go in the order user id, ban days, reason. The user id and reason are sent as
     * UTF-8 bytes, falling back to the platform default charset only if UTF-8 is unsupported.
     */
    public void banUser(final String forumUserId, String reason, int banDays, final SimpleTryTwiceCallBack callBack) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                if (callBack != null) {
                    callBack.callBack(engineResponse);
                }
            }
        }, this.mForumStatus, this.mContext);

        ArrayList array = new ArrayList();
        try {
            array.add(forumUserId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            array.add(forumUserId.getBytes());
        }
        array.add(banDays);
        // A null or empty reason is sent as an empty byte array, so the reason argument is always
        // present.
        if (reason == null || reason.length() <= 0) {
            array.add(new byte[0]);
        } else {
            try {
                array.add(reason.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                array.add(reason.getBytes());
            }
        }
        engine.call("m_ban_user", array);
    }

    public void unDeletePost(final String postId, final SimpleTryTwiceCallBack callBack) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                if (callBack != null) {
                    callBack.callBack(engineResponse);
                }
            }
        }, this.mForumStatus, this.mContext);
        // listOf puts the post id first, and a byte-array second argument is always appended after
        // it.
        ArrayList array = CommonUtil.listOf(postId);
        array.add("".getBytes());
        engine.call("m_undelete_post", array);
    }

    /** Moves the posts (ids separated by commas) into a new topic of this title in forum forumId. */
    public void movePost(final String postId, String title, String forumId, final SimpleTryTwiceCallBack callback) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                if (callback != null) {
                    callback.callBack(engineResponse);
                }
            }
        }, this.mForumStatus, this.mContext);
        ArrayList array = new ArrayList();
        array.add(postId);
        // No topic to join: "", then the new topic's title and its forum.
        array.add("");
        // Only the title is sent as bytes; the post ids and forum id go as plain strings.
        array.add(StringUtil.getBytes(title));
        array.add(forumId);
        engine.call("m_move_post", array);
    }

    public void approvePost(final boolean isApprove, final String postId, final SimpleTryTwiceCallBack callback) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                if (callback != null) {
                    callback.callBack(engineResponse);
                }
            }
        }, this.mForumStatus, this.mContext);
        ArrayList array = CommonUtil.listOf(postId);
        // isApprove true sends 1 and false sends 2, so the second argument is always one of those
        // two values.
        array.add(isApprove ? 1 : 2);
        engine.call("m_approve_post", array);
    }

    public void reportPost(String reason, final String postId, final SimpleTryTwiceCallBack callback) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                if (callback != null) {
                    callback.callBack(engineResponse);
                }
            }
        }, this.mForumStatus, this.mContext);
        ArrayList array = CommonUtil.listOf(postId);
        // A null reason still fills the second slot, with null. A non-null reason uses the
        // platform default charset here, unlike the explicit UTF-8 in banUser.
        if (reason != null) {
            array.add(reason.getBytes());
        } else {
            array.add(null);
        }
        engine.call("report_post", array);
    }

    /**
     * Nothing is sent until subscription. Each subscription builds its own engine and sends
     * get_announcement once with the topic id as the only positional argument. flatMap parses the
     * response on the io scheduler, and the announcement flag set there marks the Topic.
     */
    public Observable<Topic> rxGetAnnouncementData(final String topicId) {
        return Observable.create(new Action1<Emitter<EngineResponse>>() {
            @Override
            public void call(final Emitter<EngineResponse> responseEmitter) {
                MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
                    @Override
                    public void callBack(EngineResponse engineResponse) {
                        // The response is emitted and the stream completed together, so this first
                        // stage yields at most one EngineResponse per subscription. BUFFER holds
                        // it if downstream has not yet requested.
                        responseEmitter.onNext(engineResponse);
                        responseEmitter.onCompleted();
                    }
                }, mForumStatus, mContext);
                ArrayList array = new ArrayList();
                array.add(topicId);
                engine.call("get_announcement", array);
            }
        }, Emitter.BackpressureMode.BUFFER).flatMap(new Func1<EngineResponse, Observable<Topic>>() {
            @Override
            public Observable<Topic> call(final EngineResponse engineResponse) {
                return Observable.create(new Action1<Emitter<Topic>>() {
                    @Override
                    public void call(Emitter<Topic> topicEmitter) {
                        // Passing true makes rxEmitTopic mark the parsed Topic as an announcement.
                        rxEmitTopic(engineResponse, topicEmitter, true);
                    }
                }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io());
            }
        });
    }

    /**
     * Sends the same map as getThread: the page is start/10 + 1 with 10 per page, so start 0
     * through 9 all ask for page 1. Here the outcome arrives as a Topic or a TkRxException error
     * instead of through onSuccess or onFailed.
     */
    public Observable<Topic> rxGetThreadByPage(final String topicId, final int start, final int limit) {
        return Observable.create(new Action1<Emitter<EngineResponse>>() {
            @Override
            public void call(final Emitter<EngineResponse> responseEmitter) {
                MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
                    @Override
                    public void callBack(EngineResponse engineResponse) {
                        responseEmitter.onNext(engineResponse);
                        responseEmitter.onCompleted();
                    }
                }, mForumStatus, mContext);
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("topicId", topicId);
                map.put("page", (start/10)+1);
                map.put("perPage", 10);
                if (mForumStatus.isSupportBBCode()) map.put("returnHtml", true);
                engine.call("get_thread", map, MelvodexEngine.PluginType.JSON);
            }
        }, Emitter.BackpressureMode.BUFFER).flatMap(new Func1<EngineResponse, Observable<Topic>>() {
            @Override
            public Observable<Topic> call(final EngineResponse engineResponse) {
                return Observable.create(new Action1<Emitter<Topic>>() {
                    @Override
                    public void call(Emitter<Topic> topicEmitter) {
                        rxEmitTopic(engineResponse, topicEmitter, false);
                    }
                }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io());
            }
        });
    }

    /**
     * Keyed by postId instead of topicId, and it uses the caller's page size rather than the fixed
     * 10 of the page-based request.
     */
    public Observable<Topic> rxGetThreadByPost(final String postId, final int numberperpage) {
        return Observable.create(new Action1<Emitter<EngineResponse>>() {
            @Override
            public void call(final Emitter<EngineResponse> responseEmitter) {
                MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
                    @Override
                    public void callBack(EngineResponse engineResponse) {
                        responseEmitter.onNext(engineResponse);
                        responseEmitter.onCompleted();
                    }
                }, mForumStatus, mContext);
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("postId", postId);
                map.put("perPage", numberperpage);
                if (mForumStatus.isSupportBBCode()) map.put("returnHtml", true);
                engine.call("get_thread_by_post", map, MelvodexEngine.PluginType.JSON);
            }
        }, Emitter.BackpressureMode.BUFFER).flatMap(new Func1<EngineResponse, Observable<Topic>>() {
            @Override
            public Observable<Topic> call(final EngineResponse engineResponse) {
                return Observable.create(new Action1<Emitter<Topic>>() {
                    @Override
                    public void call(Emitter<Topic> topicEmitter) {
                        rxEmitTopic(engineResponse, topicEmitter,  false);
                    }
                }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io());
            }
        });
    }

    /**
     * JSON form of getThreadByUnread. It sends a named topicId and perPage, and adds returnHtml
     * only on BBCode forums, instead of sending a positional list.
     */
    public Observable<Topic> rxGetThreadByUnread(final String topicId, final int numberPerpage) {
        return Observable.create(new Action1<Emitter<EngineResponse>>() {
            @Override
            public void call(final Emitter<EngineResponse> responseEmitter) {
                MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
                    @Override
                    public void callBack(EngineResponse engineResponse) {
                        responseEmitter.onNext(engineResponse);
                        responseEmitter.onCompleted();
                    }
                }, mForumStatus, mContext);
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("topicId", topicId);
                map.put("perPage", numberPerpage);
                if (mForumStatus.isSupportBBCode()) map.put("returnHtml", true);
                engine.call("get_thread_by_unread", map, MelvodexEngine.PluginType.JSON);
            }
        }, Emitter.BackpressureMode.BUFFER).flatMap(new Func1<EngineResponse, Observable<Topic>>() {
            @Override
            public Observable<Topic> call(final EngineResponse engineResponse) {
                return Observable.create(new Action1<Emitter<Topic>>() {
                    @Override
                    public void call(Emitter<Topic> topicEmitter) {
                        rxEmitTopic(engineResponse, topicEmitter, false);
                    }
                }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io());
            }
        });
    }

    /**
     * Applies the same three tests as handleCallback: a successful call, a non-null body, and a
     * result flag that is true or absent. When all three pass, it emits the parsed Topic.
     * Otherwise it emits a TkRxException wrapping the whole response, so subscribers can inspect
     * it.
     */
    private void rxEmitTopic(EngineResponse engineResponse, Emitter<Topic> topicEmitter, boolean isAnn) {
        if (engineResponse.isSuccess() && engineResponse.getResponse() != null) {
            HashMap nsmap = (HashMap) engineResponse.getResponse();
            HashUtil util = new HashUtil(nsmap);
            if (util.optBoolean("result", true)) {
                Topic topic = ThreadDataParser.createThreadDataBean(nsmap,mContext, this.mForumStatus);
                if (isAnn) {
                    topic.setAnn(true);
                }
                topicEmitter.onNext(topic);
            } else {
                topicEmitter.onError(new TkRxException(engineResponse));
            }
        } else {
            topicEmitter.onError(new TkRxException(engineResponse));
        }
        // Completion is signalled after both branches, including after onError.
        topicEmitter.onCompleted();
    }

    /**
     * A single engine sends m_delete_post once per post, in list order. Each request carries the
     * post id, the mode and, if one is given, the UTF-8 reason. The callback emits the response's
     * result flag and then completes, so the first response that reaches it settles the
     * Observable. With an empty list no request is sent and nothing is emitted.
     */
    public Observable<Boolean> deleteMultiPost(final int mode, final String reason, final List<PostData> posts) {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> booleanEmitter) {
                MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
                    @Override
                    public void callBack(EngineResponse engineResponse) {
                        // Unlike rxEmitTopic, this reads the body without first checking
                        // isSuccess.
                        HashMap nsmap = (HashMap) engineResponse.getResponse();
                        HashUtil util = new HashUtil(nsmap);
                        booleanEmitter.onNext(util.optBoolean("result"));
                        booleanEmitter.onCompleted();
                    }
                }, mForumStatus, mContext);
                for (int i = 0; i < posts.size(); i++) {
                    ArrayList array = new ArrayList();
                    array.add(posts.get(i).getPostId());
                    array.add(mode);
                    // When reason is null each request has only two arguments, with no placeholder
                    // for the reason, unlike banUser's empty byte array.
                    if (reason != null)
                        try {
                            array.add(reason.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            array.add(reason.getBytes());
                        }
                    engine.call("m_delete_post", array);
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Both methods receive the engine method name, so one callback object can tell apart the
     * responses of several requests. isNeedLogin mirrors a result reason of 4098.
     */
    public interface GetThreadCallback {

        void onSuccess(Topic topic, String method);

        void onFailed(boolean isNeedLogin, String errorMessage, String method);
    }
}

/*
 * Builds RxJava Observables that follow or unfollow a forum user on behalf of the account held in
 * the stored MelvodexForum. Each public method delegates to doFollowRequest or doUnFollowRequest.
 * On every subscription, the Observable first updates the local follow relation through
 * FollowRelationHelper, which is skipped for auto-follows. It then builds an API URL and sends it
 * through MelvodexAjaxAction. The response becomes a FollowUserResult, which is emitted once
 * before the stream completes.
 */
package com.melvodex.postlib.action;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.postlib.model.FollowUserResult;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

public class ForumFollowUserActions {
    private Context context;
    private MelvodexForum melvodexForum;
    
    public ForumFollowUserActions(Context context, MelvodexForum melvodexForum) {
        
        // The application context is kept instead of the one given, so an Activity passed in is
        // not retained by this object; a null context throws here.
        this.context = context.getApplicationContext();
        this.melvodexForum = melvodexForum;
    }

    
    /**
     * Nothing runs until subscription, and each new subscription repeats both the local update and
     * the network request. A null response yields success false with no error message set;
     * otherwise success and message come from the response status and description.
     */
    private Observable<FollowUserResult> doFollowRequest(final int targetForumUserId, final String targetForumUsername, final boolean isAutoFollow) {

        Observable<FollowUserResult> followUserObservable;
        
        // BUFFER backpressure holds the emitted result until the subscriber requests it, so a slow
        // subscriber does not lose it.
        followUserObservable = Observable.create(new Action1<Emitter<FollowUserResult>>() {
            @Override
            public void call(final Emitter<FollowUserResult> followUserResultEmitter) {
                // Auto-follows skip the local FollowRelationHelper update and only send the
                // request, with isAutoFollow also passed into the URL.
                if(!isAutoFollow){
                    UserBean userBean = new UserBean();
                    userBean.setFuid(targetForumUserId);
                    userBean.setForumUsername(targetForumUsername);
                    FollowRelationHelper.followForumUser(melvodexForum.getId(),melvodexForum.getUserIdInt(),userBean);
                }

                // The own user id is taken from the string getUserId through ParserUtil.optInteger
                // with 0 as the default, while doUnFollowRequest uses getUserIdInt instead.
                String url = DirectoryUrlUtil.getForumFollowAddApiUrl(context,
                        melvodexForum.getId(), targetForumUserId, targetForumUsername,
                        ParserUtil.optInteger(melvodexForum.getUserId(), 0),
                        melvodexForum.getUserName(),isAutoFollow);

                MelvodexAjaxAction action = new MelvodexAjaxAction(context);
                action.getSyncJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
                    @Override
                    public void actionCallBack(Object result) {
                        MelvodexResponse melvodexResponse = MelvodexResponse.responseParser(result);
                        FollowUserResult followUserResult = new FollowUserResult();
                        if (melvodexResponse == null) {
                            followUserResult.setSuccess(false);
                        } else {
                            followUserResult.setSuccess(melvodexResponse.isStatus());
                            followUserResult.setErrorMsg(melvodexResponse.getDescription());
                        }
                        // Each time the callback runs, the subscriber receives one result followed
                        // by completion.
                        followUserResultEmitter.onNext(followUserResult);
                        followUserResultEmitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);

        return followUserObservable;
    }

    private Observable<FollowUserResult> doUnFollowRequest(final int targetForumUserId) {

        Observable<FollowUserResult> observable;
        
        observable = Observable.create(new Action1<Emitter<FollowUserResult>>() {
            @Override
            public void call(final Emitter<FollowUserResult> followUserResultEmitter) {
                // Unlike following, the local relation is removed for every unfollow, before the
                // request and regardless of what the server answers.
                FollowRelationHelper.unFollowForumUser(melvodexForum.getId(),melvodexForum.getUserIdInt(),targetForumUserId);
                String url = DirectoryUrlUtil.getForumFollowRemoveApiUrl(context,
                        melvodexForum.getId(), targetForumUserId, melvodexForum.getUserIdInt());

                MelvodexAjaxAction removeAction = new MelvodexAjaxAction(context);
                removeAction.getSyncJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
                    @Override
                    public void actionCallBack(Object object) {
                        MelvodexResponse melvodexResponse = MelvodexResponse.responseParser(object);
                        FollowUserResult followUserResult = new FollowUserResult();
                        if (melvodexResponse == null) {
                            followUserResult.setSuccess(false);
                        } else {
                            followUserResult.setSuccess(melvodexResponse.isStatus());
                            followUserResult.setErrorMsg(melvodexResponse.getDescription());
                        }
                        followUserResultEmitter.onNext(followUserResult);
                        followUserResultEmitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
        
        return observable;
    }

    public Observable<FollowUserResult> rxFollowForumUser(UserBean userBean,boolean isAutoFollow) {

        // Only the bean's fuid and the name from getForumUserDisplayNameOrUserName are sent; no
        // other bean field is used.
        return rxFollowForumUser(userBean.getFuid(), userBean.getForumUserDisplayNameOrUserName(), isAutoFollow);
    }
    
    public Observable<FollowUserResult> rxUnFollowForumUser(UserBean userBean) {

        return rxUnFollowForumUser(userBean.getFuid());
    }
    
    public Observable<FollowUserResult> rxUnFollowForumUser(int followedUserId) {

        return doUnFollowRequest(followedUserId);
    }
    
    
    public Observable<FollowUserResult> rxFollowForumUser(int followedUserId, String followedUserName, boolean isAutoFollow) {

        return doFollowRequest(followedUserId, followedUserName, isAutoFollow);
    }
}

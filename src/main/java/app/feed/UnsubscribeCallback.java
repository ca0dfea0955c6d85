/*
 * Carries out a feed card's undo action once the forum status has loaded. The action string
 * selects one of three steps: unsubscribing the card's topic, unsubscribing its subforum both on
 * the forum and on Melvodex, or unfollowing the card's user. A null status or a config error does
 * nothing, and an unrecognised action matches no case.
 */
package app.feed;

import android.app.Activity;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.SubscribeSubForumAction;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.postlib.action.ForumFollowUserActions;
import com.melvodex.postlib.model.Topic;

import app.base.BaseActivity;
import app.adapter.GalleryCallback;
import app.subscribe.TopicUnsubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class UnsubscribeCallback implements ForumConfigHelper.ActionCallBack {
    public final FeedCardController controller;
    public final String action;

    @Override
    public final void getConfigErrorBack(int code, String msg) {
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus status) {
        if (status == null) return;
        String cmd = action;
        FeedCardController holder = controller;
        // A switch on a null String throws NullPointerException, so action must be set.
        switch (cmd) {
            case "un_subscribe_topic":
                Activity ctx = holder.activity;
                Topic topic = holder.topic;
                TopicUnsubscriber unsub = new TopicUnsubscriber(ctx);
                unsub.unsubscribeTopic(status, topic);
                break;
            case "un_subscribe_subforum":
                Activity host = holder.activity;
                SubscribeSubForumAction action = new SubscribeSubForumAction(host);
                Subforum subforum = new Subforum();
                // The Subforum is built from the topic's forum id alone, with no other fields.
                subforum.setSubforumId(holder.topic.getForumId());
                action.unSubscribeSubforumByForum(status, subforum);
                action.unSubsribeSubForumByMelvodex(holder.forum, subforum);
                break;
            case "un_follow_user":
                MelvodexForum tapForum = status.melvodexForum;
                Activity activity = holder.activity;
                ForumFollowUserActions act = new ForumFollowUserActions(activity, tapForum);
                // userId is parsed with NumberUtil.parserInt. The result is observed on the main
                // thread, bound to the activity's lifecycle and delivered to ActionCallback(0), so
                // activity must be a BaseActivity.
                act.rxUnFollowForumUser(NumberUtil.parserInt(holder.userId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(((BaseActivity) activity).bindToLifecycle())
                        .subscribe(new ActionCallback(0));
                GalleryCallback adpater = holder.adapter;
                // The adapter is refreshed right after the request is subscribed, not after the
                // unfollow completes.
                if (adpater != null && adpater instanceof FeedCardAdapter) {
                    FeedCardAdapter feed = (FeedCardAdapter) adpater;
                    feed.notifyDataSetChanged();
                }
        }
    }
    public UnsubscribeCallback(FeedCardController controller, String action) {
        this.controller = controller;
        this.action = action;
    }
}

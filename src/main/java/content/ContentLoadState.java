package content;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.syledor.tapatalkpro.link.EngineCallback;
import com.syledor.tapatalkpro.link.LinkOpenContext;

import java.util.ArrayList;
import java.util.List;

import ads2.ViewItem;
import app.directory.feed.ObservableCreator;
import app.download.TopicActionHandler;
import app.forum.request.ResponseCallback;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.SubforumDisplayItemBean;
import app.notification.NotificationTabHelper;
import app.base.BaseActivity;
import app.thread.InterstitialAdAction;
import rx.Emitter;
import rx.functions.Action1;

/**
 * One object for several loading steps; kind picks the step.
 * 5: the home-feed sections of a forum feed (ObservableCreator, sections): stores them as the
 *    fragment's cardHeaders and emits the sections of the card ids asked for.
 * 20: the target of a forum link (LinkOpenContext, [url]): asks the forum get_id_by_url and emits
 *    the LinkTargetState (EngineCallback kind 1 parses it).
 * 21: holds the subscriber of a redirect lookup (RedirectCallBack answers it).
 * 23: receives analytics events for the crash reporter (listener, task).
 * 25: the first-unread answer of a topic card action (TopicActionHandler, forum): closes the
 *    progress dialog and opens the thread at its first unread post.
 * 27: the answer of a topic delete: closes the progress dialog, emits whether it worked.
 * 28: the interstitial ad of a thread: emits the loaded ad, or null when none came.
 * 29: the clicks of notification cards (openItem/handleCardClick, applyItemAction/handleCardAction).
 */
public final class ContentLoadState implements Action1, MaxAdListener, ResponseCallback {

    public final int kind;
    /** The activity (or progress dialog) the step works for. */
    public Object host;
    public Object payload;
    public Object subscriber;
    public boolean flag;
    public Object listener;
    public Object task;

    public ContentLoadState(int kind, Object payload, Object subscriber) {
        this.kind = kind;
        this.payload = payload;
        this.subscriber = subscriber;
    }

    public ContentLoadState(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public ContentLoadState(Object host, int kind, Object payload, boolean flag) {
        this.host = host;
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    /** Emitter steps (Observable.create): kinds 5 and 20. */
    @Override
    public void call(Object obj) {
        Emitter emitter = (Emitter) obj;
        if (kind == 5) {
            ObservableCreator creator = (ObservableCreator) payload;
            creator.presenter.cardHeaders.clear();
            creator.presenter.cardHeaders.addAll((List) subscriber);
            for (ViewItem item : (List<ViewItem>) subscriber) {
                if (creator.list.contains(item.type)) {
                    emitter.onNext(item);
                }
            }
            emitter.onCompleted();
        } else if (kind == 20) {
            LinkOpenContext link = (LinkOpenContext) payload;
            new MelvodexEngine(new EngineCallback(1, this, emitter), link.forumStatus, link.context).syncCall("get_id_by_url", (ArrayList) subscriber);
        } else {
            throw new IllegalStateException("ContentLoadState kind " + kind + " has no emitter step");
        }
    }

    /** Kind 23: an analytics event for the crash reporter, dropped until a listener is set. */
    public void sendEvent(Bundle event) {
    }

    /** Kinds 25 and 27. */
    @Override
    public void onResponse(EngineResponse response) {
        if (kind == 25) {
            TopicActionHandler handler = (TopicActionHandler) payload;
            handler.progressDialog.dismiss();
            if (response.isSuccess()) {
                OpenThreadAction.openThreadFromForum(handler.activity, handler.topic, (ForumStatus) subscriber, "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD);
            } else {
                ToastUtil.showToastForLong(handler.activity, response.getErrorMessage());
            }
            return;
        }
        // Kind 27: the topic delete's reply, which DeleteResultSubscriber reads.
        ((ProgressDialogUtil) host).closeProgressDialog();
        Emitter emitter = (Emitter) payload;
        emitter.onNext(response);
        emitter.onCompleted();
    }

    /** Kind 29: the card itself opens what the notification is about. */
    public void openItem(NotificationData data) {
        new NotificationTabHelper((BaseActivity) host).onNotificationClicked(data);
    }

    public void handleCardClick(NotificationData data) {
        openItem(data);
    }

    /** Kind 29: the index-th topic listed on the card opens. */
    public void applyItemAction(NotificationData data, int index) {
        ArrayList items = data.getDisplayItemList();
        if (items == null || index >= items.size()) {
            return;
        }
        SubforumDisplayItemBean item = (SubforumDisplayItemBean) items.get(index);
        Topic topic = new Topic();
        topic.setId(item.getTopicId());
        topic.setTitle(item.getTopicTitle());
        topic.setMelvodexForumId(data.getForumId());
        OpenThreadAction.openThreadFromTK((Activity) host, topic, "notification_tab", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD);
    }

    public void handleCardAction(NotificationData data, int index) {
        applyItemAction(data, index);
    }

    /** Kind 28. */
    @Override
    public void onAdLoaded(MaxAd ad) {
        Emitter emitter = (Emitter) subscriber;
        emitter.onNext(((InterstitialAdAction) payload).fragment.interstitialAd);
        emitter.onCompleted();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Emitter emitter = (Emitter) subscriber;
        emitter.onNext(null);
        emitter.onCompleted();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }
}

package content;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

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
 * 21: holds the subscriber of a redirect lookup (RedirectCallBack answers it).
 * 23: receives analytics events for the crash reporter (listener, task).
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

    /** Emitter steps (Observable.create). */
    @Override
    public void call(Object obj) {
        throw new IllegalStateException("ContentLoadState kind " + kind + " has no emitter step");
    }

    /** Kind 23: an analytics event for the crash reporter, dropped until a listener is set. */
    public void sendEvent(Bundle event) {
    }

    /** Kind 27. */
    @Override
    public void onResponse(EngineResponse response) {
        ((ProgressDialogUtil) host).closeProgressDialog();
        Emitter emitter = (Emitter) payload;
        emitter.onNext(response.isSuccess());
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
        OpenThreadAction.openThreadFromTK((Activity) host, topic, "notification_tab", "feed", 2);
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

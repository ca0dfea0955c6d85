/*
 * Adapts a MelvodexEngine request to TryTwiceCallBackInterface and routes the parsed result to a
 * page callback or a dispatcher. The constructor builds the engine with this object as its
 * callback, so engine results arrive in callBack. callBack reads the response as FeedUserNames.
 * With no dispatcher set, a non-null callback always receives it, even when it is null. With a
 * dispatcher, a null result or a failed response shows the dispatcher's not-logged-in tab instead.
 * The cancel, SAX and retry-dialog hooks do nothing; only the tryTwice flag is stored.
 */
package app.forum.action;

import android.content.Context;

import androidx.appcompat.app.TopicPageCallbacks;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;

import app.callbacks2.ActionDispatcher;
import app.dispatch2.TaggedDispatcher;
import app.feed2.FeedUserNames;

public final class MelvodexEngineCallback implements TryTwiceCallBackInterface {

    public boolean tryTwice;
    public MelvodexEngine engine;
    public final ForumStatus forumStatus;
    public final Context context;
    public TopicPageCallbacks callback;
    public TaggedDispatcher dispatcher;

    public MelvodexEngineCallback(ForumStatus forumStatus, Context context) {
        // Keeps the application context when one exists and falls back to the passed context when
        // getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        if (appContext != null) context = appContext;
        this.context = context;
        engine = new MelvodexEngine(this, forumStatus, context,
                new ActionDispatcher(forumStatus, 15));
        this.forumStatus = forumStatus;
    }

    @Override
    public final boolean isOpCancel() {
        return false;
    }

    @Override
    public final void setOpCancel(boolean isCancel) {
    }

    @Override
    public final void setTryTwice(boolean tryTwice) {
        this.tryTwice = tryTwice;
    }

    @Override
    public final boolean getTryTwice() {
        return tryTwice;
    }

    @Override
    public final void setSaxCall(boolean saxcall) {

    }

    @Override
    public final boolean getSaxCall() {
        return false;
    }

    @Override
    public final void updateSubclassDialog(int retryTimes) {

    }

    @Override
    public final void callBack(EngineResponse engineResponse) {
        // A null response is dropped, so neither callback nor dispatcher hears about this request.
        if (engineResponse == null) return;

        FeedUserNames feedUserNames = (FeedUserNames) engineResponse.getResponse(true);
        if (callback != null) {
            if (dispatcher == null) {
                callback.onSubforumTopics(feedUserNames);
            } else if (feedUserNames == null) {
                // This branch passes -1 in the reason position, where the failure branch below
                // passes getResultReason().
                dispatcher.showNotLoginTab(-1, engineResponse.getErrorMessage(), engineResponse.getResultUrl());
            } else if (!engineResponse.isSuccess()) {
                dispatcher.showNotLoginTab(engineResponse.getResultReason(),
                        feedUserNames.suffix, engineResponse.getResultUrl());
            } else {
                callback.onSubforumTopics(feedUserNames);
            }
        }
    }

    @Override
    public final void tryFailed(String errorMessage) {

    }
}

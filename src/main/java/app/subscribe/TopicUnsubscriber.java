/*
 * Unsubscribes from a topic and updates local state at once. It is its own engine callback, but
 * callBack, tryFailed and the progress hook do nothing. The topic flag, the toast and the forum's
 * local record therefore change whatever the server answers.
 */
package app.subscribe;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

public final class TopicUnsubscriber implements TryTwiceCallBackInterface {
    public final Activity activity;
    public MelvodexEngine engine;
    public boolean tryTwice;

    @Override
    public final void updateSubclassDialog(int pct) {
    }

    @Override
    public final void tryFailed(String error) {
    }

    @Override
    public final void callBack(EngineResponse response) {
    }

    @Override
    public final void setTryTwice(boolean flag) {
        this.tryTwice = flag;
    }

    @Override
    public final boolean getTryTwice() {
        return this.tryTwice;
    }

    /**
     * Reports no cancellation, and setOpCancel and setSaxCall ignore their argument, so these
     * answers stay false.
     */
    @Override
    public final boolean isOpCancel() {
        return false;
    }

    @Override
    public final void setOpCancel(boolean flag) {
    }

    @Override
    public final boolean getSaxCall() {
        return false;
    }

    @Override
    public final void setSaxCall(boolean flag) {
    }

    public TopicUnsubscriber(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null forumStatus or topic makes this a no-op.
     */
    public final void unsubscribeTopic(ForumStatus forumStatus, Topic topic) {
        if (forumStatus != null) {
            if (topic != null) {
                // The Activity serves as the engine's context and this object as its callback.
                // Each call replaces any earlier engine.
                this.engine = new MelvodexEngine(this, forumStatus, this.activity);
                this.tryTwice = false;
                ArrayList params = new ArrayList();
                params.add(topic.getId());
                topic.setSubscribe(false);
                this.engine.call("unsubscribe_topic", params);
                Toast.makeText((Context)this.activity,
                        this.activity.getString(R.string.unsubscribe_topic_message), Toast.LENGTH_SHORT)
                        .show();
                forumStatus.melvodexForum.unSubscribeTopic(topic.getId());
            }
        }
    }
}

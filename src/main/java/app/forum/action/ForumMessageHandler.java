/*
 * Drives the subforum page's load sequence through message codes. Code 2 fetches sticky topics;
 * their callback posts 1. Code 1 fetches announcements when the forum is an announcement forum, or
 * else posts 3 straight away. Codes 3 and 4 mark the page not loaded and render it, with true for
 * 3 and false for 4. TopicsLoadCallback closes the loop by posting these codes, and every
 * rendering goes through renderList.
 */
package app.forum.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.TopicPageCallbacks;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;

import app.callbacks2.ActionDispatcher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handles the loading messages of the subforum page.
 */
public final class ForumMessageHandler extends Handler {
    /**
     * Weak references keep queued messages from holding the activity and fragment in memory.
     */
    public WeakReference activityRef;
    public WeakReference presenterRef;

    @Override
    public final void handleMessage(Message message) {
        Reference activity = this.activityRef;
        Reference presenter = this.presenterRef;
        if (activity != null && activity.get() != null && presenter != null) {
            presenter.get();
        }

        SubforumFragment fragment = (SubforumFragment)presenter.get();
        // After the fragment has been collected, messages are dropped.
        if (fragment != null) {
            switch(message.what) {
                case 1:
                    if (fragment.forumStatus != null) {
                        if (fragment.forumStatus.isAnnouncement()) {
                            ForumStatus status = fragment.forumStatus;
                            Context context = fragment.activity;
                            TopicPageCallbacks request = new TopicPageCallbacks(9, false);
                            Context applicationContext = context.getApplicationContext();
                            // The application context is used when there is one; otherwise the
                            // given context is used.
                            Context engineContext = applicationContext != null ? applicationContext : context;

                            MelvodexEngine eng = new MelvodexEngine(
                                    request, status, engineContext,
                                    new ActionDispatcher(status, 15));
                            String subforumId = fragment.subforum.getSubforumId();
                            // Announcement results go to TopicsLoadCallback kind 0, which posts
                            // code 3 when done.
                            request.resultCallback = new TopicsLoadCallback(fragment, 0);
                            request.resetOrTryTwice = false;
                            // Parameters are the subforum id, start index 0, end index 19 and mode
                            // "ANN".
                            ArrayList params = com.facebook.CommonUtil.listOf(subforumId);
                            params.add(Integer.valueOf(0));
                            params.add(Integer.valueOf(19));
                            params.add("ANN");
                            eng.call("get_topic", params);
                        } else {
                            fragment.refHolder.sendEmptyMessage(3);
                        }
                    }
                    // The list renders at once, without waiting for the announcement request.
                    fragment.renderList(true);
                    break;
                case 2:
                    if (fragment.forumStatus != null) {
                        // The sticky request answers through TopicsLoadCallback kind 1, which
                        // posts code 1.
                        BaseActivityHolder.load(fragment);
                    }
                    fragment.renderList(true);
                    break;
                case 3:
                    fragment.loaded = false;
                    fragment.renderList(true);
                    break;
                case 4:
                    fragment.loaded = false;
                    fragment.renderList(false);
                    break;
            }
        }

    }

    private static final class BaseActivityHolder {
        static void load(SubforumFragment fragment) {
            // Sticky topics: start index 0, end index 19 and mode "TOP", answered to
            // TopicsLoadCallback kind 1.
            TopicPageCallbacks request = new TopicPageCallbacks(9, false);
            request.resultCallback = new TopicsLoadCallback(fragment, 1);
            ArrayList params = com.facebook.CommonUtil.listOf(fragment.subforum.getSubforumId());
            params.add(Integer.valueOf(0));
            params.add(Integer.valueOf(19));
            params.add("TOP");
            new MelvodexEngine(request, fragment.forumStatus, fragment.activity,
                    new ActionDispatcher(fragment.forumStatus, 15)).call("get_topic", params);
        }
    }
}

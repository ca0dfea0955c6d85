/*
 * Handles the result of loading a thread's forum status. On success it stores the status on the
 * fragment and records tracking and the read mark. It then either runs a sign-in chain, when the
 * login has expired, or loads the thread directly. On failure it may open a web page, show the
 * server's message, or report a load error to the activity.
 */
package app.thread;

import android.content.Intent;
import android.widget.Toast;

import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;
import com.syledor.tapatalkpro.net.CloudFlareWebActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.base.view.TKBaseActivity;

import app.download.ActivityTransitions;
import app.listeners.ConversationLoadSubscriber;
import app.analytics.ForumAnalytics;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class ForumStatusSubscriber extends Subscriber {
    public final ThreadFragment fragment;

    public ForumStatusSubscriber(ThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Cleared on every error, before any branch can return.
        fragment.activity.cacheOnStop = false;
        try {
            if (e instanceof TkRxException) {
                TkRxException e2 = (TkRxException) e;
                if (e2.getErrorCode() == 4098) { //CloudFlare
                    // Opens the forum's URL in a web activity for request code 2005 and returns,
                    // so this case shows no toast and reports no load error.
                    Intent cloudFlareIntent = new Intent(fragment.activity, CloudFlareWebActivity.class);
                    cloudFlareIntent.putExtra("url", fragment.melvodexForum.getUrl());
                    cloudFlareIntent.putExtra("melvodex_forum_id", fragment.activity.forumId);
                    fragment.startActivityForResult(cloudFlareIntent, 2005);
                    return;
                }
                // An empty message skips the toast, but the activity is still told of the load
                // error. Errors of any other type only reset the cache flag.
                if (!StringUtil.isEmpty(e2.getMsg())) {
                    Toast.makeText(fragment.activity, e2.getMsg(), Toast.LENGTH_LONG).show();
                }
                ((ThreadActivity) fragment.activity).onLoadError();
            }
        } catch (Exception e3) {
            // Anything thrown while handling the error, such as a failed cast to ThreadActivity,
            // is caught here, so the error path itself cannot throw.
            L.d(e3);
        }
    }

    @Override
    public void onNext(Object o) {
        fragment.forumStatus = (ForumStatus) o;

        if (!StringUtil.isEmpty(fragment.threadParams.origin)
                && fragment.threadParams.origin.startsWith("FromTK-")) {
            MelvodexTracker.trackForumOpen(fragment.forumStatus.getId());
        }

        // Opening from a top-topic notification follows the forum under the "toptopic" channel,
        // unless the account already follows it.
        if (fragment.threadParams.isFromTopTopicNotification) {
            int forumId = fragment.forumStatus.melvodexForum.getId();
            if (!TkAccountManager.getInstance().isFollowed(forumId)) {
                fragment.forumStatus.melvodexForum.setChannel("toptopic");
                ActivityTransitions.followForum(fragment.activity, fragment.forumStatus.melvodexForum, true);
            }
        }
        fragment.forumStatus.addReadTopicMark(fragment.topic.getId());
        // With an expired login, the thread load is left to the sign-in chain. That chain runs on
        // the io scheduler, delivers on the main thread and is bound to the activity's lifecycle.
        if (fragment.forumStatus.loginExpire) {
            TKBaseActivity activity = fragment.activity;
            ForumStatusFactory.getInstance().signOrLoginForum(activity, fragment.forumStatus).flatMap((Func1) new MultiRoleCallback(activity, 23)).compose(activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConversationLoadSubscriber(this, 23));
        } else {
            ThreadFragment.loadThreadByMode(fragment);
        }

        // Runs in both branches straight away, not after the sign-in finishes.
        ForumAnalytics.track("forum_post_list", fragment.forumStatus, false);
    }
}

/*
 * Runs actions on the subforums of a single forum: marking them read, following or unfollowing,
 * refreshing one, requesting the category list and showing the per-subforum action menu. An
 * instance is built from a ForumStatus and a context, and an owner may bind itself as
 * LifecycleHost so that refreshSubforum ties its Rx subscription to that owner's lifecycle.
 * Results go back through the event poster, the task executor or dispatcher callbacks, not as
 * return values.
 */
package app.forum.browse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.widget.ForumDialogClickListener;

import app.dialog.ActionMenuAdapter;
import app.dispatch2.DispatchHandler;
import app.download.ForumEventPoster;
import app.inbox.TaskExecutor;
import app.forum.action.MelvodexEngineCallback;

import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.SubscribeSubForumAction;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.SubforumHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SubforumActionHelper {

    public String forumId;
    public ForumStatus forumStatus;
    /**
     * Guards bindLifecycleHost, so only the first host bound is kept until unBindLifecycleHost
     * resets the flag.
     */
    public boolean hostAttached;
    public Context context;
    /**
     * Optional; when it is null, refreshSubforum subscribes without any lifecycle binding.
     */
    public LifecycleHost lifecycleHost;

    public SubforumActionHelper(ForumStatus forumStatus, Context host) {
        this.context = host;
        this.forumStatus = forumStatus;
        forumId = forumStatus.getForumId();
    }

    /**
     * Sends the mark-all-as-read call for this subforum, removes it from the forum's new-post set,
     * then recurses depth first into its children. Recursion stops at a subforum that has no
     * children in memory or in the database. Example: A with child B and grandchild C produces
     * calls for A, then B, then C.
     */
    public static void markSubforumRead(
            Context context, Subforum subforum, ForumStatus forumStatus) {
        MelvodexEngineCallback markReadCallback = new MelvodexEngineCallback(forumStatus, context);
        String subforumId = subforum.getSubforumId();
        ArrayList params = com.facebook.CommonUtil.listOf(subforumId);
        markReadCallback.engine.call("mark_all_as_read", params);
        forumStatus.removeNewpost(subforum.getSubforumId());

        // without loaded children, read the child forums from the database
        ArrayList<Subforum> activeSubforumList = subforum.getChildForumList();
        if (!CollectionUtil.isEmpty(activeSubforumList)) {
            for (Subforum currentSubforum : activeSubforumList) {
                markSubforumRead(context, currentSubforum, forumStatus);
            }
        } else {
            List<Subforum> childForumList = TkForumDaoCore.getSubforumDao().fetchChildData(
                    forumStatus.getForumId(), subforum.getSubforumId());

            if (!CollectionUtil.isEmpty(childForumList)) {
                for (Subforum currentSubforum : childForumList) {
                    markSubforumRead(context, currentSubforum, forumStatus);
                }
            }
        }
    }

    /**
     * Only the first call takes effect; any later host is ignored until unBindLifecycleHost runs.
     */
    void bindLifecycleHost(LifecycleHost host) {
        if (!hostAttached) {
            this.lifecycleHost = host;
            hostAttached = true;
        }
    }

    /**
     * Resets only the flag, which lets a later bindLifecycleHost install a new host.
     */
    void unBindLifecycleHost() {
        if (hostAttached) {
            hostAttached = false;
        }
    }


    /**
     * Queues one SubforumLoader set to category mode, with the forum name as its keyword and links
     * included, and drains the queue straight away. Nothing is returned; the list reaches callers
     * only through what the loader posts.
     */
    void loadCategoriesFromServer() {
        Context context = this.context;
        context.getApplicationContext();
        new ForumSelectionHandler(true);
        ForumStatus status = forumStatus;
        // With no ForumStatus nothing is requested. categoryMode makes the loader read and post
        // the category list.
        if (status != null) {
            TaskExecutor executor = new ForumSelectionHandler(false);
            SubforumLoader loader = new SubforumLoader(
                    context, status, false, false);

            loader.keyword = status.melvodexForum.getName();
            loader.categoryMode = true;
            loader.excludeLinks = false;
            executor.enqueue(loader);
            executor.drainQueue();
        }
    }

    /**
     * The DispatchHandler work runs on the io scheduler and its result is delivered on the main
     * thread to a TaskDispatcher callback; a null subforum is ignored.
     */
    public final void refreshSubforum(Subforum subforum) {
        if (null == subforum) {
            return;
        }
        Observable observable = Observable.create(
                new DispatchHandler(this, 26, subforum, false)::emit,
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The transformer is composed before subscribing so that it wraps the stream actually
        // subscribed, ending it with the bound host.
        if (null != lifecycleHost) {
            observable = observable.compose(lifecycleHost.getLifecycleProvider());
            observable.subscribe(new TaskDispatcher(this, 14)::call);
        } else {
            observable.subscribe(new TaskDispatcher(this, 14)::call);
        }
    }

    /**
     * Prefers the stored database copy of the subforum and falls back to the passed object when
     * there is none. The forum-side request is made only when logged in, while the account-level
     * call is made every time; afterwards an update is posted with 0 for follow and 1 for
     * unfollow.
     */
    public final void setSubscribed(Subforum subforum, boolean isSubscribed) {
        if (null == subforum) {
            return;
        }
        Subforum sub = TkForumDaoCore.getSubforumDao().fetchSubforum(forumId, subforum.getSubforumId());
        if (sub == null) {
            sub = subforum;
        }
        SubscribeSubForumAction subscribeAction = new SubscribeSubForumAction(context);
        ForumStatus status = forumStatus;
        if (isSubscribed) {
            //perform for subscription
            if (status.isLogin()) {
                subscribeAction.subscribeSubForumByForum(status, sub);
            }
            subscribeAction.subsribeSubForumToMelvodex(status.melvodexForum,
                    sub);
            ForumEventPoster.postSubforumUpdate(0, forumId, subforum.getSubforumId());
        } else {
            //perform for unsubscription
            if (status.isLogin()) {
                subscribeAction.unSubscribeSubforumByForum(status, sub);
            }
            subscribeAction.unSubsribeSubForumByMelvodex(status.melvodexForum,
                    sub);
            ForumEventPoster.postSubforumUpdate(1, forumId, subforum.getSubforumId());
        }
    }

    /**
     * Builds the entries in order: follow or unfollow only when logged in, the mark-read entry
     * only when isBB() is false and this subforum has new posts, then shortcut and share in every
     * case. The subforum counts as followed if either its own flag or SubforumHelper says so.
     * Example: logged in, not followed and no new posts gives follow, create_shortcut, Share.
     */
    public final void showSubforumMenu(
            Activity activity,
            Subforum subforum) {
        if (subforum == null) return;
        ActionMenuAdapter adapter = new ActionMenuAdapter(1);
        adapter.activity = activity;
        ArrayList<String> menuItems = new ArrayList<>();
        adapter.items = menuItems;
        ForumStatus status = forumStatus;
        if (status.isLogin()) {
            if (subforum.isSubscribe() ||
                    SubforumHelper.isSubscribed(status.getId(), subforum.getSubforumId())){
                menuItems.add("unfollow");
            } else {
                menuItems.add("follow");
            }
        }
        if (!status.isBB() && status.checkNewPost(subforum.getSubforumId()))
            menuItems.add("mardread");

        menuItems.add("create_shortcut");
        menuItems.add("Share");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(subforum.getName())
                .setAdapter(adapter, new ForumDialogClickListener(
                        5,
                        this,
                        adapter,
                        subforum,
                        activity,
                        false));
        builder.create().show();
    }

    /**
     * Leaves every field at its default, so forumStatus, context and forumId must be assigned
     * before the instance methods are used.
     */
    public SubforumActionHelper() {}
}

/*
 * Runs one step of the subforum search screen, chosen by caseId. Step 2 fills the list with its
 * first items, focuses the search box, shows the keyboard and sends debounced text changes to one
 * step-0 instance. Step 0 runs ChannelCleanupTask on the io scheduler with the query and hands the
 * result to step 1, which replaces the list items. Step 3 turns a forum into a ForumStatus source
 * with retry. The default step stores a status on the activity and adapter, then queues a
 * SubforumLoader keyed by the forum name.
 */
package app.compose;

import app.directory.feed.FeedCardAdapter;
import app.feed.BaseLoadingAdapter;
import app.forum.browse.ForumSelectionHandler;
import app.forum.browse.SubforumLoader;
import app.inbox.TaskExecutor;

import android.view.View;
import android.widget.EditText;

import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.KeyBoardUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import callback.UnaryCallback;

import tasks.ChannelCleanupTask;

import app.instanceid.MultiCallback;

import ui.textobservable.TextViewEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class GroupSearchSteps implements UnaryCallback {
    public final int caseId;
    public final GroupSearchSubforumToComposeTopicActivity activity;
    /**
     * Step 2 creates a single step-0 instance that receives every text change, so this field holds
     * that query's running search across calls.
     */
    private Subscription searchSubscription;

    public GroupSearchSteps(GroupSearchSubforumToComposeTopicActivity groupSearchSubforumToComposeTopicActivity, int i) {
        this.caseId = i;
        this.activity = groupSearchSubforumToComposeTopicActivity;
    }

    @Override // callback.UnaryCallback
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        GroupSearchSubforumToComposeTopicActivity groupSearchSubforumToComposeTopicActivity = this.activity;
        switch (this.caseId) {
            case 0:
                // Search text changed: run the search off the main thread.
                CharSequence charSequence = (CharSequence) obj;
                int i = GroupSearchSubforumToComposeTopicActivity.DEFAULT_CHANNEL;
                // BUFFER mode queues emissions the subscriber has not yet consumed instead of
                // dropping them.
                Observable subscribeThread = Observable.create(new ChannelCleanupTask(5, groupSearchSubforumToComposeTopicActivity, charSequence.toString()), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                GroupSearchSteps showResultsStep = new GroupSearchSteps(groupSearchSubforumToComposeTopicActivity, 1);
                // The previous search is cancelled first, so a slow earlier query cannot later
                // replace the results of a newer one.
                if (this.searchSubscription != null) {
                    this.searchSubscription.unsubscribe();
                }
                // Results go to a step-1 instance, and errors go to GroupSearchCallback with case
                // 1.
                this.searchSubscription = subscribeThread.subscribe(new MultiCallback(showResultsStep, 15), new GroupSearchCallback(groupSearchSubforumToComposeTopicActivity, 1));
                return unit;
            case 1:
                ArrayList arrayList = (ArrayList) obj;
                FeedCardAdapter feedCardAdapter = groupSearchSubforumToComposeTopicActivity.adapter;
                if (feedCardAdapter != null) {
                    feedCardAdapter.getItems().clear();
                    // A null result still clears the list and notifies, so the screen shows no
                    // items.
                    if (arrayList != null) {
                        feedCardAdapter.getItems().addAll(arrayList);
                    }
                    feedCardAdapter.notifyDataSetChanged();
                }
                return unit;
            case 2:
                // Show the list, focus the search box and listen for typing.
                List list = (List) obj;
                FeedCardAdapter feedCardAdapter2 = groupSearchSubforumToComposeTopicActivity.adapter;
                if (feedCardAdapter2 != null) {
                    feedCardAdapter2.getItems().clear();
                    // Unlike step 1, addAll here needs a non-null list.
                    feedCardAdapter2.getItems().addAll(list);
                    feedCardAdapter2.notifyDataSetChanged();
                    View view = groupSearchSubforumToComposeTopicActivity.searchEdit;
                    if (view != null) {
                        view.requestFocus();
                    }
                    KeyBoardUtils.showSoftKeyb(groupSearchSubforumToComposeTopicActivity, groupSearchSubforumToComposeTopicActivity.searchEdit);
                    EditText editText = groupSearchSubforumToComposeTopicActivity.searchEdit;
                    if (editText != null) {
                        // The 200 ms debounce makes quick typing of "abc" emit only "abc", once
                        // 200 ms have passed after the last key. The subscription ends at DESTROY.
                        Observable compose = TextViewEvents.textChanges(editText).debounce(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).compose(groupSearchSubforumToComposeTopicActivity.bindUntilEvent(ActivityEvent.DESTROY));
                        GroupSearchSteps searchStep = new GroupSearchSteps(groupSearchSubforumToComposeTopicActivity, 0);
                        compose.subscribe(new MultiCallback(searchStep, 13));
                    }
                }
                return unit;
            case 3:
                MelvodexForum melvodexForum = (MelvodexForum) obj;
                int i2 = GroupSearchSubforumToComposeTopicActivity.DEFAULT_CHANNEL;
                // Unlike the other steps, this one returns the status source instead of Unit.
                return ForumStatusFactory.getInstance().getForumStatusWithRetry(groupSearchSubforumToComposeTopicActivity, melvodexForum);
            default:
                ForumStatus forumStatus = (ForumStatus) obj;
                int i3 = GroupSearchSubforumToComposeTopicActivity.DEFAULT_CHANNEL;
                // The status is stored even when null; the loader below runs only for a non-null
                // status.
                groupSearchSubforumToComposeTopicActivity.forumStatus = forumStatus;
                BaseLoadingAdapter baseLoadingAdapter = groupSearchSubforumToComposeTopicActivity.adapter;
                if (baseLoadingAdapter != null) {
                    baseLoadingAdapter.forumStatus = forumStatus;
                }
                groupSearchSubforumToComposeTopicActivity.getApplicationContext();
                new ForumSelectionHandler(true);
                if (forumStatus != null) {
                    TaskExecutor taskExecutor = new ForumSelectionHandler(true);
                    SubforumLoader subforumLoader = new SubforumLoader(groupSearchSubforumToComposeTopicActivity, forumStatus, false, true);
                    // The search keyword is the forum's own name, so forumStatus.melvodexForum
                    // must be set.
                    subforumLoader.keyword = forumStatus.melvodexForum.getName();
                    subforumLoader.enabled = true;
                    subforumLoader.categoryMode = false;
                    taskExecutor.enqueue(subforumLoader);
                    // The loader is enqueued first and then the queue is drained.
                    taskExecutor.drainQueue();
                }
                return unit;
        }
    }
}

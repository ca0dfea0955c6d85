/*
 * Shows the conversation inbox in a RecyclerView and keeps it in step with the stored messages and
 * with every logged-in forum. When the activity is created it builds the adapter and the fetch
 * tasks, and it refreshes when the last load is over 30 minutes old or the list is empty while
 * visible. onRefresh queues one PmBoxFetchTask per eligible forum through the queue held by
 * messageTask. Progress comes back as event-bus items in onEvent, which reload the list, advance
 * page by 10 and clear the loading flags. The shared flags initialLoadDone, loading, visibleLoaded
 * and refreshPending decide which of these paths may run.
 */
package app.conversation;

import app.feed.BaseLoadingAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.MessageFetchListener;
import com.syledor.tapatalkpro.forum.pm.MessageTask;
import com.syledor.tapatalkpro.view.CardItemDecoration;
import com.syledor.tapatalkpro.view.TimeOutAbleSwipeRefreshLayout;
import com.melvodex.base.R;
import com.melvodex.base.cache.dao.MessageDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ExecutorSingleton;
import com.melvodex.base.util.L;
import com.melvodex.base.util.NetWorkTools;
import com.melvodex.base.util.PriorityPoolExecutor;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.SyledorFragment;

import app.analytics.ForumAnalytics;
import app.base.BaseActivity;
import app.callbacks.ClickHandler;
import app.melvodex.dispatch.TaskDispatcher;
import app.account.entry.LoadStateListener;
import app.listeners.ConversationLoadSubscriber;
import app.listeners.UiHandler;
import net.pubnative.lite.sdk.AppHelpers;
import pm.PmBoxFetchTask;
import app.inbox.TaskExecutor;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import swipe.CardActionHost;
import app.download.ThemeUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.RunnableFuture;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InboxFragment extends SyledorFragment implements CardActionHost, LoadStateListener {
    public BaseActivity activity;
    public List messages;
    public InboxAdapter adapter;
    /**
     * Offset of the next fetch, in steps of 10. onRefresh resets it to 0, and the finished
     * refresh_home_tab_msg event raises it by 10. loadForumMessages turns it into a page number
     * that starts at 1.
     */
    public int page = 0;
    /**
     * Copied from the host's auInfoUpdated, or set by the update_msg_tab_after_auinfo event. Until
     * it is true, onRefresh never starts a network fetch.
     */
    public boolean initialLoadDone = false;
    /**
     * Makes the reload of an empty list run at most once, whether onActivityCreated or
     * setUserVisibleHint triggers it.
     */
    public boolean visibleLoaded = false;
    /**
     * Set by onLoadStart and consumed by onLoadFinish, so each load that starts yields one
     * synthetic touch.
     */
    public boolean refreshPending = false;
    public ProgressDialogUtil progressDialog;
    public View emptyView;

    public final TkAccountManager accountManager = TkAccountManager.getInstance();
    /**
     * showEmptyIfNoMessages puts up the empty marker only while this list is empty.
     */
    public final ArrayList cachedMessages = new ArrayList();
    public View rootView;
    public View markReadView;
    public TimeOutAbleSwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public InboxFetchTask messageTask;
    public TaskDispatcher sendboxTask;
    /**
     * loading blocks an overlapping network refresh until the finished event or loadForumMessages
     * clears it.
     */
    public volatile boolean loading, pendingRefresh;
    public LoadMoreScrollListener scrollListener;

    public UiHandler handler;

    /**
     * Adds the load-more row only when the last item is a Message and not a marker string. Any
     * exception from the lookup is printed and ignored.
     */
    public static void showLoadMoreIfNeeded(InboxFragment fragment) {
        try {
            BaseLoadingAdapter loadingAdapter = fragment.adapter;
            if (loadingAdapter.getItem(loadingAdapter.getItemCount() - 1) instanceof Message) {
                fragment.adapter.showLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the queued handler messages so none run against a destroyed fragment.
            handler.removeCallbacksAndMessages(null);
        }

        if (recyclerView != null) {
            // The listener holds the fragment weakly, but it stays attached to the view until it
            // is removed here.
            recyclerView.removeOnScrollListener(scrollListener);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.tab_layout_message, container, false);
        emptyView = rootView.findViewById(ViewIds.message_tab_layout);
        refreshLayout = rootView.findViewById(ViewIds.swipe_refresh_layout);
        // Pull-to-refresh calls onRefresh on this fragment.
        refreshLayout.setOnRefreshListener(InboxFragment.this);
        // Turn on the refresh timeout and make sure its timer exists
        refreshLayout.timeOutEnabled = true;
        if (refreshLayout.timeOutTimer == null) {
            refreshLayout.timeOutTimer = new Timer();
        }
        refreshLayout.setColorSchemeResources(ThemeUtils.getRefreshColors());
        recyclerView = rootView.findViewById(ViewIds.list_view);
        LoadMoreScrollListener listener = new LoadMoreScrollListener(0);
        // A weak reference, so the scroll listener does not keep the fragment alive.
        listener.ref = new WeakReference<>(this);
        scrollListener = listener;
        recyclerView.addOnScrollListener(listener);
        markReadView = rootView.findViewById(ViewIds.mark_read);
        markReadView.setOnClickListener(new ClickHandler(this, 19));
        return rootView;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView!=null){
            // Dimension resources can differ per configuration, so the horizontal margin is read
            // again. The list's vertical padding is set to 0.
            int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }

        if (emptyView!=null){
            int dp16 = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            int minHeight = emptyView.getPaddingTop();
            int paddingBottom = emptyView.getPaddingBottom();
            // Only the horizontal padding changes; the empty view's top and bottom padding are
            // kept.
            emptyView.setPadding(dp16, minHeight, dp16, paddingBottom);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity, or this cast fails.
        activity = (BaseActivity) getActivity();
        UiHandler uiHandler = new UiHandler(5);
        // The handler reaches the fragment only through a weak reference.
        uiHandler.reference = new WeakReference<>(this);
        handler = uiHandler;
        if (activity.getIntent().getBooleanExtra("isFromPush", false)) {
            // When opened from a push, the stored inbox push entries are deleted.
            TkForumDaoCore.getPushNotificationDao().delAllInboxPushData();
        }
        adapter = new InboxAdapter(activity, null);
        // Taps on rows are delivered back to this fragment.
        adapter.clickListener = this;
        adapter.smartTime = TimeUtil.isShowSmartTime(activity);

        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CardItemDecoration());
        recyclerView.setAdapter(adapter);
        // loadForumMessages reads the context, the queue (listener) and the box type from this
        // task.
        InboxFetchTask fetchTask = new InboxFetchTask();
        fetchTask.contextRef = new WeakReference<>(activity);
        fetchTask.listener = new MessageFetchListener(2);
        fetchTask.boxType = MessageTask.BoxType.Inbox;
        messageTask = fetchTask;
        Context context = activity;
        // first holds the application context, second the executor that syncs read marks.
        sendboxTask = new TaskDispatcher(10, context.getApplicationContext(), new MessageFetchListener(1));

        if (activity instanceof AccountEntryActivity) {
            // This must be set before loadInitialIfStale runs below, because onRefresh fetches
            // only when it is true.
            initialLoadDone = ((AccountEntryActivity) activity).auInfoUpdated;
        }
        loadMessagesAsync();
        loadAccountEntry();
        loadInitialIfStale();
        // If the fragment is already visible with an empty adapter, it reloads once. visibleLoaded
        // stops setUserVisibleHint from doing the same again.
        if (getUserVisibleHint() && activity != null && !visibleLoaded && adapter.getItemCount() <= 0) {
            visibleLoaded = true;
            this.refreshMessages();
        }
        runPendingTask();
    }

    public final void loadMessagesAsync() {
        // The MessageListLoader made with 1 emits on an IO thread, and the one made with 2
        // consumes the result on the main thread. Unlike refreshMessages, this chain is not tied
        // to the activity lifecycle.
        Observable.create(new MessageListLoader(this, 1), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageListLoader(this, 2));
    }

    // Refresh when there is no valid last load time or it is older than 30 minutes
    public final void loadInitialIfStale() {
        long now = System.currentTimeMillis();
        long lastUpdate = Prefs.get(activity).getLong("com.syledor.tapatalkpro.activityTKInboxFragment_last_initial_name", 0);
        // A saved time in the future also counts as stale. For example, a load 31 minutes ago
        // gives 1860 s > 1800, so onRefresh runs, while 29 minutes gives 1740 s and nothing
        // happens.
        if (lastUpdate == 0 || lastUpdate > now || (now - lastUpdate) / 1000 > 30 * 60) {
            InboxFragment.this.onRefresh();
        }
    }

    public final void refreshMessages() {
        // bindToLifecycle stops delivery to ConversationLoadSubscriber once the activity's
        // lifecycle ends.
        Observable.create(new MessageListLoader(this, 0), Emitter.BackpressureMode.BUFFER)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConversationLoadSubscriber(this, 21));
    }

    public final void runPendingTask() {
        PriorityPoolExecutor threadPool = ExecutorSingleton.getInstance().getThreadPool();
        PushNotificationCanceler task = new PushNotificationCanceler(2);
        task.activityRef = new WeakReference<>(activity);
        // Wraps a PushNotificationCanceler, which holds the activity weakly, in a future and runs
        // it on the shared executor.
        RunnableFuture future = threadPool.newTaskFor(task, null);
        ExecutorSingleton.getInstance().execute(future);
    }

    public final void loadAccountEntry() {
        // Only counts for an AccountEntryActivity host. Runs on a new plain thread.
        if (activity instanceof AccountEntryActivity) {
            // The plain thread is started without being kept, so nothing here can join or cancel
            // it.
            new Thread(new UnreadMessageCounter((AccountEntryActivity) activity)).start();
        }
    }

    @Override
    public final void onLoadStart() {
        // Pull-to-refresh stays disabled until onLoadFinish turns it on again.
        refreshLayout.setEnabled(false);
        refreshPending = true;
    }

    @Override
    public final void onLoadFinish() {
        refreshLayout.setEnabled(true);
        if (refreshPending) {
            refreshPending = false;
            // Feed a synthetic touch-down to the refresh layout
            long uptimeMillis = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_DOWN, 0, 0, 0);
            refreshLayout.onTouchEvent(event);
            // MotionEvent.obtain takes the event from a pool, so it is recycled right after use.
            event.recycle();
        }

    }

    @Override
    public final void onRefresh() {
        if (!initialLoadDone) {
            // Before the initial load is done, only RefreshStarter(0) is posted. The branch below
            // then shows the empty marker and stops the spinner.
            refreshLayout.post(new RefreshStarter(this, 0));
        }
        if (NetWorkTools.isNetConnected(activity)) {
            // While a fetch is running, a second pull only shows the empty marker and stops the
            // spinner.
            if (initialLoadDone && !loading) {
                loadMessagesAsync();
                // Saves the current time under the key that loadInitialIfStale reads, so the
                // 30-minute window starts again from now.
                AppHelpers.putCurrentTime(Prefs.get(activity).edit(),
                        "com.syledor.tapatalkpro.activityTKInboxFragment_last_initial_name");
                loading = true;
                refreshLayout.post(new RefreshStarter(this, 1));
                // Restarts at the first page, and the finished event moves page on from there.
                page = 0;
                loadForumMessages();
            } else {
                showEmptyIfNoMessages();
                refreshLayout.setRefreshing(false);
            }

        } else {
            showEmptyIfNoMessages();
            refreshLayout.setRefreshing(false);
        }

    }

    public final void loadForumMessages() {
        // Queues a first-fetch task for each account that has a site type other than 3 and a user
        // or display name, then drains the queue once after the loop.
        InboxFetchTask task = messageTask;
        int currentPage = this.page;
        TkAccountManager manager = TkAccountManager.getInstance();
        Reference contextRef = task.contextRef;

        int forumCount = 0;
        // If the context has been garbage collected, nothing is queued and forumCount stays 0.
        if (contextRef.get() != null) {
            Iterator<MelvodexForum> it = manager.getAllAccount((Context) contextRef.get()).iterator();
            TaskExecutor queue = task.listener;
            while (it.hasNext()) {
                MelvodexForum melvodexForum = it.next();
                try {
                    if (melvodexForum.getSiteType() != 3
                            && !StringUtil.isEmpty(melvodexForum.getUserNameOrDisplayName())) {
                        ForumStatus forumStatus = new ForumStatus((Context) contextRef.get());
                        forumStatus.melvodexForum = melvodexForum;
                        Activity forumActivity = (Activity) contextRef.get();
                        MessageTask.BoxType boxType = task.boxType;
                        PmBoxFetchTask fetchTask = new PmBoxFetchTask();
                        fetchTask.page = 1;
                        fetchTask.needLogin = true;
                        fetchTask.loginOk = true;
                        fetchTask.boxType = MessageTask.BoxType.Inbox;
                        fetchTask.activityRef = new WeakReference<>(forumActivity);
                        // These later assignments override the defaults above: the box type comes
                        // from messageTask, and the page comes from the offset.
                        fetchTask.boxType = boxType;
                        // For example, offset 20 gives 20 / 10 + 1 = 3.
                        fetchTask.page = currentPage / 10 + 1;
                        // currentPage is the offset (0, 10, 20…); page is its page number from 1.
                        fetchTask.perPage = 10;
                        fetchTask.forumStatus = forumStatus;
                        fetchTask.forumName = melvodexForum.getName();
                        fetchTask.name = fetchTask.forumName;
                        queue.enqueue(fetchTask);
                        forumCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            queue.drainQueue();
        }

        // If nothing was queued for the first page, the spinner stops here. loading is reset, and
        // the empty marker shown, only when the adapter is also empty.
        if (forumCount == 0 && page == 0) {
            refreshLayout.setRefreshing(false);
            if (adapter.getItemCount() == 0) {
                loading = false;
                showEmptyIfNoMessages();
            }
        }
    }

    public final void showEmptyIfNoMessages() {
        // The marker string replaces every adapter item, including any messages currently shown.
        if (CollectionUtil.isEmpty(cachedMessages)) {
            adapter.getItems().clear();
            adapter.getItems().add("no_private_messages");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(EventBusItem event) {
        if (event == null) {
            return;
        }
        switch (event.getEventName()) {
            case "refresh_inbox":
                refreshMessages();
                break;
            // Reloads the list. Only on the first such event does it mark the initial load done
            // and rerun the stale check, which can now fetch.
            case "com.syledor.tapatalkpro.activity|update_msg_tab_after_auinfo":
                loadMessagesAsync();
                if (initialLoadDone) {
                    break;
                }
                initialLoadDone = true;
                loadInitialIfStale();
                break;
            case "com.syledor.tapatalkpro.activity|del_or_logout_forum":
                // Deletes every stored message of that forum for the current account id before
                // reloading. A forumid that is missing or not a String does nothing.
                if (event.getParameters().get("forumid") instanceof String) {
                    loadMessagesAsync();
                    String fid = (String) event.getParameters().get("forumid");

                    TkForumDaoCore.getMessageDao().queryBuilder()
                            .where(MessageDao.Properties.Tid.eq(String.valueOf(MelvodexId.getInstance().getAuid())),
                                    MessageDao.Properties.Fid.eq(fid)).buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    refreshMessages();
                }
                break;
            case "com.syledor.tapatalkpro.activity|leave_delete_conversation":
                // Message type 0 is used for conversations and 1 for private messages, and
                // deleteMessage matches it against Msg_type.
                deleteMessage(0, (String) event.getParameters().get("conversation_id"), (String) event.getParameters().get("forumid"));
                break;
            case "com.syledor.tapatalkpro.activity|delete_pm":
                deleteMessage(1, (String) event.getParameters().get("pm_id"), (String) event.getParameters().get("forumid"));
                break;
            case "com.syledor.tapatalkpro.activity|update_message_list":
                Object message = event.optObject("message");
                int status = event.optInt("message_list_update_type");
                // Looks for the first item with the same forum id and message id. Update type 0
                // removes that item; any other type copies its pm state. The loop stops at the
                // first match.
                if (message instanceof Message) {
                    String fid = ((Message) message).getFid();
                    String msgId = ((Message) message).getMsg_id();
                    int pmState = ((Message) message).getPm_state();
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItem(i) instanceof Message && ((Message) adapter.getItem(i)).getFid().equals(fid) && msgId.equals(((Message) adapter.getItem(i)).getMsg_id())) {
                            if (status == 0) {
                                adapter.getItems().remove(i);
                                adapter.notifyItemRemoved(i);
                            } else {
                                ((Message) adapter.getItem(i)).setPm_state(pmState);
                                adapter.notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                }
                // Runs for every update_message_list event, whether or not a row was found.
                loadAccountEntry();
                break;
            case "com.syledor.tapatalkpro.activity|refresh_home_tab_msg":
                // Both parameters are unboxed directly, so they must be present as a Boolean and
                // an Integer.
                boolean isHomeMessageTaskFinished = (boolean) event.getParameters().get("app_home_message_task_finished");
                // While the task is still running on the first page, each report of sent-box items
                // reloads the list, so partial results show.
                if (!isHomeMessageTaskFinished && page == 0) {
                    int sendBoxListSize = (int) event.getParameters().get("key_sendbox_list_size_per_forum");
                    if (sendBoxListSize > 0) {
                        refreshMessages();
                    }
                }

                // On finish the offset moves on by 10, for example from 0 to 10. The flags are
                // then cleared so that another refresh can start.
                if (isHomeMessageTaskFinished) {
                    L.d("Total finished,before clear,page:" + page);
                    L.d("Total finished,before clear,list size+" + adapter.getItemCount());
                    page = page + 10;
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                    loading = false;
                    pendingRefresh = false;
                    InboxFragment.this.refreshMessages();
                }
                break;
            case "time_format_changed":
                boolean smartTime = TimeUtil.isShowSmartTime(activity);
                // Notifies only when the setting really changed, which avoids a full rebind.
                if (adapter.smartTime != smartTime) {
                    adapter.smartTime = TimeUtil.isShowSmartTime(activity);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Deletes the stored rows that match the current account, forum, message type and id, then
     * reloads. Any exception is printed and leaves the list as it was.
     */
    public final void deleteMessage(int status, String messageId, String forumId) {
        try {
            TkForumDaoCore.getMessageDao().queryBuilder()
                    .where(MessageDao.Properties.Tid.eq(MelvodexId.getInstance().getAuid()),
                            MessageDao.Properties.Fid.eq(forumId),
                            MessageDao.Properties.Msg_type.eq(status),
                            MessageDao.Properties.Msg_id.eq(messageId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            InboxFragment.this.refreshMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (activity != null) {
            final String fids = Prefs.get(activity).getString("TKInboxFragment_fid", "");
            // The key is cleared straight after reading, so each saved forum id is handled on one
            // resume only.
            Prefs.get(activity).edit().putString("TKInboxFragment_fid", "").apply();
            String[] fidArray = fids.split(",");
            // Each id that maps to a known account gets an inbox fetch of page 1 with 20 items.
            // The queue is drained after every enqueue.
            TaskExecutor touchManager = new MainLooperCallback(this);
            for (String fid : fidArray) {
                MelvodexForum forum = accountManager.getAccountById(fid);
                if (forum != null) {
                    ForumStatus logStatus = new ForumStatus(activity);
                    logStatus.melvodexForum = forum;
                    PmBoxFetchTask task = new PmBoxFetchTask();
                    task.page = 1;
                    task.needLogin = true;
                    task.loginOk = true;
                    task.boxType = MessageTask.BoxType.Inbox;
                    task.activityRef = new WeakReference<>(activity);
                    task.page = 1;
                    task.perPage = 20;
                    task.forumStatus = logStatus;
                    touchManager.enqueue(task);
                    touchManager.drainQueue();
                }
            }
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onActivityCreated, so activity and adapter are checked for
        // null before use.
        if (getActivity() != null) {
            activity = (BaseActivity) getActivity();
        }
        if (isVisibleToUser && activity != null) {
            // Runs the same pending task as onActivityCreated each time the tab becomes visible.
            runPendingTask();
        }
        if (activity != null && adapter != null && !visibleLoaded && adapter.getItemCount() <= 0) {
            visibleLoaded = true;
            InboxFragment.this.refreshMessages();
        }
        if (isVisibleToUser) {
            ForumAnalytics.track("message", true);
        }

    }
}

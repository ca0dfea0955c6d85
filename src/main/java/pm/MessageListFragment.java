/*
 * Shows one forum's private-message inbox or sent box as a paged, pull-to-refresh card list.
 * onCreateView finds the views, then onActivityCreated wires the adapter, paging scroll listener
 * and refresh listener before the first load, so it depends on those views existing. Loads run on
 * an IO thread and report back on the main thread to onLoadComplete or onLoadFailed, which share
 * page, isLoading and hasMore with refresh. A tap opens a message unless a multi-selection is
 * active, in which case it toggles selection. Bus events either reload the list or patch single
 * rows in place.
 */
package pm;

import app.base.BaseActivity;
import app.base.LazyLoadSupportFragment;
import app.download.ItemActionListener;
import app.forum.LoadInboxAction;
import app.forum.PmActionHelper;
import app.forum.PmBoxResult;
import app.forum.PmListResult;
import app.forum.PmRequest;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.versions.TaggedDelegate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.forum.pm.PMContentActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.view.CardItemDecoration;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ResUtil;
import com.melvodex.localization.R;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListFragment extends LazyLoadSupportFragment implements ItemActionListener {

    public BaseActivity activity;
    public ForumStatus forumStatus;
    public boolean inbox;
    public MultiSwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public PmListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The next page to request. Page 1 makes the next result replace the list rather than append
     * to it, and each finished load adds one.
     */
    public int page = 1;
    /**
     * Set while a refresh is in flight, so a second refresh does not start another load.
     */
    public boolean isLoading;
    /**
     * Cleared when a page returns fewer than 10 messages or the load fails.
     */
    public boolean hasMore = true;
    public PmRequest pmProvider;
    /**
     * The message that onMessageSent fills from the server response and passes to the compose
     * screen.
     */
    public PrivateMessage privateMessage;
    public PmActionHelper pmHelper;
    public ProgressDialog progressDialog;
    public PmBoxResult pmFilter;
    public ActionMode actionMode;
    public ActionModeHelper selectionCallback;
    /**
     * The messages currently selected in action mode. While this list is not empty, taps toggle
     * selection instead of opening a message.
     */
    public final ArrayList selectedItems = new ArrayList();

    /** The inbox (true) or sent box of the forum; every caller passes false for the second flag, which is unused. */
    public static MessageListFragment newInstance(boolean inbox, boolean unused, ForumStatus forumStatus) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.inbox = inbox;
        fragment.forumStatus = forumStatus;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // If the fragment is no longer attached, nothing is set up and these fields stay null.
        if (getActivity() == null) {return;}
        activity = (BaseActivity) getActivity();
        // The host must be a SlidingMenuActivity, and the forum status taken from it replaces the
        // one given to newInstance.
        forumStatus = ((SlidingMenuActivity)activity).forumStatus;
        pmHelper = new PmActionHelper(activity, forumStatus);

        pmProvider = new PmRequest(activity, forumStatus, inbox);
        adapter = new PmListAdapter(activity, forumStatus);
        adapter.forumStatus = forumStatus;
        // The compact layout is used only for the inbox.
        adapter.compact = inbox;
        adapter.clickListener = this;
        adapter.longClickListener = this;
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CardItemDecoration());
        recyclerView.addOnScrollListener(new PagingAndKeyboardScrollListener(this, 3));
        refreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
        refreshLayout.setOnRefreshListener(new TaggedDelegate(this, 17));
        if (activity.getToolbar() != null) {
            activity.getToolbar().setElevation(0.0f);
        }

        tryLoad();
    }

    @Override
    public void onVisible() {
        // Each time the fragment becomes visible, the list scrolls back to the top if its view
        // exists.
        if (recyclerView != null) {recyclerView.smoothScrollToPosition(0);}
    }

    @Override
    public void loadData() {
        // Uses the same result handlers as refreshData, and the subscription is tied to the host
        // activity's lifecycle.
        Observable.create(new LoadInboxAction(pmProvider), Emitter.BackpressureMode.BUFFER).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onLoadComplete(this, (PmListResult) result), error -> onLoadFailed((Throwable) error));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            // Only horizontal padding is applied, and top and bottom are reset to zero.
            int padding = (int) getResources().getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.common_recycler_refresh_layout, container, false);
        refreshLayout = view.findViewById(ViewIds.swipe_refresh_layout);
        recyclerView = view.findViewById(ViewIds.recyclerview);
        return view;
    }

    @Override
    public void onEvent(EventBusItem event) {
        super.onEvent(event);
        switch (event.getEventName()) {
            case "update_color":
                // This case and the next act only when the event's forum id matches this
                // fragment's forum.
                if (event.getParameters().get("forumid").equals(forumStatus.getId())) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case "com.syledor.tapatalkpro.activity|continue_as_guest":
                if (event.getParameters().get("forumid").equals(forumStatus.getId())) {
                    refresh(false);
                }
                break;
            case "PMContentFragment_refresh_PM_send_box":
                // Only the sent box reloads here, and Objects.equals compares the ids without
                // throwing on null.
                if (!inbox && forumStatus != null && Objects.equals(forumStatus.getId(), event.getParameters().get("melvodex_forumid"))) {
                    refresh(false);
                }
                break;
            case "com.syledor.tapatalkpro.activity|update_message_list":
                // Only the inbox patches rows. The event carries the changed message and an update
                // type.
                if (inbox) {
                    Object o = event.optObject("message");
                    int op = event.optInt("message_list_update_type");
                    if (o != null && o instanceof Message) {
                        Message message = (Message) o;
                        String msgId = message.getMsg_id();
                        int pmState = message.getPm_state();
                        // Scans the adapter rows for the first message with the same id. The rows
                        // can also hold entries that are not messages.
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            if (adapter.getItem(i) instanceof PrivateMessage) {
                                PrivateMessage privateMessage = (PrivateMessage) adapter.getItem(i);
                                if (msgId.equals(privateMessage.getMsgId())) {
                                    // Update type 0 removes the message from the list
                                    if (op == 0) {
                                        adapter.getItems().remove(i);
                                        adapter.notifyItemRemoved(i);
                                    } else {
                                        // Any other update type copies the event message's state
                                        // onto the row and redraws just that row.
                                        privateMessage.setMsgState(pmState);
                                        adapter.notifyItemChanged(i);
                                    }
                                    // Returning right after the first match means the removal
                                    // never disturbs the loop index.
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 1001 is the refresh menu item
        if (item.getItemId() == 1001) {
            // A refresh from the menu also shows the spinner.
            refresh(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemAction(int position, View view) {
        // Rows that are not messages ignore taps.
        if (!(adapter.getItem(position) instanceof PrivateMessage)) {return;}
        final PrivateMessage item = (PrivateMessage) adapter.getItem(position);
        if (selectedItems.size() > 0) {
            item.setSelected(!item.isSelected());
            // count is the selection size before this tap.
            final int count = selectedItems.size();
            if (item.isSelected()) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
            // Deselecting the last item ends action mode.
            if (selectedItems.size() == 0) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            } else {
                // Going from one item to two gives 2 + 1 = 3, and going from two back to one gives
                // 1 + 2 = 3. The menu is therefore rebuilt only when the selection crosses between
                // one item and more than one.
                if (selectedItems.size() + count == 3) {
                    selectionCallback.invalidateMenu(actionMode);
                }
                selectionCallback.updateTitle(actionMode);
            }
            // Redraws the row so its look follows the new selected flag.
            adapter.notifyItemChanged(position);
            return;
        }
        // Before the message opens, the row's state is set to 0 and the row is told which box it
        // came from.
        item.setMsgState(0);
        item.setInbox(inbox);
        PMContentActivity.start(activity, item, position, forumStatus.melvodexForum);
        adapter.notifyItemChanged(position);
        MelvodexTracker.getInstance().trackEvent("Forum Home: Message Click", "Subtab", inbox ? "Inbox" : "Outbox");
    }

    public void showLoadingDialog() {
        // Skipped when the fragment is detached or the host is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {return;}
        // The dialog is created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /** A load that failed on the way ends like an empty one: the spinner stops and a new pull may start. */
    public void onLoadFailed(Throwable error) {
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        adapter.removeMelvodexLoading();
    }

    /**
     * Runs on the main thread. With page 1 the list is cleared first, so the result replaces it.
     * On later pages the trailing loading row is dropped before the new messages are appended.
     */
    public static void onLoadComplete(MessageListFragment fragment, PmListResult result) {
        // Any exception thrown inside is swallowed, leaving the list as far as it got.
        try {
            fragment.isLoading = false;
            fragment.refreshLayout.setRefreshing(false);
            if (fragment.page == 1) {
                fragment.adapter.getItems().clear();
            } else {
                fragment.adapter.removeMelvodexLoading();
            }
            // The page advances even when the result reports failure.
            fragment.page += 1;
            if (result.success) {
                fragment.adapter.getItems().addAll(result.messages);
                // A page shorter than 10 messages is taken as the last one. For example, a page of
                // 7 messages sets hasMore to false.
                fragment.hasMore = result.messages.size() >= 10;
                // If the list is still empty after a successful load, the empty-conversations
                // state is shown instead of a redraw.
                if (fragment.adapter.getItems().size() == 0) {
                    fragment.adapter.setEmptyStateMessage("forum_msg_conv_tab");
                } else {fragment.adapter.notifyDataSetChanged();}
            } else {
                // On failure, paging stops and the adapter shows the count, text and error from
                // the result.
                fragment.hasMore = false;
                fragment.adapter.setEmptyState(result.count, "page_topic_tab", result.text, result.errorMessage);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Hides the loading dialog, then opens the compose screen for privateMessage. On a failed
     * response, the screen opens with the message as it stands. On success, the response body is
     * parsed into the message first, and the screen opens from the helper's activity in a way
     * chosen by the channel.
     */
    public static void onMessageSent(MessageListFragment fragment, EngineResponse response, int channel) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (!response.isSuccess()) {
            CreateMessageActivity.startWithMessage(fragment.activity, fragment.forumStatus.getId(), fragment.privateMessage);
        } else {
            // A successful response is expected to hold a HashMap.
            HashMap map = (HashMap) response.getResponse();
            PmActionHelper.parseMessageBody(map, fragment.privateMessage);
            PmActionHelper helper = fragment.pmHelper;
            PrivateMessage message = fragment.privateMessage;
            Reference activityRef = helper.activityRef;
            // Nothing opens if the helper's activity is gone or finishing.
            if (activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing()) {
                Activity hostActivity = (Activity) activityRef.get();
                ForumStatus status = helper.forumStatus;
                // Channel 4 launches with request code 11 and channel extra 4, and channel 6 opens
                // through startWithMessage. Every other channel launches like channel 4 but with
                // channel extra 5.
                if (channel == 4) {
                    Integer forumId = status.getId();
                    Intent intent = new Intent(hostActivity, CreateMessageActivity.class);
                    intent.putExtra("melvodex_forum_id", forumId);
                    intent.putExtra("extra_pm", message);
                    intent.putExtra("extra_channel", 4);
                    CreateMessageActivity.launch(hostActivity, forumId, intent, 11);
                    return;
                }
                if (channel == 6) {
                    CreateMessageActivity.startWithMessage(hostActivity, status.getId(), message);
                    return;
                }
                Integer forumId = status.getId();
                Intent intent = new Intent(hostActivity, CreateMessageActivity.class);
                intent.putExtra("melvodex_forum_id", forumId);
                intent.putExtra("extra_pm", message);
                intent.putExtra("extra_channel", 5);
                CreateMessageActivity.launch(hostActivity, forumId, intent, 11);
            }
        }
    }

    /**
     * actionRefresh only decides whether the spinner is shown.
     */
    public void refresh(boolean actionRefresh) {
        // While a load is running, a second refresh only removes the full-screen loading view and
        // starts nothing.
        if (isLoading) {
            adapter.removeFullScreenLoading();
            return;
        }
        isLoading = true;
        hasMore = true;
        // Ends any multi-selection before the list is replaced.
        if (actionMode != null) {actionMode.finish();}
        if (actionRefresh && refreshLayout != null) {refreshLayout.setRefreshing(true);}
        // Page 1 makes onLoadComplete clear the list instead of appending to it.
        page = 1;
        refreshData();
    }

    public void refreshData() {
        // A logged-out forum shows a single no-permission placeholder row instead of loading. This
        // check reads forumStatus, so forumStatus must be set before it runs.
        if (!forumStatus.isLogin() && adapter != null) {
            isLoading = false;
            adapter.getItems().clear();
            adapter.getItems().add("no_permission_view");
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
            }
            adapter.notifyDataSetChanged();
            return;
        }

        if (pmProvider != null) {
            // Starts from the current box filter and passes it through two BoxLoadFunction steps,
            // of types 0 and then 1. Results are dropped once the host activity is destroyed.
            Observable.just(pmFilter).flatMap(new BoxLoadFunction(this, 0)).flatMap(new BoxLoadFunction(this, 1)).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onLoadComplete(this, (PmListResult) result), error -> onLoadFailed((Throwable) error));
        }
    }

    /**
     * Sets the row's state to 1. A position that does not hold a message row throws, and the
     * exception is caught and only logged.
     */
    public void markMessageRead(int pos) {
        try {
            PrivateMessage message = (PrivateMessage) adapter.getItem(pos);
            message.setMsgState(1);
            adapter.notifyItemChanged(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

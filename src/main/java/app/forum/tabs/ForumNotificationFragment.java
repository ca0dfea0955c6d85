/*
 * Shows one forum's notifications in a lazily loaded tab, where the user can open a notification,
 * act on it, refresh the list or mark everything read. onCreateView binds the views, and
 * onActivityCreated builds the adapter, card handler and dialog helper before calling the base
 * class's tryLoad. loadData starts a POST whose reply goes to a NotificationCallBack, and that
 * callback holds a loader carrying a RefreshListener bound to this fragment. The adapter's item
 * list is the shared state: row callbacks index into it by position, event-bus messages replace or
 * remove entries in place, and markAllRead changes flags on its rows. A logged-out forum gets the
 * single string row no_permission_view instead of a request.
 */
package app.forum.tabs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.entry.VipClickListener;
import app.base.BaseForumActivity;
import app.base.LazyLoadSupportFragment;
import app.forum.request.ForumInitiateLoader;
import app.forum.request.NotificationCallBack;
import app.notification.NotificationAdapter;
import app.notification.NotificationTabHelper;
import app.notification.NotificationTabListener;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.view.CardItemDecoration;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ResUtil;

import java.util.HashMap;

import app.analytics.ForumAnalytics;
import content.ContentLoadState;

/**
 * Passes itself to NotificationAdapter as the NotificationTabListener, so the per-row callbacks
 * below receive adapter positions.
 */
public class ForumNotificationFragment extends LazyLoadSupportFragment implements NotificationTabListener {
    /**
     * Set in onActivityCreated, like forumStatus, adapter and actionDialogHelper; the handlers
     * below dereference them without null checks, so they assume that setup has run.
     */
    public BaseForumActivity activity;
    public NotificationAdapter adapter;
    public NotificationTabHelper actionDialogHelper;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;


    /**
     * recyclerView stays null until onCreateView has run, which is why it is checked before
     * scrolling to the top.
     */
    @Override
    public final void onVisible() {
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(0);
    }


    /**
     * Hook from the lazy-load base class: it starts the fetch and then records a tab view event.
     */
    @Override
    public final void loadData() {
        loadNotifications();
        MelvodexTracker.getInstance().trackEvent("Forum Home: Tab View", "Tab", "Notification");
    }


    /**
     * The request is sent with a null callback, so its reply is not awaited; the rows are marked
     * read locally straight after it is sent.
     */
    public final void markAllRead() {
        // An empty list sends no request at all.
        if (CollectionUtil.isEmpty(adapter.getItems())) return;
        MelvodexAjaxAction action = new MelvodexAjaxAction(activity);
        HashMap<String, Object> map = PostParam.init(activity).build();
        map.put("au_id", MelvodexId.getInstance().getAuid());
        map.put("token", MelvodexId.getInstance().getToken());
        map.put("fid", forumStatus.getForumId());
        String mark_url = "https://apis.board.example/api/notification/forums/read";
        action.postJsonObjectAction(mark_url, map, null);
        // The instanceof check touches only NotificationData rows, so string rows such as
        // no_permission_view are skipped.
        for (Object item : adapter.getItems()) {
            if (item instanceof NotificationData) {
                ((NotificationData) item).setUnread(false);
                ((NotificationData) item).setIsNewItem(false);
            }
        }
        // A full redraw, since any row may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns the spinner on first. The logged-out branch turns it off itself; the logged-in branch
     * leaves that to the reply handling.
     */
    public final void loadNotifications() {
        swipeRefreshLayout.setRefreshing(true);
        if (forumStatus.isLogin()) {
            ForumInitiateLoader loader = new ForumInitiateLoader();
            // The loader gets a RefreshListener whose onRefresh calls loadNotifications again.
            loader.viewHolder = new RefreshListener(this);
            String forumId = forumStatus.getForumId();
            MelvodexAjaxAction action = new MelvodexAjaxAction(activity);
            HashMap<String, Object> map = PostParam.init(activity).build();
            map.put("au_id", MelvodexId.getInstance().getAuid());
            map.put("token", MelvodexId.getInstance().getToken());
            map.put("fid", forumId);
            // The forum id read before the request is passed along with the loader, so the
            // callback is given the forum this request was for.
            action.postJsonObjectAction("https://apis.board.example/api/notification/search", map,
                    new NotificationCallBack(loader, forumId));
        } else {
            // Clears the list and leaves only the single string row no_permission_view, then
            // redraws.
            adapter.getItems().clear();
            swipeRefreshLayout.setRefreshing(false);
            adapter.getItems().add("no_permission_view");
            adapter.notifyDataSetChanged();
        }
    }

    public View rootView;
    public ImageView markReadButton;
    public RecyclerView recyclerView;
    public View unreadLayout;

    public ForumStatus forumStatus;
    /**
     * Handles card clicks and card actions for notification rows; it is built with this forum's
     * status.
     */
    public ContentLoadState itemActionHandler;


    /**
     * Handles a row tap. index must be a valid position in the item list or get throws. The forum
     * object is copied onto the row only when the status has one; otherwise the row keeps its
     * existing value. Non-NotificationData rows are ignored.
     */
    @Override
    public final void onTabChanged(int index) {
        Object item = adapter.getItems().get(index);
        if (item instanceof NotificationData) {
            NotificationData data = (NotificationData) item;
            if(forumStatus.melvodexForum != null)
                data.setMelvodexForum(forumStatus.melvodexForum);
            actionDialogHelper.onNotificationClicked(data);
            MelvodexTracker.getInstance().trackEvent("Forum Home: Notification Click");
        }
    }

    /**
     * Only rows whose adapter view type is 3 open the action dialog, and even then only when the
     * item is a NotificationData; buildActionDialog is called with false and shown at once.
     */
    @Override
    public final void onTabReset(int index) {
        if (adapter.getItemViewType(index) == 3) {
            Object item = adapter.getItems().get(index);
            if (item instanceof NotificationData) {
                NotificationData data = (NotificationData) item;
                if(forumStatus.melvodexForum != null)
                    data.setMelvodexForum(forumStatus.melvodexForum);
                actionDialogHelper.buildActionDialog(data, false).show();
            }
        }
    }

    /**
     * Passes the row and its status code unchanged to handleCardAction, after the same forum
     * attach step used by the other row callbacks.
     */
    @Override
    public final void onTabScroll(int index, int status) {
        Object item = adapter.getItems().get(index);
        if (item instanceof NotificationData) {
            NotificationData data = (NotificationData) item;
            if(forumStatus.melvodexForum != null)
                data.setMelvodexForum(forumStatus.melvodexForum);
            itemActionHandler.handleCardAction(data, status);
        }
    }

    /**
     * Sends the row to handleCardClick after attaching the forum object.
     */
    @Override
    public final void onTabRefresh(int index) {
        Object item = adapter.getItems().get(index);
        if (item instanceof NotificationData) {
            NotificationData data = (NotificationData) item;
            if(forumStatus.melvodexForum != null)
                data.setMelvodexForum(forumStatus.melvodexForum);
            itemActionHandler.handleCardClick(data);
        }
    }

    /**
     * Runs after onCreateView, so the view fields are bound by now. The cast needs the host to be
     * a BaseForumActivity. forumStatus is read first because the handler, the adapter and the
     * tryLoad path all use it.
     */
    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseForumActivity) getActivity();
        forumStatus = activity.getForumStatus();
        itemActionHandler = new ContentLoadState(activity, 29, forumStatus, false);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new NotificationAdapter(activity, "forum_notification", null, forumStatus, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CardItemDecoration());
        recyclerView.setAdapter(adapter);
        markReadButton.setOnClickListener(new VipClickListener(this, 1));
        swipeRefreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
        // Pull-to-refresh goes through a RefreshListener whose onRefresh calls loadNotifications.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        actionDialogHelper = new NotificationTabHelper(activity);
        // The helper is given the same adapter instance that backs this list.
        actionDialogHelper.adapter = adapter;

        // Called last, once the adapter, the helpers and the listeners all exist.
        tryLoad();
    }

    /**
     * Reads the margin dimension again for the new configuration and applies it as left and right
     * padding; top and bottom padding are set to zero.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Only inflates and binds the views; everything that needs the activity waits for
     * onActivityCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.forum_notify_fragment_layout, container, false);
        swipeRefreshLayout = rootView.findViewById(ViewIds.swipe_refresh_layout);
        recyclerView = rootView.findViewById(ViewIds.recyclerview);
        markReadButton = rootView.findViewById(ViewIds.mark_read);
        unreadLayout = rootView.findViewById(ViewIds.unread_lay);
        return rootView;
    }

    /**
     * For update and remove events, the first row whose feed id and forum id both equal the
     * event's NotificationData is replaced at the same position or removed. The method then
     * returns without calling super.onEvent. Events with no match, and all other events, go on to
     * the colour check and the base handler.
     */
    @Override
    public void onEvent(EventBusItem param) {
        if (param != null) {
            boolean isUpdateItem = "com.syledor.tapatalkpro.activity|update_notificationdata".equals(param.getEventName());
            boolean isRemoveItem = "com.syledor.tapatalkpro.activity|remove_notificationdata".equals(param
                    .getEventName());
            if (isUpdateItem || isRemoveItem) {
                NotificationData notificationData = (NotificationData) param.optObject("notification_data");
                // An update or remove event without notification_data is dropped here, and the
                // base handler never sees it.
                if (notificationData == null) {
                    return;
                }
                // The for-each loop must end right after the list is modified; the return does
                // that before the iterator advances again, which would throw
                // ConcurrentModificationException.
                for (Object obj : adapter.getItems()) {
                    if (obj instanceof NotificationData) {
                        NotificationData mNotificationData = (NotificationData) obj;
                        if (mNotificationData.getFeedId().equals(notificationData.getFeedId()) && mNotificationData
                                .getForumId().equals(notificationData.getForumId())) {
                            // Example: a match at position 4 is removed. On update, the new object
                            // is inserted back at 4 and notifyItemChanged(4) redraws that row; on
                            // remove, notifyItemRemoved(4) shifts the rows after it up by one.
                            int mPosition = adapter.getItems().indexOf(obj);
                            adapter.getItems().remove(obj);
                            if (isUpdateItem) {
                                adapter.getItems().add(mPosition, notificationData);
                                adapter.notifyItemChanged(mPosition);
                            } else if (isRemoveItem) {
                                adapter.notifyItemRemoved(mPosition);
                            }
                            return;
                        }
                    }
                }
            }
            // Redraws every row, but only when the event's forumid equals this forum's getId().
            if ("update_color".equals(param.getEventName()) && param.getParameters().get("forumid").equals
                    (forumStatus.getId())) {
                adapter.notifyDataSetChanged();
            }
            super.onEvent(param);
        }
    }

    /**
     * Home is consumed and does nothing, and 1001 reloads the list. 66666 marks everything read
     * and then breaks instead of returning, so the base class's result is still returned for it.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
            case 1001:
                loadNotifications();
                return true;
            case 66666:
                markAllRead();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs a notifications screen view each time the tab becomes visible.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ForumAnalytics.track("forum_notifications", forumStatus, true);
        }
    }

}

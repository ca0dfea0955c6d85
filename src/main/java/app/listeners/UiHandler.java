/*
 * Runs UI updates posted from other work on a Handler's thread; type decides which kind of object
 * the weak reference points to and how each message's what and obj are read. The reference is a
 * public field assigned outside the class. Most branches check that it still points to a live
 * object before using it, so a collected activity, fragment or view drops the message. Each branch
 * casts message.obj to the class it expects for that what value, so senders must keep those
 * pairings. Type 2 handles nothing itself but refuses to queue messages once its target is gone.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.ListOrderComparator;
import androidx.fragment.app.FragmentManager;

import app.conversation.InboxFragment;
import app.download.SearchCacheHolder;
import app.notification.NotificationTabFragment;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.ShortcutSelectActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.settings.AllSubforumListActivity;
import com.syledor.tapatalkpro.view.TimeOutAbleSwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class UiHandler extends Handler {
    /**
     * Must be assigned after construction; because the reference is weak, the target can be
     * collected while messages are still queued.
     */
    public WeakReference reference;
    // Selects which target the referenced object is and how messages are handled.
    public final int type;

    /**
     * Binds to the looper of the thread that constructs it.
     */
    public UiHandler(int type) {
        super();
        this.type = type;
    }

    @Override
    public void handleMessage(Message message) {
        boolean alive;
        String errorMessage;
        Activity activity;
        switch (this.type) {
            case 0:
                WeakReference weakReference = this.reference;
                // Type 0 does nothing once the activity is gone or finishing. Only what 13 is
                // acted on: it expects obj to be a HashMap holding "errormessage", closes dialog
                // 0, and shows a long toast.
                if (weakReference == null || weakReference.get() == null) {
                    alive = false;
                } else {
                    alive = true;
                }
                if (alive && !(activity = (ShortcutSelectActivity) this.reference.get()).isFinishing()) {
                    if (13 == message.what) {
                        errorMessage = (String) ((HashMap) message.obj).get("errormessage");
                    } else {
                        errorMessage = null;
                    }
                    switch (message.what) {
                        case 13:
                            activity.dismissDialog(0);
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                            break;
                    }
                    super.handleMessage(message);
                    return;
                }
                return;
            case 1:
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL, so obj is a click listener that receives the referenced dialog
                // and that button; what 1 instead treats obj as a dialog to dismiss.
                if (message.what == -3 || message.what == -2 || message.what == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) this.reference.get(), message.what);
                } else if (message.what == 1) {
                    ((DialogInterface) message.obj).dismiss();
                }
                return;
            case 3:
                super.handleMessage(message);
                WeakReference weakReference2 = this.reference;
                if (weakReference2 != null) {
                    try {
                        // Only what 0 stops the refresh spinner; any exception from the view is
                        // printed and swallowed.
                        if (weakReference2.get() != null && message.what == 0) {
                            ((TimeOutAbleSwipeRefreshLayout) this.reference.get()).setRefreshing(false);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                super.handleMessage(message);
                WeakReference weakReference3 = this.reference;
                if (weakReference3 != null && weakReference3.get() != null) {
                    SearchCacheHolder searchCacheHolder = (SearchCacheHolder) this.reference.get();
                    List list = (List) message.obj;
                    NotificationTabFragment notificationTabFragment = searchCacheHolder.forumHelper.fragment;
                    // A null or empty result leaves the shown items and the cache untouched.
                    // Otherwise the adapter's items are replaced rather than appended, the cache
                    // is marked dirty, the list is redrawn and the cache is written.
                    if (list != null && list.size() > 0) {
                        notificationTabFragment.cacheDirty = true;
                        notificationTabFragment.adapter.getItems().clear();
                        notificationTabFragment.adapter.getItems().addAll(list);
                        notificationTabFragment.adapter.notifyDataSetChanged();
                        notificationTabFragment.persistCache();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                super.handleMessage(message);
                try {
                    WeakReference weakReference4 = this.reference;
                    if (weakReference4 != null && weakReference4.get() != null) {
                        InboxFragment inboxFragment = (InboxFragment) this.reference.get();
                        switch (message.what) {
                            case 0:
                                // what 0 carries the full message list, which replaces the
                                // adapter's data; load-more is shown only when a refresh is
                                // pending, and the empty state is checked after the redraw.
                                List messages = (List) message.obj;
                                inboxFragment.adapter.getDataList().clear();
                                inboxFragment.adapter.getDataList().addAll(messages);
                                if (inboxFragment.pendingRefresh) {
                                    InboxFragment.showLoadMoreIfNeeded(inboxFragment);
                                }
                                inboxFragment.adapter.notifyDataSetChanged();
                                inboxFragment.showEmptyIfNoMessages();
                                break;
                            case 1:
                                // what 1 carries the badge count as a Long, which is narrowed to
                                // int for the activity.
                                long longValue = ((Long) message.obj).longValue();
                                ((AccountEntryActivity) inboxFragment.activity).updateInboxBadge((int) longValue);
                                break;
                            case 2:
                                // what 2 reloads the messages before closing the progress dialog.
                                inboxFragment.refreshMessages();
                                inboxFragment.progressDialog.closeProgressDialog();
                                break;
                        }
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 6:
                super.handleMessage(message);
                WeakReference weakReference5 = this.reference;
                if (weakReference5 != null && weakReference5.get() != null) {
                    SlidingMenuActivity slidingMenuActivity = (SlidingMenuActivity) this.reference.get();
                    // what 2006 pops the top back-stack entry and then asks the activity to
                    // reload; what 13 only closes its progress display.
                    if (2006 == message.what) {
                        int noTabId = SlidingMenuActivity.NO_TAB_ID;
                        FragmentManager supportFragmentManager = slidingMenuActivity.getSupportFragmentManager();
                        supportFragmentManager.popBackStack();
                        slidingMenuActivity.reloadIfForumReady();
                    } else if (13 == message.what) {
                        slidingMenuActivity.closeProgress();
                    }
                    return;
                }
                return;
            case 7:
                boolean hasActivity = false;
                WeakReference weakReference6 = this.reference;
                if (weakReference6 != null && weakReference6.get() != null) {
                    hasActivity = true;
                }
                // Like type 0, this branch also skips the message when the activity is finishing.
                if (hasActivity && !((AllSubforumListActivity) this.reference.get()).isFinishing()) {
                    AllSubforumListActivity allSubforumListActivity = (AllSubforumListActivity) this.reference.get();
                    allSubforumListActivity.pendingSubforums = (ArrayList) message.obj;
                    // A null or empty list hides the recycler view and shows the message layout
                    // with the empty-search icon.
                    if (allSubforumListActivity.pendingSubforums == null || allSubforumListActivity.pendingSubforums.size() <= 0) {
                        allSubforumListActivity.recyclerView.setVisibility(View.GONE);
                        allSubforumListActivity.messageLayout.setVisibility(View.VISIBLE);
                        ((ImageView) allSubforumListActivity.messageLayout.findViewById(ViewIds.message_icon)).setImageResource(DrawableIds.empty_search);
                    } else {
                        if (allSubforumListActivity.pendingSubforums != null) {
                            // Items are sorted with the comparator built from 13 and then appended
                            // to whatever the adapter already holds, because its items are not
                            // cleared first.
                            Collections.sort(allSubforumListActivity.pendingSubforums, new ListOrderComparator(13));
                        }
                        allSubforumListActivity.recyclerView.setVisibility(View.VISIBLE);
                        allSubforumListActivity.messageLayout.setVisibility(View.GONE);
                        allSubforumListActivity.adapter.getItems().addAll(allSubforumListActivity.pendingSubforums);
                        allSubforumListActivity.adapter.notifyDataSetChanged();
                        // super.handleMessage is reached here only for a non-empty list; Handler's
                        // own handleMessage does nothing.
                        super.handleMessage(message);
                    }
                    return;
                }
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        // sendMessage, sendMessageDelayed, post and postDelayed all end in sendMessageAtTime, so
        // this check covers them; returning false tells the caller the message was not queued.
        switch (this.type) {
            case 2:
                // Drops the message once the referenced object is gone.
                WeakReference weakReference = this.reference;
                if (weakReference == null || weakReference.get() == null) {
                    return false;
                }
                return super.sendMessageAtTime(message, uptimeMillis);
            default:
                return super.sendMessageAtTime(message, uptimeMillis);
        }
    }

    /**
     * Binds to the given looper, such as the main looper, so handleMessage runs on that looper's
     * thread.
     */
    public UiHandler(Looper looper, int type) {
        super(looper);
        this.type = type;
    }
}

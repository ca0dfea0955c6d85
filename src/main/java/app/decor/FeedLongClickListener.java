/*
 * Long-click listener whose behaviour is chosen by an integer type fixed at construction, with
 * target and holder cast to different classes in each branch. Type 0 opens a forum menu dialog for
 * a grid item. Type 1 starts multi-select action mode for a private message. Type 3 shows a
 * subforum menu, or a hide dialog for announcement and sticky topics. Type 2 and any other type
 * forward a card action to a FeedAdapter. Types 0 and 1 consume the event by returning true,
 * except when type 1 finds no position; every other branch returns false.
 */
package app.decor;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import app.feed.ActionDialogListener;
import app.forum.action.SubforumFragment;
import app.forum.action.TopicCardViewHolder;
import app.forum.action.TopicListAdapter;
import app.forum2.ForumItemListener;
import app.forum2.ForumMenuDialog;
import app.notification.adapter.NotificationViewHolder;
import pm.ActionModeHelper;
import pm.MessageListFragment;
import pm.MessageViewHolder;

import java.util.ArrayList;

public final class FeedLongClickListener implements View.OnLongClickListener {
    /**
     * Picks the branch in onLongClick; a target or holder that does not match the classes that
     * branch casts to throws ClassCastException.
     */
    public final int type;
    /**
     * Type 0: FavForumGridAdapter; 1: MessageViewHolder; 2: TopicCardViewHolder; 3:
     * TopicListAdapter; any other: NotificationViewHolder.
     */
    public final Object target;
    /**
     * Type 0: CardViewHolder; 1: MessageListFragment; 2 and default: FeedAdapter; 3: the
     * long-clicked RecyclerView.ViewHolder.
     */
    public final Object holder;

    public FeedLongClickListener(int type, Object target, Object holder) {
        this.type = type;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(android.view.View view) {
        switch (this.type) {
            case 0:
                FavForumGridAdapter gridAdapter = (FavForumGridAdapter)this.target;
                // With no listener to hand the dialog, the event is still consumed and nothing is
                // shown.
                if (gridAdapter.groupHolderRef == null || gridAdapter.groupHolderRef.get() == null) {
                    return true;
                }
                CardViewHolder forumHolder = (CardViewHolder)this.holder;

                // NO_POSITION means the holder has no adapter position, for example while it is
                // being removed. It is checked before indexing items.
                if (forumHolder.getAdapterPosition() != RecyclerView.NO_POSITION && gridAdapter.items.get(forumHolder.getAdapterPosition()) instanceof MelvodexForum) {
                    // Any exception while building or showing the dialog, such as a context that
                    // is not an AccountEntryActivity, is caught, so the long click is still
                    // consumed.
                    try {
                        Context context = forumHolder.itemView.getContext();
                        Object forumItem = gridAdapter.items.get(forumHolder.getAdapterPosition());
                        ForumItemListener listener = (ForumItemListener)gridAdapter.groupHolderRef.get();
                        View anchorView = forumHolder.itemView;
                        ForumMenuDialog fragment = new ForumMenuDialog();
                        fragment.data = forumItem;
                        fragment.position = 0;
                        fragment.anchorView = anchorView;
                        fragment.adapter = listener;
                        fragment.context = context;
                        fragment.menuItems = new ArrayList<>();
                        // The tag names this dialog inside the activity's fragment manager.
                        fragment.show(((AccountEntryActivity) forumHolder.itemView.getContext()).getSupportFragmentManager(), "recentforumviewholder-dialog");
                    } catch (Exception e) {
                    }
                }

                return true;
            case 1:
                MessageViewHolder messageHolder = (MessageViewHolder)this.target;
                // Returning false leaves the long click unhandled when the holder has no position.
                if (messageHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return false;
                }
                MessageListFragment listFragment = (MessageListFragment)this.holder;

                int pos;
                if (listFragment.adapter.getItem(messageHolder.getAdapterPosition()) instanceof PrivateMessage) {
                    pos = messageHolder.getAdapterPosition();
                    PrivateMessage item = (PrivateMessage)listFragment.adapter.getItem(pos);
                    // A long click only starts selection when nothing is selected yet; later long
                    // clicks on messages change nothing but still return true.
                    if (listFragment.selectedItems.size() == 0) {
                        item.setSelected(true);
                        listFragment.adapter.notifyItemChanged(pos);
                        // The message is marked, redrawn and added to selectedItems before the
                        // action mode callback is created and started on the toolbar.
                        listFragment.selectedItems.add(item);
                        listFragment.selectionCallback = new ActionModeHelper(listFragment);
                        listFragment.actionMode = listFragment.activity.getToolbar().startActionMode(listFragment.selectionCallback);
                    }
                }

                return true;
            case 2:
                CardActionName stickActionName = CardActionName.TrendingCard_ForumFeed_Ann_Stick_NestedItem_LongClick;
                TopicCardViewHolder topicHolder = (TopicCardViewHolder)this.target;
                Topic stickTopic = topicHolder.topic;
                // The position is passed on unchecked, so a holder without a position sends
                // NO_POSITION (-1) to the adapter.
                int position = topicHolder.getAdapterPosition();
                FeedAdapter feedAdapter = (FeedAdapter)this.holder;
                feedAdapter.onCardActionTriggered(stickActionName, stickTopic, position);
                return false;
            case 3:
                SubforumFragment subforumFragment;
                int adapterPosition;
                RecyclerView.ViewHolder clickedHolder = (RecyclerView.ViewHolder)this.holder;
                adapterPosition = clickedHolder.getAdapterPosition();
                // Checked before getItems().get, since indexing with -1 would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return false;
                }

                TopicListAdapter listAdapter = (TopicListAdapter)this.target;
                subforumFragment = listAdapter.listener;
                Object item = listAdapter.getItems().get(adapterPosition);
                if (item instanceof Subforum) {
                    // The subforum menu only appears for a logged-in forum status; otherwise the
                    // long click does nothing.
                    if (subforumFragment.forumStatus.isLogin()) {
                        subforumFragment.followHelper.showSubforumMenu(subforumFragment.activity, (Subforum)item);
                    }
                } else if (item instanceof Topic) {
                    Topic topic = (Topic) item;
                    // Only announcements and sticky topics get a one-item hide dialog, whose
                    // choice goes to ActionDialogListener type 4 with the fragment and topic.
                    if (topic.isAnn() || topic.isSticked())
                        new AlertDialog.Builder(subforumFragment.activity).setItems(new String[]{
                                subforumFragment.getResources().getString(R.string.hide)
                        }, new ActionDialogListener(4, subforumFragment, (Topic) item)).create().show();
                }

                return false;
            default:
                // Works like type 2 but sends the notification's data and position with the
                // notification long-click action.
                CardActionName notificationActionName = CardActionName.TrendingCard_ForumFeed_Notification_Item_LongClick;
                NotificationViewHolder notificationHolder = (NotificationViewHolder)this.target;
                NotificationData notification = notificationHolder.notificationData;
                adapterPosition = notificationHolder.getAdapterPosition();
                FeedAdapter notificationFeedAdapter = (FeedAdapter)this.holder;
                notificationFeedAdapter.onCardActionTriggered(notificationActionName, notification, adapterPosition);
                return false;
        }
    }
}

/*
 * RecyclerView adapter for the subscribed-topics list. A Topic's view type is its card type. Topic
 * cards are bound with subscription and home flags, and type 100001 creates a title row. Card
 * actions run through the primaryHolder fragment's activity, forum status and adapter: mark read,
 * open the thread, open the author profile or show the card menu. onItem removes a topic and
 * lowers secondaryHolder's unread count, which requires secondaryHolder to be set.
 */
package app.topiclist;

import app.feed.BaseLoadingAdapter;
import app.feed.CardActionListener;
import app.feed.FeedNavigator;
import app.adapter.GalleryCallback;
import app.decor.TopicCardViewHolder;
import app.download.ActivityTransitions;
import app.download.TopicActionHandler;
import app.forum.browse.TitleHolder;
import app.forum.tabs.SubscribeTopicListFragment;
import app.resources2.LayoutResources;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

import app.callbacks.ForumRefreshListener;

public final class SubscribeFeedAdapter extends BaseLoadingAdapter implements GalleryCallback, CardActionListener {
    /**
     * Used to inflate every row, so it must be assigned before onCreateViewHolder runs; the
     * constructor does not set it.
     */
    public Activity activity;

    /**
     * Fragment whose activity, forum status and adapter drive card actions; while it is null,
     * onCardAction does nothing.
     */
    public SubscribeTopicListFragment primaryHolder;

    /**
     * Fragment whose unread count onItem decrements and broadcasts.
     */
    public SubscribeTopicListFragment secondaryHolder;

    @Override
    public int getItemViewType(int position) {
        // Topics choose their card type; every other item falls back to the base view type.
        Object obj = getItem(position);
        if (obj instanceof Topic) {
            return ((Topic) obj).getCardType();
        } else {
            getItem(position);
            return super.getItemViewType(position);
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling only redraws.
        notifyDataSetChanged();
    }

    @Override
    public void onItem(Object viewModel) {
        // Only Topic models are removed, but any model still lowers the unread count, which never
        // drops below 0.
        if (viewModel instanceof Topic) {
            getItems().remove(viewModel);
        }
        if (secondaryHolder.unreadCount > 0) {
            secondaryHolder.unreadCount--;
            secondaryHolder.broadcastUnreadCount();
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        // No bounds check, so an out-of-range index throws from the list.
        return getItems().get(i);
    }

    @Override
    public void onCardAction(CardActionName cardActionName, int i) {
        SubscribeTopicListFragment fragment = primaryHolder;
        if (fragment != null) {
            Object item = getItems().get(i);
            int type = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST;
            switch (cardActionName) {
                case DiscussionCard_MarkRead:
                    if (item instanceof Topic) {
                        new TopicActionHandler(primaryHolder.activity,
                                primaryHolder.forumStatus, (Topic) item,
                                new ForumRefreshListener(primaryHolder, 20)).handleAction(3);
                    }
                    break;
                case DiscussionCard_ItemClickAction:

                    if (item instanceof Topic) {
                        // The unread-reduction event is posted only if the topic still had new
                        // posts, so reopening a read topic does not count it twice.
                        if (((Topic) item).getNewPost()) {
                            BaseEventBusUtil.post(new EventBusItem("com.syledor.tapatalkpro.activity|reduce_unread_topic"));
                        }

                        // The topic is marked read locally before the row is redrawn, so the
                        // refreshed card shows it as read.
                        primaryHolder.forumStatus.addReadTopicMark(((Topic) item).getId());
                        ((Topic) item).setNewPost(false);

                        try {
                            // Notifies the fragment's adapter, not necessarily this one; any
                            // failure is only logged.
                            primaryHolder.adapter.notifyItemChanged(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The open mode is UNDEFINED when logged in and JUMP_TO_FIRST_POST otherwise.
                        new OpenThreadBuilder(primaryHolder.activity, primaryHolder.forumStatus.getId(),
                                primaryHolder.forumStatus.isLogin() ? OpenThreadBuilder.THREAD_OPEN_MODE_UNDEFINED : type)
                                .setTopic((Topic) item)
                                .setChannel("account")
                                .setOrigin(OpenThreadAction.getOrigin(false, "HomeSubscribeTopic_dialog"))
                                .create();

                        // Applies the open transition after the thread activity has been started.
                        ActivityTransitions.applyOpenTransition(primaryHolder.activity);

                        MelvodexTracker.getInstance().trackEvent("Forum Home: Discussion Click", "Subtab", "Subscribe");

                    }
                    break;
                case DiscussionCard_UserHeaderIconClickAction:
                    if (item instanceof Topic) {
                        Topic topic = (Topic) item;
                        FeedNavigator.openForumProfile(primaryHolder.activity, topic.getDisplayUsername(),
                                topic.getAuthorId(),
                                topic.getIconUrl(), primaryHolder.forumStatus.melvodexForum);
                    }
                    break;
                case DiscussionCard_MoreAction:
                    if (item instanceof Topic) {
                        FeedNavigator.showForumCard(primaryHolder.activity,
                                primaryHolder.forumStatus, (Topic) item, primaryHolder.adapter);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Cards get the subscribe and home-feed flags and their list position on every bind, so
        // recycled Topics stay in step with their row.
        int type = getItemViewType(i);
        if(BaseLoadingAdapter.isLoadingViewType(type)){
            TopicCardViewHolder topicCardViewHolder = (TopicCardViewHolder) holder;
            Topic topic = (Topic) getItem(i);
            topic.setSubscribe(true);
            topic.setHomeCard(true);
            topic.setTrackEventName("Subscribed");
            topic.setHomeSubscribeTab(true);
            topic.setCardPosition(i);
            topic.setForumFeedTopic(true);

            // Without forumStatus, lite mode and unread highlighting are left as they were.
            if (forumStatus != null) {
                topic.setLiteMode(forumStatus.isLiteMode());
                topicCardViewHolder.unreadHighlight = forumStatus.isLogin() ? true : false;
            }
            // Only the row at position 0 is bound with the first flag set.
            if (i == 0) {
                topicCardViewHolder.bindTopic(topic, true, true, true);
            } else {
                topicCardViewHolder.bindTopic(topic, false, true, true);
            }
        } else if (100001 == type) {
            // No item type is bindable to a title row: a null item fails on null, any other on the cast
            if (getItem(i) == null) {
                TitleHolder titleHolder = (TitleHolder) holder;
                throw new NullPointerException();
            }
            throw new ClassCastException();
        }
        // The base binding still runs after a topic card is bound.
        super.onBindViewHolder(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (isLoadingViewType(type)) {
            View layout = LayoutInflater.from(activity).inflate(LayoutResources.card_layout, viewGroup, false);
            // The holder receives this adapter, which implements CardActionListener and
            // GalleryCallback.
            return new TopicCardViewHolder(layout, type, false,this);
        } else if (100001 == type) {
            View layout = LayoutInflater.from(activity).inflate(LayoutResources.forum_browser_title_lay, viewGroup, false);
            return new TitleHolder(layout);
        } else {
            return super.onCreateViewHolder(viewGroup, type);
        }
    }

    public SubscribeFeedAdapter(Activity activity, ForumStatus status) {
        super(activity, status);
    }

}

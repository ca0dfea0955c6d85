/*
 * Keeps one mixed list behind a RecyclerView, where placeholder markers (sentinel strings, ItemKey
 * empty states and AdSlot ads) sit beside whatever content subclasses add, and maps each entry to
 * a view type. Subclasses call the add and remove helpers to put markers in or take them out, and
 * each helper notifies the adapter of the change. onCreateViewHolder builds a holder per
 * placeholder type and sends every other type to a big loading footer. onBindViewHolder fills only
 * the empty state, no permission and ad holders, because the loading markers need no data. All
 * access goes through getItems, which recreates the list if it was set to null.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.decor.ImageTextHolder;
import app.forum.action.ForumHeaderClickListener;
import app.forum.action.TopicListAdapter;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.thread.ThreadAdapter;
import app.topiclist.DiscussionCardAdapter;
import app.topiclist.SubscribeFeedAdapter;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.SimpleViewHolder;
import com.melvodex.localization.R;

import java.util.ArrayList;

import ads.AdHolder;
import ads.AdSlot;

/**
 * BaseLoadingAdapter is an abstract adapter that keeps the common placeholder items of a list:
 * <p>
 * 1. Melvodex loading and thread header loading
 * 2. Full screen loading
 * 3. Empty state and no permission view
 * 4. Bottom space
 * 5. Ads
 * <p>
 * Subclasses just call the related add/remove methods,
 * e.g. addMelvodexLoading, addFullScreenLoading, addBottomSpace
 */
public abstract class BaseLoadingAdapter
        extends RecyclerView.Adapter {


    /**
     * Markers are stored in items as these exact strings and matched with equals, so any content
     * entry that is an equal String would also be shown as that placeholder.
     */
    private static final String MELVODEX_LOADING = "melvodex_loading";
    private static final String FULL_SCREEN_LOADING = "full_screen_loading";
    private static final String NO_PERMISSION_VIEW = "no_permission_view";
    private static final String THREAD_HEADER_LOADING = "thread_header_loading";
    private static final String BOTTOM_SPACE = "bottom_space";
    /**
     * Holds the ItemKey most recently installed by setEmptyState or setEmptyStateMessage; that
     * same object is also the only entry in items after either call.
     */
    public ItemKey emptyState;
    /**
     * Holds content and markers together; positions in this list are adapter positions, so markers
     * count toward getItemCount.
     */
    public volatile ArrayList items = new ArrayList();
    public ForumHeaderClickListener adHelper = null;
    public Activity activity;
    public ForumStatus forumStatus;
    public LayoutInflater inflater;
    public BaseLoadingAdapter(Activity activity, ForumStatus forumStatus){
        this.activity = activity;
        this.forumStatus = forumStatus;
        // The inflater comes from the activity given here and is reused for every holder that
        // onCreateViewHolder builds.
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns true for the eight values 101 through 108 and false for any other value, including
     * the 1000-range codes that getItemViewType returns.
     */
    public static boolean isLoadingViewType(int viewType) {
        return viewType == 104
                || viewType == 103
                || viewType == 101
                || viewType == 102
                || viewType == 108
                || viewType == 107
                || viewType == 105
                || viewType == 106;

    }
    @Override
    public int getItemCount() {
        // The count includes placeholder markers and ads, not only content items.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Sentinel strings map to 1000, 1001, 1003, 1004 and 2008, an AdSlot supplies its own type
        // and an ItemKey maps to 1002. Any other entry, including an unknown String, falls through
        // to the base RecyclerView.Adapter, which returns 0.
        Object object = getItems().get(position);
        if (object instanceof String) {
            if (MELVODEX_LOADING.equals(object)) {
                return 1000;
            } else if (FULL_SCREEN_LOADING.equals(object)) {
                return 1001;
            } else if (NO_PERMISSION_VIEW.equals(object)) {
                return 1003;
            } else if (THREAD_HEADER_LOADING.equals(object)) { // thread forum header loading
                return 1004;
            } else if (BOTTOM_SPACE.equals(object)) {
                return 2008;
            }
        } else if (object instanceof AdSlot) {
            AdSlot ad = (AdSlot) object;
            return ad.getAdViewType();
        } else if (object instanceof ItemKey) {
            return 1002;
        }
        return super.getItemViewType(position);
    }

    public final void addThreadHeaderLoading() {
        // The empty check keeps get(0) from throwing on an empty list. Only index 0 is checked, so
        // a header marker further down would not stop a second one being inserted.
        if (CollectionUtil.isEmpty(getItems()) || !getItems().get(0).equals(THREAD_HEADER_LOADING)) {
            getItems().add(0,THREAD_HEADER_LOADING);
            try {
                // A targeted notification can throw, for example while the RecyclerView is
                // computing a layout, so the catch falls back to a full refresh to keep the view
                // in step with the list.
                notifyItemInserted(0);
            } catch (Exception e) {
                L.d(e);
                notifyDataSetChanged();
            }
        }
    }

    public void addMelvodexLoading() {
        // The contains check allows at most one loading marker, and it is always appended at the
        // end of the list.
        if (!getItems().contains(MELVODEX_LOADING)) {
            getItems().add(MELVODEX_LOADING);
            try {
                notifyItemInserted(getItems().size() - 1);
            } catch (Exception e) {
                notifyDataSetChanged();
            }
        }
    }
    public final void addBottomSpace() {
        // Like the loading marker, the bottom space is added once and always at the tail, so it
        // stays below the content that is present at that moment.
        if (!getItems().contains(BOTTOM_SPACE)) {
            getItems().add(BOTTOM_SPACE);
            try {
                notifyItemInserted(getItems().size() - 1);
            } catch (Exception e) {
                notifyDataSetChanged();
            }
        }
    }
    public void addItems(ArrayList items){
        // Sends no change notification; callers must notify the adapter themselves, as
        // TrendingCardViewHolder does with a diff result.
        getItems().addAll(items);
    }
    public final void addFullScreenLoading() {
        if (!getItems().contains(FULL_SCREEN_LOADING)) {
            getItems().add(FULL_SCREEN_LOADING);
            // Uses a full refresh rather than a positional insert.
            notifyDataSetChanged();
        }
    }

    public final void setEmptyState(int emptyStatus, String type,String title, String content) {
        // Clearing first makes the empty state the only row. On the cleared list the contains
        // check is always false, so the new ItemKey is always added and the adapter refreshed.
        emptyState = new ItemKey(type, emptyStatus,title,content);
        getItems().clear();
        if(!getItems().contains(emptyState)) {
            getItems().add(emptyState);
            notifyDataSetChanged();
        }
    }

    public final void setEmptyStateMessage(String type) {
        // Builds the ItemKey from the type alone, so the bound row has no title and uses the text
        // chosen by its key in onBindViewHolder.
        emptyState = new ItemKey(type);
        getItems().clear();
        getItems().add(emptyState);
        notifyDataSetChanged();
    }

    public final ArrayList getItems() {
        // Lazily recreates the list when the field is null, so callers never receive null.
        if (items == null)
            items = new ArrayList();
        return items;
    }

    public Object getItem(int position) {
        return getItems().get(position);
    }

    public final void removeThreadHeaderLoading() {
        try {
            // remove(Object) drops only the first match, and the notification assumes it sat at
            // index 0, where addThreadHeaderLoading places it.
            if (getItems().remove(THREAD_HEADER_LOADING))
                notifyItemRemoved(0);
        } catch (Exception e) {
            notifyDataSetChanged();
        }
    }

    public void removeMelvodexLoading() {
        // The index is read before removal so that notifyItemRemoved reports the position the
        // marker actually held.
        int position = getItems().indexOf(MELVODEX_LOADING);
        if (position != -1) {
            try {
                getItems().remove(position);
                notifyItemRemoved(position);
            } catch (Exception e) {
                notifyDataSetChanged();
            }
        }
    }

    public final void removeBottomSpace() {
        int position = getItems().indexOf(BOTTOM_SPACE);
        if (position != -1) {
            try {
                getItems().remove(position);
                notifyItemRemoved(position);
            } catch (Exception e) {
                notifyDataSetChanged();
            }
        }
    }

    public final void removeFullScreenLoading() {
        // Removes the marker without notifying the adapter; the caller has to refresh the view
        // afterwards.
        if (getItems().contains(FULL_SCREEN_LOADING)) {
            getItems().remove(FULL_SCREEN_LOADING);
        }
    }

    public final void removeLoadingItems(){
        // Runs the three removals in sequence; only the header and bottom loading removals notify
        // the adapter, and the full screen marker is dropped silently.
        removeFullScreenLoading();
        removeThreadHeaderLoading();
        removeMelvodexLoading();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Type 1002 gets a WeakListenerHolder that keeps this adapter and the forum status, which
         // onBindViewHolder later reads.
         if (viewType == 1002) { // empty view
            return new WeakListenerHolder(inflater.inflate(LayoutResources.no_data_view, parent, false), this,forumStatus);
        } else if (viewType == 1003) { // no permission view
            return getNoPermission(parent);
        } else if (viewType == 1000 || viewType == 1004) {  // reuse since both share same layout
            // The listed card-style adapters share a thread loading card layout, and every other
            // subclass gets the small spinner layout. For 1004 the bottom padding is hidden, and
            // feed, subscribe and topic list adapters also hide the top padding.
            if (this instanceof ThreadAdapter || this instanceof FeedCardAdapter || this instanceof DiscussionCardAdapter || this instanceof SubscribeFeedAdapter || this instanceof TopicListAdapter) {
                LoadingViewHolder loadingViewholder = new LoadingViewHolder(inflater.inflate(com.melvodex.postlib.R.layout.layout_thread_loading_card, parent, false));
                if (viewType == 1004)
                    loadingViewholder.itemView.findViewById(com.melvodex.postlib.R.id.bottomPadding).setVisibility(View.GONE);
                if (this instanceof FeedCardAdapter || this instanceof SubscribeFeedAdapter || this instanceof TopicListAdapter)
                    loadingViewholder.itemView.findViewById(com.melvodex.postlib.R.id.topPadding).setVisibility(View.GONE);
                return loadingViewholder;
            }
            return new LoadingViewHolder(inflater.inflate(LayoutResources.small_loading, parent, false));
        } else if (viewType == 2008) {
            return new SimpleViewHolder(inflater.inflate(com.melvodex.postlib.R.layout.layout_thread_bottom_space, parent, false));
        } else if (viewType == 2012 || viewType == 2010 || viewType == 2000 || viewType == 2001 || viewType == 2011) { // ad view types
            return AdSlot.createViewHolder(parent, viewType);
        }
        // Every unmatched type ends here, including 1001 for full screen loading and the base type
        // 0, so each of them shows the big loading layout.
        return new FooterViewHolder(inflater.inflate(com.melvodex.base.R.layout.big_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current list rather than read from the holder, so the
        // branch always follows what is stored at this position now.
        int viewType = getItemViewType(position);
        if (1001 == viewType || 1000 == viewType || 1004 == viewType) {
            // We do nothing because its just a loading
        } else if (1002 == viewType) {
            WeakListenerHolder v = (WeakListenerHolder) holder;
            ItemKey emptyState = (ItemKey) getItems().get(position);
            ForumStatus forumStatus = v.forumStatus;
            // If the holder's listenerRef returns null, nothing is bound and the row keeps its
            // previous text and icon.
            if (v.listenerRef.get() != null) {
                BaseLoadingAdapter adapter = v.listenerRef.get();
                BaseActivity activity = v.host;
                // The status error handling runs before the message is chosen, and it runs on
                // every bind of this row.
                ForumStatusDialogs.handleStatusError(emptyState,activity,forumStatus);
                String notice;
                int image;
                // Each key picks a string and a drawable. Search, topic and member keys prefer the
                // ItemKey title when it is non-empty: for example, key "members" with an empty
                // title shows no_forum with empty_topic, and with title "None yet" it shows "None
                // yet". Unknown keys use the default branch.
                switch (emptyState.key) {
                    case "home_notification_you_tab":
                        notice = activity.getString(R.string.notificationtab_noyou);
                        image = DrawableIds.empty_topic;
                        break;
                    case "home_notification_sub_tab":
                        notice = activity.getString(R.string.notificationtab_nosubscription);
                        image = DrawableIds.empty_topic;
                        break;
                    case "page_blog_tag":
                        notice = activity.getString(R.string.msg_no_blogs);
                        image = DrawableIds.empty_blog;
                        break;
                    case "forum_feed_tab":
                    case "tk_feed_tab":
                        notice = activity.getString(R.string.feed_nodata);
                        image = DrawableIds.empty_feed;
                        break;
                    case "forum_subscribe_tab":
                        notice = activity.getString(R.string.no_subscribed);
                        image = DrawableIds.empty_topic;
                        break;
                    case "forum_notification":
                        notice = activity.getString(R.string.no_alert);
                        image = DrawableIds.empty_notification;
                        break;
                    case "forum_msg_conv_tab":
                        notice = activity.getString(R.string.no_pm);
                        image = DrawableIds.empty_inbox;
                        break;
                    case "follow_list":
                        notice = activity.getString(R.string.no_forum);
                        image = DrawableIds.empty_search;
                        break;
                    case "forum_search_user":
                    case "forum_msg_to_user":
                        notice = StringUtil.isEmpty(emptyState.title) ? activity.getString(R.string.search_directory_result) : emptyState.title;
                        image = DrawableIds.empty_search;
                        break;
                    case "forum_browse_tab":
                        notice = activity.getString(R.string.no_forums);
                        image = DrawableIds.empty_forum;
                        break;
                    case "subforum_tab_not_login":
                        notice = activity.getString(R.string.no_permission_to_read);
                        image = DrawableIds.empty_forum;
                        break;
                    case "page_topic_tab":
                        notice = StringUtil.isEmpty(emptyState.title) ? activity.getString(R.string.search_directory_result) : emptyState.title;
                        image = DrawableIds.empty_topic;
                        break;
                    case "members":
                        notice = StringUtil.isEmpty(emptyState.title) ? activity.getString(R.string.no_forum) : emptyState.title;
                        image = DrawableIds.empty_topic;
                        break;
                    case "empty_default":
                    default:
                        notice = activity.getString(R.string.no_forum);
                        image = DrawableIds.empty_search;
                        break;
                }
                v.text.setText(notice);
                v.icon.setImageResource(image);
                // Only the text is clickable; taps go to ClickDispatcher with code 2.
                v.text.setOnClickListener(new ClickDispatcher(v, 2));
            }
        } else if (1003 == viewType) {
            ImageTextHolder imageTextHolder = (ImageTextHolder) holder;
            // The no permission row always shows the lock image and a fixed message, and the text
            // and image share one CardClickListener.
            imageTextHolder.image.setImageResource(DrawableIds.empty_lock);

            imageTextHolder.text.setText(imageTextHolder.context.getString(R.string.no_permission_feature));
            CardClickListener cardClickListener = new CardClickListener(activity, 11, this.forumStatus, false);
            imageTextHolder.text.setOnClickListener(cardClickListener);
            imageTextHolder.image.setOnClickListener(cardClickListener);
        }else if (holder instanceof AdHolder && getItems().get(position) instanceof AdSlot) {
            AdHolder ad_holder = (AdHolder) holder;
            AdSlot adData = (AdSlot) getItems().get(position);
            L.d("TkAdLoader","bindAdViewHolder-position-" + position);
            // Identity comparison: if the holder already shows this same AdSlot object, only its
            // margins are refreshed and the ad is not bound again.
            if (ad_holder.ad != null && ad_holder.ad == adData) {
                ad_holder.updateMargins();
                L.d("TkAdLoader","bindAdViewHolder-position-" + position +"-updateAdView");
            } else {
                L.d("TkAdLoader","bindAdViewHolder-position-" + position +"-bindView");
                // The callback captures the position from this bind, so it still refers to that
                // position if the row moves later.
                ad_holder.bind(adData, new CardUpdateCallback(this,ad_holder,position));
            }
        }
    }

    /**
     * Creates the holder for the no permission layout
     */
    private RecyclerView.ViewHolder getNoPermission(ViewGroup parent) {
        View view = inflater.inflate(LayoutResources.forum_no_permission, parent, false);
        ImageTextHolder imageTextHolder = new ImageTextHolder(view);
        // The context is taken from the inflated view, so later string lookups in onBindViewHolder
        // use the parent's context.
        imageTextHolder.context = view.getContext();
        imageTextHolder.image = view.findViewById(ViewIds.message_icon);
        imageTextHolder.text = view.findViewById(ViewIds.message_text);
        return imageTextHolder;
    }

}

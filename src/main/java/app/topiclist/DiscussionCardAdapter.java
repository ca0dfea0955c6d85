/*
 * Backs a RecyclerView of home-tab discussion cards. appendItems adds a page of entries and, for
 * pages not taken from cache, puts AdSlot entries popped from recycledHolders at every sixth
 * index, tracked by insertPosition across calls. Topics use their own card type as view type, and
 * onBindViewHolder stamps each topic with tab, login and lite-mode settings before binding it.
 * Card actions go to the HomeTopicListFragment in feedParams, which opens threads, shows the card
 * menu, marks read or opens profiles. In the unread tab that fragment can call back into onItem to
 * drop a topic once it has been read.
 */
package app.topiclist;

import app.feed.BaseLoadingAdapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GalleryCallback;
import app.base.BaseActivity;
import app.decor.TopicCardViewHolder;
import app.download.TopicActionHandler;
import app.feed.CardActionListener;
import app.feed.FeedNavigator;
import app.forum.browse.TitleHolder;
import app.forum.home.HomeTopicListFragment;
import app.prefs.UnreadHandlingSettingsFragment;
import app.resources2.LayoutResources;

import ads.AdLoader;
import ads.AdSlot;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.Stack;

import onboarding2.TaskCallback;

/**
 * Holds discussion cards for a home tab. Items mix Topic cards, reused AdSlot entries placed by
 * appendItems, and title rows.
 */
public final class DiscussionCardAdapter extends BaseLoadingAdapter implements GalleryCallback, CardActionListener {
    public BaseActivity context;
    public HomeTopicListFragment feedParams;
    public ForumStatus forumStatus;
    /**
     * Index where appendItems next tries to place a slot; it keeps its value between appends so
     * spacing continues across pages, and only reset puts it back to 0.
     */
    public int insertPosition;
    /**
     * Only reset touches this list in the code here, by clearing it.
     */
    public ArrayList pendingTopics;
    /**
     * appendItems pops one AdSlot per slot index until the stack is empty.
     */
    public Stack recycledHolders;
    public String tabName;
    /**
     * Created lazily by getTopicLoader and read only through it.
     */
    public AdLoader topicLoader;
    /**
     * onItem removes topics from this list, and reset clears it, so it must be non-null before
     * reset runs.
     */
    public ArrayList unreadTopics;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return getItems().size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Topics supply their own card type, so different card layouts reach onCreateViewHolder
        // with distinct type values; other entries take the base adapter's type.
        if (getItem(position) instanceof Topic) {
            return ((Topic) getItem(position)).getCardType();
        }
        getItem(position);
        return super.getItemViewType(position);
    }

    @Override // app.adapter.GalleryCallback
    public final void onCancel() {
        notifyDataSetChanged();
    }

    @Override // app.adapter.GalleryCallback
    public final void onItem(Object obj) {
        // Removal goes ahead only in the unread tab or, in other tabs, when the forum status is
        // set and reports SMF.
        if (!this.tabName.equals("unread")) {
            if (this.forumStatus == null || !this.forumStatus.isSMF()) {
                return;
            }
        }
        if (obj instanceof Topic) {
            // unreadTopics and the visible items are checked separately, so a topic held in only
            // one of them is still removed from that one.
            if (this.unreadTopics != null && this.unreadTopics.contains(obj)) {
                this.unreadTopics.remove(obj);
            }
            if (getItems().contains(obj)) {
                getItems().remove(obj);
                // When the last item goes, the "page_topic_tab" empty-state message is set before
                // the redraw.
                if (getItems().size() == 0) {
                    setEmptyStateMessage("page_topic_tab");
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override // app.feed.BaseLoadingAdapter
    public final Object getItem(int position) {
        return getItems().get(position);
    }

    @Override // app.feed.CardActionListener
    public final void onCardAction(CardActionName cardActionName, int position) {
        // Every action is carried out through the fragment, and without one a tap does nothing;
        // the position is resolved before the switch, so it must still be a valid index.
        HomeTopicListFragment homeTopicListFragment = this.feedParams;
        if (homeTopicListFragment != null) {
            Object item = getItem(position);
            switch (cardActionName) {
                case DiscussionCard_ItemClickAction:
                    if (item instanceof Topic) {
                        homeTopicListFragment.adapter.getClass();
                        // The fragment's adapter is redrawn, then the thread opens with the
                        // "account" and "feed" source values.
                        homeTopicListFragment.adapter.notifyDataSetChanged();
                        OpenThreadAction.openThreadFromForum(homeTopicListFragment.host, (Topic) item, homeTopicListFragment.forumStatus, "account", "feed");
                        if ("unread".equals(homeTopicListFragment.tab) && homeTopicListFragment.adapter != null) {
                            BaseActivity baseActivity = homeTopicListFragment.host;
                            int defaultMode = UnreadHandlingSettingsFragment.DEFAULT_MODE;
                            // In the unread tab the topic is dropped through adapter.onItem only
                            // when the remove-read preference is on (default off); the unread
                            // count update is posted either way.
                            if (Prefs.get(baseActivity).getBoolean("editdiscussioncard_removeread_inunreadtab", false)) {
                                homeTopicListFragment.adapter.onItem(item);
                            }
                            homeTopicListFragment.postUnreadCountUpdate();
                        }
                        SharedPreferences sharedPreferences = Prefs.get(homeTopicListFragment.host);
                        // Dialog 40 shows only while "not_landing_alert" is true, which is its
                        // default, and the forum can mark unread; writing false afterwards keeps
                        // later clicks from showing it again.
                        if (sharedPreferences.getBoolean("not_landing_alert", true) && homeTopicListFragment.forumStatus.isCanUnread()) {
                            homeTopicListFragment.host.showDialog(40);
                            SharedPreferences.Editor edit = Prefs.get(homeTopicListFragment.host).edit();
                            edit.putBoolean("not_landing_alert", false);
                            edit.apply();
                        }
                        String str = homeTopicListFragment.tab;
                        str.getClass();
                        int tabIndex;
                        // Tab keys become tracking labels in two steps: "latest" gives index 1 and
                        // then "Timeline". Any other tab gives -1 and then null, so no click event
                        // is sent.
                        switch (str) {
                            case "participated":
                                tabIndex = 0;
                                break;
                            case "latest":
                                tabIndex = 1;
                                break;
                            case "unread":
                                tabIndex = 2;
                                break;
                            default:
                                tabIndex = -1;
                                break;
                        }
                        switch (tabIndex) {
                            case 0:
                                str = "Participated";
                                break;
                            case 1:
                                str = "Timeline";
                                break;
                            case 2:
                                str = "Unread";
                                break;
                            default:
                                str = null;
                                break;
                        }
                        if (str != null) {
                            MelvodexTracker.getInstance().trackEvent("Forum Home: Discussion Click", "Subtab", str);
                            return;
                        }
                        return;
                    }
                    return;
                case DiscussionCard_MoreAction:
                    if (item instanceof Topic) {
                        FeedNavigator.showForumCard(homeTopicListFragment.host, homeTopicListFragment.forumStatus, (Topic) item, homeTopicListFragment.adapter);
                        return;
                    }
                    return;
                case DiscussionCard_MarkRead:
                    if (item instanceof Topic) {
                        // Mark-read is handed to TopicActionHandler together with a TaskCallback
                        // bound to the fragment.
                        new TopicActionHandler(homeTopicListFragment.host, homeTopicListFragment.forumStatus, (Topic) item, new TaskCallback(homeTopicListFragment, 23)).handleAction(3);
                        return;
                    }
                    return;
                case DiscussionCard_UserHeaderIconClickAction:
                    if (item instanceof Topic) {
                        Topic topic = (Topic) item;
                        String authorId = topic.getAuthorId();
                        String iconUrl = topic.getIconUrl();
                        // For authors that ForumStatus.isTtgGuest reports as guests the avatar tap
                        // does nothing. Otherwise the forum profile opens with the topic's display
                        // name, author id and icon.
                        if (ForumStatus.isTtgGuest(homeTopicListFragment.forumStatus.melvodexForum, authorId)) {
                            return;
                        }
                        FeedNavigator.openForumProfile(homeTopicListFragment.host, topic.getDisplayUsername(), authorId, iconUrl, homeTopicListFragment.forumStatus.melvodexForum);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override // app.feed.BaseLoadingAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // View types passing isLoadingViewType are bound as topic cards, so the entry here must be
        // a Topic and the holder a TopicCardViewHolder.
        if (BaseLoadingAdapter.isLoadingViewType(itemViewType)) {
            TopicCardViewHolder topicCardViewHolder = (TopicCardViewHolder) holder;
            Topic topic = (Topic) getItems().get(position);
            topic.setHomeCard(true);
            // The unread-tab flag is set explicitly either way, so the topic does not keep a value
            // from an earlier bind.
            if ("unread".equals(this.tabName)) {
                topic.setTrackEventName("Unread");
            }
            if ("unread".equals(this.tabName)) {
                topic.setHomeUnreadTab(true);
            } else {
                topic.setHomeUnreadTab(false);
            }
            ForumStatus forumStatus = this.forumStatus;
            // Without forum status the topic keeps its existing lite mode and forum id, and the
            // holder keeps its highlight setting.
            if (forumStatus != null) {
                topic.setLiteMode(forumStatus.isLiteMode());
                topicCardViewHolder.unreadHighlight = forumStatus.isLogin();
                topic.setMelvodexForumId(forumStatus.getForumId());
            }
            topicCardViewHolder.bindTopic(topic, true, false, "unread".equals(this.tabName));
        } else if (100001 == itemViewType) {
            if (getItem(position) == null) {
                TitleHolder titleHolder = (TitleHolder) holder;
                throw null;
            }
            throw new ClassCastException();
        }
        // The base adapter's bind still runs after the topic-card branch.
        super.onBindViewHolder(holder, position);
    }

    @Override // app.feed.BaseLoadingAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the same type test as onBindViewHolder, so each such type gets a card holder
        // inflated from card_layout with this adapter as its action listener.
        if (BaseLoadingAdapter.isLoadingViewType(viewType)) {
            return new TopicCardViewHolder(LayoutInflater.from(this.context).inflate(LayoutResources.card_layout, viewGroup, false), viewType, false, this);
        }
        if (100001 == viewType) {
            return new TitleHolder(LayoutInflater.from(this.context).inflate(LayoutResources.forum_browser_title_lay, viewGroup, false));
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * Empties every list and restarts slot placement at index 0; it does not redraw, so callers
     * must notify the adapter themselves.
     */
    public final void reset() {
        this.insertPosition = 0;
        getItems().clear();
        this.unreadTopics.clear();
        this.pendingTopics.clear();
    }

    public final AdLoader getTopicLoader() {
        if (this.topicLoader == null) {
            // The loader is tied to the "topic_list" placement and to the context and forum status
            // held at first call; later changes to those fields do not reach an existing loader.
            this.topicLoader = new AdLoader(this.context, this.forumStatus, "topic_list");
        }
        return this.topicLoader;
    }

    /**
     * Appends the items. Unless fromCache is set, it then tries slots every six positions from
     * insertPosition. Example: insertPosition 0, 13 items, two reused holders: inserts at 0 and 6
     * (size 15); slot 12 stays empty (no holder); insertPosition ends at 18 and carries over to
     * the next append.
     */
    public final void appendItems(ArrayList arrayList, boolean fromCache) {
        // The whole page is added before any slot, so slot indices count new and old entries
        // alike.
        getItems().addAll(arrayList);
        // Cached pages get no slots and leave insertPosition unchanged.
        if (!fromCache) {
            getTopicLoader().getClass();
            // Insert a recycled holder every six items.
            while (this.insertPosition <= getItems().size()) {
                AdSlot adSlot = null;
                if (!this.recycledHolders.isEmpty()) {
                    adSlot = (AdSlot) this.recycledHolders.pop();
                }
                if (adSlot != null) {
                    adSlot.isClosed = false;
                    adSlot.isDestroyed = true;
                    getItems().add(this.insertPosition, adSlot);
                }
                // The cursor moves on even when no slot was available, so an empty stack leaves
                // that index without a slot instead of shifting later ones.
                this.insertPosition += 6;
            }
        }
    }

    public DiscussionCardAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }
}

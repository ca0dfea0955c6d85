/*
 * Feeds an expandable RecyclerView with the search groups held in items. Each GroupItem's type
 * picks its header holder, and for topic groups each child's class or marker string picks the
 * child holder. Several groups are shared objects (topicGroup, forumGroup, interestGroup,
 * placeholderItem) that the fragments fill and insert into items, and child rows of those types
 * are bound from the shared group rather than from the group at the given position. Headers never
 * toggle on tap, so expansion happens only through expandManager calls from the fragments, which
 * also add and remove the placeholder here.
 */
package app.search;

import app.feed.FooterViewHolder;
import app.feed.model.TrendingTopicViewModel;
import app.download.ActivityTransitions;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.search.RecommendedGroupViewHolder;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import widget.NoDataViewHolder;

import java.util.ArrayList;

import app.callbacks.ForumRefreshListener;

public final class SearchResultAdapter extends AbstractExpandableItemAdapter {
    /**
     * DEFAULT and NORMAL_TOPIC_SEARCH_ENTRY are both 0, so a group of type 0 draws a hidden
     * zero-size header while its children use the search-entry row. Values from 31 up are
     * child-only types produced by getChildItemViewType.
     */
    public final class Type {
        public static final int DEFAULT = 0;
        public static final int FOLLOWING_FORUM = 1;
        public static final int NORMAL_FORUM = 2;
        public static final int TK_TOPIC_GROUP = 3;
        public static final int FOOTER = 5;
        public static final int CHANNEL_CATEGORY = 6;
        public static final int TK_TOPIC_ENTRY = 31;
        public static final int TK_TOPIC_BLOG = 32;
        public static final int NORMAL_TOPIC_SEARCH_ENTRY = 0;
        public static final int TK_TOPIC_VIEW_ALL = 34;
        public static final int TK_TOPIC_LOADING = 35;
        public static final int NO_DATA = 7;
    }

    /**
     * Group whose String children are suggested queries. The fragments read taps from it directly.
     */
    public GroupItem topicGroup;

    public RecyclerViewExpandableItemManager expandManager;
    public ArrayList<GroupItem> items;
    public Activity activity;
    public ForumRefreshListener refreshListener;
    public TaskDispatcher trendingListener;
    public MultiRoleCallback actionListener;
    public LayoutInflater inflater;

    public GroupItem interestGroup;
    public GroupItem forumGroup;
    /**
     * Shared loading row. Its presence in items is tested with indexOf and contains.
     */
    public GroupItem placeholderItem;

    public void removePlaceholder() {
        // When there is no placeholder (index -1), nothing changes and nothing is redrawn.
        int index = items.indexOf(placeholderItem);
        if (index != -1) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    public void addPlaceholder() {
        // An empty list gets the placeholder as its only row. When the first group is the topic
        // card, the placeholder goes right after it, so [topic, forums] becomes [topic,
        // placeholder, forums]. In any other case nothing is inserted, but the list still redraws.
        if (items.size() == 0) {
            items.add(placeholderItem);
        } else  if (items.get(0).equals(topicGroup)) {
            // keep Text-Search-Topic Card
            items.add(1,placeholderItem);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Category groups report no children because their tags are drawn inside the group's own
        // horizontal list holder from the child list.
        if (getGroupItemViewType(groupPosition) == Type.CHANNEL_CATEGORY) {
            return 0;
        }
        return items.get(groupPosition).getChildList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so a group's id changes when groups before it are inserted or
        // removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        GroupItem item = items.get(groupPosition);
        return item.getType();
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Only topic groups pick child types by content. A BlogListItem is checked before Topic,
        // and the strings view_all and search_fake_card map to the view-all and loading rows. Any
        // other child uses the group type.
        if (getGroupItemViewType(groupPosition) == Type.TK_TOPIC_GROUP) {
            Object item = items.get(groupPosition).getChildList().get(childPosition);

            if (item instanceof BlogListItem) {
                return Type.TK_TOPIC_BLOG;
            } else if (item instanceof Topic){
                return Type.TK_TOPIC_ENTRY;
            } else if (item instanceof String) {
                if ("view_all".equals(item)) {
                    return Type.TK_TOPIC_VIEW_ALL;
                } else if ("search_fake_card".equals(item)){
                    return Type.TK_TOPIC_LOADING;
                }
            }
        }
        return getGroupItemViewType(groupPosition);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        if (holder instanceof TrendingGroupViewHolder) {
            // Type 0 (DEFAULT) headers collapse to a zero-size, gone view, so a suggestion group
            // shows only its rows.
            if (viewType != Type.DEFAULT) {
                ((TrendingGroupViewHolder) holder).bindItem(items.get(groupPosition), false);
            } else {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof app.decor.TrendingGroupViewHolder) {
            ((app.decor.TrendingGroupViewHolder) holder).bindData(items.get(groupPosition).getChildList());
        } else if (holder instanceof NoDataViewHolder){
            int imgId = DrawableIds.empty_topic;
            // The message embeds the keyword stored on the NO_DATA group by showNoData.
            String message = activity.getString(R.string.forum_search_search_empty,
                    items.get(groupPosition).getSearchKeyword());
            NoDataViewHolder noDataHolder = (NoDataViewHolder) holder;
            noDataHolder.icon.setImageResource(imgId);
            noDataHolder.message.setText(message);
            // Bottom padding is 200dp when a non-empty topic group is in the list, otherwise 0.
            // This replaces the 120dp set at creation.
            if (!CollectionUtil.isEmpty(topicGroup.getChildList())
                    && items.contains(topicGroup)) {
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(),
                        holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(),
                        DensityUtil.dip2px(activity, 200));
            } else {
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(),
                        holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(),
                        0);
            }
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        GroupItem item = items.get(groupPosition);
        if (holder instanceof SearchEntryViewHolder) {
            try {
                ((SearchEntryViewHolder) holder).bindTitle((String)topicGroup.getChildList().get(childPosition),
                        childPosition == topicGroup.getChildList().size() - 1);
            } catch (Exception ignored){
            }
            return;
        } else if (holder instanceof GroupViewHolder) {
            // Forum rows always come from forumGroup by child position, whatever the group
            // position.
            Object child = forumGroup.getChildList().get(childPosition);
            if (child instanceof MelvodexForum) {
                ((GroupViewHolder) holder).cardView.showForumInfo((MelvodexForum) child);
            }
            return;
        } else if (holder instanceof InterestTagViewHolder) {
            ((InterestTagViewHolder) holder).bindTag((InterestTagBean) interestGroup.getChildList().get(childPosition));
            return;
        }

        if (holder instanceof GroupCardViewHolder) {
            // With no forum, only the final child counts as last. With a forum, every child counts
            // as last when the group has 3 or fewer children, so 3 children all get the shadow
            // while 4 children give none of them the shadow.
            boolean lastPosition = item.getMelvodexForum() == null ? childPosition == item.getChildList().size() - 1:
                    item.getChildList().size() <= 3;
            GroupCardViewHolder topicCardHolder = (GroupCardViewHolder) holder;
            Object child = item.getChildList().get(childPosition);
            MelvodexForum fakeForum = item.getMelvodexForum();
            if (child instanceof BlogListItem) {
                topicCardHolder.bindBlog((BlogListItem) child);
            } else {
                // Children that are not blogs are treated as Topic and wrapped in a view model for
                // binding.
                topicCardHolder.bindTopic(new TrendingTopicViewModel((Topic) child), null);
            }
            if (lastPosition) {
                // Elevation is written only when it differs, which gives last cards the shadow and
                // removes it from recycled ones.
                if (topicCardHolder.itemView.getElevation() != topicCardHolder.cardShadowSize) {
                    topicCardHolder.itemView.setElevation(topicCardHolder.cardShadowSize);
                }
            } else {
                if (topicCardHolder.itemView.getElevation() != 0) {
                    topicCardHolder.itemView.setElevation(0);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            case Type.FOOTER:
                vh = new FooterViewHolder(inflater.inflate(LayoutResources.small_loading, parent, false));
                break;
            case Type.CHANNEL_CATEGORY:
                // The category group holder receives the trending listener, and its tags are bound
                // in onBindGroupViewHolder.
                vh = new app.decor.TrendingGroupViewHolder(inflater.inflate(LayoutResources.trending_v_list_view,
                        parent, false), null, null, null, trendingListener, null);
                break;

            case Type.NO_DATA:
                View adView = inflater.inflate(LayoutResources.no_data_view, parent, false);
                // Initial 120dp bottom padding, which onBindGroupViewHolder overwrites on every
                // bind.
                adView.setPadding(adView.getPaddingLeft(), adView.getPaddingTop(),
                        adView.getPaddingRight(),
                        DensityUtil.dip2px(activity, 120));
                vh = new NoDataViewHolder(adView);
                break;
            default:
                // All other group types, DEFAULT included, use the title header.
                vh = new TrendingGroupViewHolder(inflater.inflate(LayoutResources.layout_group_title, parent, false), null);
                break;
        }
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        MultiRoleCallback listener = actionListener;
        View view;
        switch (viewType) {
            case Type.NORMAL_TOPIC_SEARCH_ENTRY:
                vh = new SearchEntryViewHolder(inflater.inflate(LayoutResources.searchlist_search_interestitem, parent, false), listener);
                break;

            case Type.NORMAL_FORUM:
                vh = new GroupViewHolder(inflater.inflate(LayoutResources.layout_recommended_group, parent, false), listener, RecommendedGroupViewHolder.GroupChannel.TK_SEARCH_GROUP);
                break;

            case Type.TK_TOPIC_ENTRY:
            case Type.TK_TOPIC_BLOG:
                // Topic and blog rows share one holder, inflated with the activity's inflater
                // rather than the stored one.
                vh = new GroupCardViewHolder(LayoutInflater.from(activity).inflate(LayoutResources.layout_forum_feed_toplic_list_item, parent, false), listener);
                break;

            case Type.TK_TOPIC_VIEW_ALL:
                vh = new TopicCardHolder(inflater.inflate(LayoutResources.layout_view_all, parent, false));
                ((TopicCardHolder) vh).bindCard(listener, null);
                break;

            case Type.TK_TOPIC_LOADING:
                view = inflater.inflate(com.melvodex.postlib.R.layout.layout_thread_loading_card, parent, false);
                vh = new LoadingViewHolder(view);
                // The loading card hides its top and bottom padding views and gets the card
                // background.
                view.findViewById(com.melvodex.postlib.R.id.topPadding).setVisibility(View.GONE);
                view.findViewById(com.melvodex.postlib.R.id.bottomPadding).setVisibility(View.GONE);
                ActivityTransitions.setCardBackground(view.getContext(), view, true);
                break;

            case Type.FOLLOWING_FORUM:
                vh = new GroupViewHolder(inflater.inflate(LayoutResources.layout_recommended_group, parent, false), listener, RecommendedGroupViewHolder.GroupChannel.TK_SEARCH_FOLLOWING);
                break;

            default:
                break;
        }

        return vh;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false keeps taps on headers from expanding or collapsing groups.
        return false;
    }
}

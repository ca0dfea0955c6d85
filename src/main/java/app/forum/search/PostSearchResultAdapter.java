/*
 * Shows forum search results as an expandable list in which each String entry is a single row (the
 * "type_clear_history" footer or a search entry) and each TopicResult is a topic card group whose
 * children are its matching replies. The view-type methods sort entries into types 0, 1 and 2, the
 * create methods inflate a matching holder for each type, and the bind methods fill topic and
 * reply rows with the keyword highlighted. onCardAction, the CardActionListener entry point, turns
 * a flat list position back into a group and child index and hands a Topic to cardActionHandler.
 */
package app.forum.search;

import app.base.BaseForumActivity;
import app.dispatch2.DispatchHandler;
import app.download.ThemeUtils;
import app.feed.CardActionListener;
import app.feed.FooterViewHolder;
import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.search.SearchEntryViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.base.view.TkDividerView;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.TopicReplyInfoBean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Callers fill the public fields directly before use; the count, create and bind methods read
 * items, inflater and activityContext without null checks.
 */
public final class PostSearchResultAdapter extends AbstractExpandableItemAdapter implements CardActionListener {
    public BaseForumActivity activityContext;
    public com.google.zxing.oned.UploadAndListCallbacks callback;
    /**
     * Passed to the clear-history footer holder and the search entry holders when they are
     * created.
     */
    public NotificationParams clickHandler;
    /**
     * Receives every action matched in onCardAction, with either the group's own Topic or a Topic
     * assembled from one reply.
     */
    public SearchFragment cardActionHandler;
    public boolean darkTheme;
    public RecyclerViewExpandableItemManager expandableManager;
    public ArrayList items; // items of type String and of type TopicResult
    /**
     * Read once per holder at creation to build its highlighter, so each holder keeps the keyword
     * the adapter held when that holder was made.
     */
    public String keyword;
    public LayoutInflater inflater;
    /**
     * Selects the delete icon and click type 0 for search entry rows instead of the arrow and
     * click type 1.
     */
    public boolean inHistoryMode = false;
    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Only TopicResult groups have children; the footer and search entry rows stand alone.
        if (getGroupItemViewType(groupPosition) == 0 || getGroupItemViewType(groupPosition) == 1) {
            return 0;
        }
        else {
            return ((TopicResult)items.get(groupPosition)).items.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, so an id follows the slot rather than the entry in it.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within one group, since each group numbers its replies from
        // zero.
        return childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // Type 0 is the clear-history footer, type 1 any other String, and type 2 a TopicResult.
        if (items.get(groupPosition) instanceof String) {
            if (((String) items.get(groupPosition)).equals("type_clear_history")) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Children take their group's type, so replies under a TopicResult arrive as type 2, the
        // only type onCreateChildViewHolder builds.
        if (items.get(groupPosition) instanceof String) {
            if (((String) items.get(groupPosition)).equals("type_clear_history")) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            View v = this.inflater.inflate(LayoutResources.clear_history_layout, parent, false);
            vh = new FooterViewHolder(v, this.clickHandler,this.activityContext);
        } else if (viewType == 1) {
            View v = this.inflater.inflate(LayoutResources.searchlist_search_interestitem, parent, false);
            vh = new SearchEntryViewHolder(v, this.clickHandler);
        } else {
            View v = this.inflater.inflate(LayoutResources.forum_search_topicgroup_layout, parent, false);
            // Topic cards get a 12dp gap above and none below, overriding the margins the layout
            // declares.
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = 0;
                ((ViewGroup.MarginLayoutParams) lp).topMargin = DensityUtil.dip2px(this.activityContext, 12.0f);
            }
            SearchViewHolder topicHolder = new SearchViewHolder(v);
            Context context = v.getContext();
            topicHolder.context = context;
            // The highlighter is built once here with the current keyword and reused for every
            // topic this holder later shows.
            topicHolder.textHighlighter = new DispatchHandler(context, this.keyword);
            // The smart-time setting is also read once per holder rather than on each bind.
            topicHolder.showSmartTime = TimeUtil.isShowSmartTime(context);
            topicHolder.titleView = (NewTitleTextView) v.findViewById(ViewIds.card_title_content_layout_titleview);
            topicHolder.timeView = (TextView) v.findViewById(ViewIds.home_card_header_layout_time);
            topicHolder.viewPoint = (ImageView) v.findViewById(ViewIds.home_card_header_layout_viewpoint);
            topicHolder.replyPoint = (ImageView) v.findViewById(ViewIds.home_card_header_layout_replypoint);
            topicHolder.viewNumberView = (TextView) v.findViewById(ViewIds.home_card_header_layout_viewnumber);
            topicHolder.replyNumberView = (TextView) v.findViewById(ViewIds.home_card_header_layout_reyplynumber);
            topicHolder.viewIcon = (ImageView) v.findViewById(ViewIds.home_card_header_layout_viewicon);
            topicHolder.replyIcon = (ImageView) v.findViewById(ViewIds.home_card_header_layout_replyicon);
            topicHolder.unreadView = v.findViewById(ViewIds.card_title_content_layout_unreadview);
            vh = topicHolder;
        }
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Any other type yields a null holder; children exist only under TopicResult groups, whose
        // type is 2.
        if (viewType == 2) {
            View v = this.inflater.inflate(R.layout.card_reply_layout, parent, false);
            ReplyViewHolder replyHolder = new ReplyViewHolder(v);
            Context context = replyHolder.context = v.getContext();
            replyHolder.textHighlighter = new DispatchHandler(context, this.keyword);
            View replyArea = (RelativeLayout) v.findViewById(R.id.card_reply_layout);
            TKAvatarImageView userIcon = (TKAvatarImageView) v.findViewById(R.id.card_reply_layout_usericon);
            replyHolder.userIcon = userIcon;
            replyHolder.userName = (TextView) v.findViewById(R.id.card_reply_layout_username);
            replyHolder.content = (TextView) v.findViewById(R.id.card_reply_layout_content);
            replyHolder.replyTime = (TextView) v.findViewById(R.id.post_reply_time);
            TkDividerView divider = (TkDividerView) v.findViewById(R.id.card_reply_layout_divider);
            userIcon.setCircle(true);
            replyHolder.defaultAvatarRes = this.darkTheme ? R.drawable.default_square_avatar : R.drawable.default_square_avatar_dark;
            // Click type 0 on the reply area and type 1 on the avatar become the reply-click and
            // open-profile actions in ReplyClickListener.
            replyArea.setOnClickListener(new ReplyClickListener(replyHolder, this, 0));
            userIcon.setOnClickListener(new ReplyClickListener(replyHolder, this, 1));
            divider.setThemeColorRes(R.color.background_gray_l, ColorResIds.white_12);
            vh = replyHolder;
        }
        return vh;
    }
    /**
     * Drops every String entry, footer included, and leaves only TopicResult groups; when items is
     * null nothing happens.
     */
    public void clearHistoryItems() {
        if (this.items != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                if (it.next() instanceof String) {
                    it.remove();
                }
            }
            notifyDataSetChanged();
        }
    }
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        if (viewType == 1) {
            // Example with items ["a", "b", topic]: row 1 passes true because the next entry is a
            // topic, while row 0 passes false. A String row that ends the list at a position below
            // 5 also passes true.
            if ((groupPosition + 1 < items.size() && getGroupItemViewType(groupPosition + 1) == 2) ||
                    (groupPosition == items.size() - 1 &&
                            groupPosition < 5)) {
                ((SearchEntryViewHolder) holder).bindTitle((String) items.get(groupPosition), true);
            } else {
                ((SearchEntryViewHolder) holder).bindTitle((String) items.get(groupPosition), false);
            }
            ImageView searchHistoryIcon = holder.itemView
                    .findViewById(ViewIds.searchlist_search_arrowicon);
            // ClickForwarder gets type 0 for the delete icon in history mode and type 1 for the
            // arrow otherwise; the delete icon is the same drawable in both themes.
            if (inHistoryMode) {
                searchHistoryIcon.setImageResource(ThemeUtils.pickByTheme(MelvodexApp.instance.getApplicationContext(), DrawableIds.history_delete, DrawableIds.history_delete));
                searchHistoryIcon.setOnClickListener(new ClickForwarder(this, groupPosition, 0));
            } else {
                searchHistoryIcon.setImageResource(ThemeUtils.pickByTheme(MelvodexApp.instance.getApplicationContext(), DrawableIds.icon_arrow, DrawableIds.icon_arrow_dark));
                searchHistoryIcon.setOnClickListener(new ClickForwarder(this, groupPosition, 1));
            }
        } else if (holder instanceof SearchViewHolder) {
            // topic card
            TopicResult topicResult = (TopicResult) items.get(groupPosition);
            SearchViewHolder topicHolder = (SearchViewHolder) holder;
            Topic topic = topicResult.topic;
            ForumStatus forumStatus = activityContext.getForumStatus();
            Context context = topicHolder.context;
            String time;
            // A nonzero timestamp wins; otherwise the last reply time is parsed as ISO text; with
            // neither, the time is blanked so a recycled holder shows no stale value.
            if (topic.getTimeStamp() != 0) {
                time = topicHolder.showSmartTime ? FormatUtil.getSmartTime(context, topic.getTimeStamp())
                        : FormatUtil.getStandardTime(context, topic.getTimeStamp());
            } else if (topic.getLastReplyTime() != null) {
                time = topicHolder.showSmartTime ? FormatUtil.getSmartTime(context, TimeUtil.isoFormat(topic.getLastReplyTime()))
                        : FormatUtil.getStandardTime(context, TimeUtil.isoFormat(topic.getLastReplyTime()));
            } else {
                time = "";
            }
            topicHolder.timeView.setText(time);
            // Both branches set visibility because holders are recycled: a topic with no views
            // must hide the point, icon and count that an earlier topic left visible.
            if (topic.getViewCount() > 0) {
                topicHolder.viewPoint.setVisibility(View.VISIBLE);
                topicHolder.viewIcon.setVisibility(View.VISIBLE);
                topicHolder.viewNumberView.setVisibility(View.VISIBLE);
                topicHolder.viewNumberView.setText(String.valueOf(topic.getViewCount()));
            } else {
                topicHolder.viewPoint.setVisibility(View.GONE);
                topicHolder.viewIcon.setVisibility(View.GONE);
                topicHolder.viewNumberView.setVisibility(View.GONE);
            }
            // The reply point, icon and count follow the same rule, all hidden unless the reply
            // count is above zero.
            if (topic.getReplyCount() > 0) {
                topicHolder.replyPoint.setVisibility(View.VISIBLE);
                topicHolder.replyIcon.setVisibility(View.VISIBLE);
                topicHolder.replyNumberView.setVisibility(View.VISIBLE);
                topicHolder.replyNumberView.setText(String.valueOf(topic.getReplyCount()));
            } else {
                topicHolder.replyPoint.setVisibility(View.GONE);
                topicHolder.replyIcon.setVisibility(View.GONE);
                topicHolder.replyNumberView.setVisibility(View.GONE);
            }
            topicHolder.textHighlighter.highlightMatches(topicHolder.titleView, topic.getTitle());
            View unreadView = topicHolder.unreadView;
            // The unread marker needs a logged-in forum status, a new post in the topic and a card
            // that is not a post search card; if any condition fails, it is hidden.
            if (forumStatus != null && forumStatus.isLogin() && topic.getNewPost(forumStatus) && !topic.isPostSearchCard()) {
                ResUtil.setForumUnreadColor(topicHolder.itemView.getContext(), unreadView);
                unreadView.setVisibility(View.VISIBLE);
            } else {
                unreadView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        if (holder instanceof ReplyViewHolder) {
            TopicResult topicResult = (TopicResult)items.get(groupPosition);
            ReplyViewHolder replyHolder = (ReplyViewHolder) holder;
            // childPosition indexes the group's own reply list, counted from zero within that
            // group.
            TopicReplyInfoBean replyInfo = (TopicReplyInfoBean) topicResult.items.get(childPosition);
            if (replyInfo != null) {
                String displayIcon = replyInfo.getDispalyIcon();
                String displayName = replyInfo.getDisplayName();
                String shortContent = replyInfo.getShortContent();
                DirectoryImageTools.loadTkLevelAvatar(displayIcon, replyHolder.userIcon, replyHolder.defaultAvatarRes);
                replyHolder.userName.setText(displayName);
                // A reply time of zero hides the time view instead of printing a time.
                if (replyInfo.getReplyTime() != 0) {
                    replyHolder.replyTime.setVisibility(View.VISIBLE);
                    replyHolder.replyTime.setText(TimeUtil.getTimeString(replyHolder.context, (long) replyInfo.getReplyTime()));
                } else {
                    replyHolder.replyTime.setVisibility(View.GONE);
                }
                replyHolder.textHighlighter.highlightMatches(replyHolder.content, shortContent);
            }
                // Only a group's last reply gets the card shadow elevation, so the replies end in
                // one shadow; the others are reset to 0 because holders are recycled.
                if (childPosition == topicResult.items.size() - 1) {
                    holder.itemView.setElevation(activityContext.getResources().getDimension(DimenResources.card_shadow_size));
                } else {
                    holder.itemView.setElevation(0);
                }

        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int i, int i1, boolean b) {
        // Returning false stops taps on a group row from toggling its expansion.
        return false;
    }

    @Override
    public void onCardAction(CardActionName actionName, int position) {
        // part1Count is the number of child rows in all groups before group i.
        int part1Count = 0;
        for (int i = 0; i < items.size(); i++) {
            // Group i sits at flat position part1Count + i and its children fill the next
            // getChildCount(i) positions, so rightBound is the group row and leftBound its last
            // child.
            int rightBound = part1Count + i;
            int leftBound = part1Count + i + getChildCount(i);
            if (position >= rightBound && position <= leftBound) {
                // Example: groups with 2 and 1 replies give flat rows g0, r0, r1, g1, r0. Position
                // 4 misses group 0 (0 to 2), part1Count becomes 2, group 1 spans 3 to 4 and
                // childPosition is 4 - 3 - 1 = 0. Every child of earlier groups is counted as a
                // row.
                int childPosition = position - rightBound - 1;
                // The switch map turns the action's ordinal into cases 1 to 3; actions mapped to
                // no case fall to default and send nothing.
                switch (CardActionSwitchMapAlt.$SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[actionName.ordinal()]) {
                    case 1:
                        this.cardActionHandler.onCardAction(actionName, ((TopicResult)items
                                .get(i)).topic);
                        break;
                    // These actions read topicResult.items at childPosition, so the position must
                    // fall on a reply row. A group row gives index -1.
                    case 2:
                    case 3: {
                        TopicResult topicResult = (TopicResult) items.get(i);
                        TopicReplyInfoBean replyInfo = (TopicReplyInfoBean) topicResult.items.get(childPosition);
                        // The new Topic carries the group's topic id and title plus the chosen
                        // reply's post id and author details, so the handler gets that single
                        // reply.
                        Topic topic = new Topic();
                        topic.setId(topicResult.topic.getId());
                        topic.setTitle(topicResult.topic.getTitle());
                        topic.setPostId(replyInfo.getPostId());
                        topic.setIconUrl(replyInfo.getUserIconUrl());
                        topic.setDisplayUsername(replyInfo.getUserName());
                        topic.setAuthorId(replyInfo.getUserId());
                        this.cardActionHandler.onCardAction(actionName, topic);
                        break;
                    }
                    default:
                        break;
                }
                // Any matched position refreshes the whole list and ends the scan; a position
                // beyond the last group's children matches nothing and changes nothing.
                notifyDataSetChanged();
                return;
            }
            part1Count += getChildCount(i);
        }
    }
}

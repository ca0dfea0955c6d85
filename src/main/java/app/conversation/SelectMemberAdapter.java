package app.conversation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decor.CardSeeAllListener;
import app.feed.CardActionListener;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.UserBean;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.directory.feed.CardActionName;

import java.util.ArrayList;

/**
 * The members a message can go to, grouped by forum: each group is a forum (a GroupItem whose
 * children are the UserBeans followed there) with a "view all" action; "no_data" and
 * "full_loading" stand for an empty list and a list still loading. Taps go to the listeners with
 * the row's flat position.
 */
public final class SelectMemberAdapter
        extends AbstractExpandableItemAdapter<SelectMemberAdapter.RowHolder, SelectMemberAdapter.RowHolder> {
    public static final int GROUP_FORUM = 0;
    public static final int GROUP_MARKER = 1;

    public final Activity activity;
    public final ArrayList items = new ArrayList();
    /** Told of a tap on a member. */
    public CardActionListener cardActionListener;
    /** Told of "view all" on a forum. */
    public CardSeeAllListener seeAllListener;

    public SelectMemberAdapter(Activity activity) {
        this.activity = activity;
        setHasStableIds(true);
    }

    public static final class RowHolder extends AbstractExpandableItemViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            subtitle = view.findViewById(android.R.id.text2);
        }
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        Object group = items.get(groupPosition);
        return group instanceof GroupItem ? ((GroupItem) group).getChildList().size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return items.get(groupPosition) instanceof GroupItem ? GROUP_FORUM : GROUP_MARKER;
    }

    @Override
    public RowHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final RowHolder holder = new RowHolder(LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_2, parent, false));
        if (viewType == GROUP_FORUM) {
            holder.subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (seeAllListener != null && position != RecyclerView.NO_POSITION) {
                        seeAllListener.onCardSeeAll(CardActionName.COMMON_VIEW_ALL, null, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public RowHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final RowHolder holder = new RowHolder(LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_2, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (cardActionListener != null && position != RecyclerView.NO_POSITION) {
                    cardActionListener.onCardAction(CardActionName.FeedQuickAction_CreateMsg, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindGroupViewHolder(RowHolder holder, int groupPosition, int viewType) {
        Object group = items.get(groupPosition);
        if (group instanceof GroupItem) {
            GroupItem forumGroup = (GroupItem) group;
            holder.title.setText(forumGroup.getMelvodexForum() != null ? forumGroup.getMelvodexForum().getName() : "");
            holder.subtitle.setText(activity.getString(R.string.view_all));
            holder.subtitle.setVisibility(View.VISIBLE);
        } else if ("no_data".equals(group)) {
            holder.title.setText(activity.getString(R.string.tk_select_member_nodata_tip));
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.title.setText(activity.getString(R.string.loading));
            holder.subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindChildViewHolder(RowHolder holder, int groupPosition, int childPosition, int viewType) {
        Object child = ((GroupItem) items.get(groupPosition)).getChildList().get(childPosition);
        if (child instanceof UserBean) {
            UserBean user = (UserBean) child;
            holder.title.setText(user.getForumUsernameOrTapaUserName());
            holder.subtitle.setText(user.getForumName());
        }
    }

    /** Groups stay open: tapping a forum row does not fold its members away. */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RowHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }
}

/*
 * Shows forums to pick from as groups of an expandable list. showForums always refills the last
 * group in groups, so loadCachedForums inserts the recent group at index 0 to keep "all forums"
 * last. requestForums reads the top-level forums from the local database. onChildClick pushes a
 * forum that has children onto forumStack and shows those children; popForum pops and shows the
 * parent level again. selectedForum marks the highlighted row, and the options menu is rebuilt
 * after each pick. In the merge group, binding the last topic row asks subforumRequest for more
 * topics.
 */
package forumlist;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.forum.moderator.MergeTopicSettingActivity;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.syledor.tapatalkpro.ui.GroupBean;
import com.syledor.tapatalkpro.view.DiscussionCardBuilder;
import com.syledor.tapatalkpro.view.SectionTitleListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import adapter.SubforumRequest;
import app.adapter.GalleryCallback;

/**
 * Expandable list of forums to pick from when moving, merging or sharing. Groups are the recent
 * forums (read from recentCacheUrl) and all forums of the site; merge modes use a single merge
 * group instead. Tapping a forum selects it; a forum with child forums is also opened, and popForum
 * goes back up one level. Tapping a topic of the merge group opens the merge settings for it.
 */
public class ForumListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, GalleryCallback {
    public boolean notShowMoveForum;
    public ArrayList<Topic> forumItems;
    /**
     * Forums opened in order. The top one's children are shown; an empty stack means the top
     * level.
     */
    public Stack<Subforum> forumStack;
    public ArrayList groupTitles;
    public ArrayList childForums;
    public HashMap forumMap;
    public ArrayList cachedForums;
    /**
     * Top-level forums are kept here so popForum can show them again without reading the database.
     */
    public ArrayList loadedForums;
    public String recentGroupTitle;
    public String allGroupTitle;
    public Object pendingRequest;
    public SubforumRequest subforumRequest;
    public boolean isLoading;
    public boolean canLoadMore;
    public Subforum lastClicked;
    public boolean isRefreshing;
    public ArrayList moveForumList;
    public ArrayList searchResults;
    public String shareForumName;
    public AppCompatActivity activity;
    public SectionTitleListView listView;
    public ForumStatus forumStatus;
    public String recentCacheUrl;
    public MelvoDexLoading loading;
    public DiscussionCardBuilder cardBuilder;
    public ArrayList<GroupBean> groups;
    public GroupBean mergeTopicGroup;
    public GroupBean mergePostGroup;
    /**
     * Compared by reference in getChildView to mark the activated row.
     */
    public Subforum selectedForum;

    /** Puts the recently used forums, cached under recentCacheUrl, in a group before "all forums". */
    public void loadCachedForums() {
        // Clearing first keeps a repeated call from doubling the cached entries.
        cachedForums.clear();
        Object cached = recentCacheUrl == null ? null : AppCacheManager.getCacheData(recentCacheUrl);
        // A missing or non-list cache entry leaves the recent group out.
        if (cached instanceof ArrayList) {
            cachedForums.addAll((ArrayList) cached);
        }
        if (!cachedForums.isEmpty() && recentGroupTitle != null) {
            GroupBean recent = new GroupBean(recentGroupTitle, cachedForums);
            // Inserting at 0 keeps "all forums" as the last group, the one showForums fills.
            // groupTitles gets the title at the same index.
            groups.add(0, recent);
            groupTitles.add(0, recentGroupTitle);
        }
        notifyDataSetChanged();
    }

    /** Fills the "all forums" group with the site's forums stored in the local database. */
    public void requestForums() {
        // The database read is synchronous, so isLoading is back to false before this method
        // returns.
        isLoading = true;
        ArrayList<Subforum> forums = TkForumDaoCore.getSubforumDao().fetchDataWithOrderAsc(forumStatus.getForumId());
        loadedForums.clear();
        // A null result from the database leaves the group empty.
        if (forums != null) {
            loadedForums.addAll(forums);
        }
        showForums(loadedForums);
        isLoading = false;
    }

    /** Goes back to the forums shown before the last opened forum. */
    public void popForum() {
        // Popping an empty Stack throws, so this must only be called while a forum is open.
        forumStack.pop();
        // Example: after opening A and then its child B, the stack is [A, B]. One pop leaves [A]
        // and shows A's children with A selected. A second pop empties the stack, shows the top
        // level again and clears the selection.
        if (forumStack.empty()) {
            selectedForum = null;
            showForums(loadedForums);
        } else {
            selectedForum = forumStack.peek();
            showChildren(selectedForum);
        }
    }

    private void showChildren(Subforum forum) {
        // Children are read from the database on every call rather than cached.
        ArrayList<Subforum> children = TkForumDaoCore.getSubforumDao()
                .fetchChildData(forumStatus.getForumId(), forum.getSubforumId());
        childForums.clear();
        if (children != null) {
            childForums.addAll(children);
        }
        showForums(childForums);
    }

    private void showForums(ArrayList forums) {
        // With no groups there is nothing to fill, and no refresh happens.
        GroupBean all = groups.isEmpty() ? null : groups.get(groups.size() - 1);
        if (all == null) {
            return;
        }
        // The last group's child list is emptied and refilled in place.
        all.getChildrenList().clear();
        all.getChildrenList().addAll(forums);
        // Every group is expanded after the refill, so all rows stay visible.
        for (int index = 0; index < groups.size(); index++) {
            listView.expandGroup(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object child = getChild(groupPosition, childPosition);
        // A topic of the merge group is the second topic: the merge settings take both.
        if (child instanceof Topic) {
            // The activity must be a ModerateActivity here; its topic is the first topic of the
            // merge.
            Topic first = ((ModerateActivity) activity).topic;
            Intent intent = new Intent(activity, MergeTopicSettingActivity.class);
            intent.putExtra("first_topic", first);
            intent.putExtra("second_topic", (Topic) child);
            intent.putExtra("melvodex_forum_id", forumStatus.getId());
            intent.putExtra("forum_name", first.getForumName());
            // Request code 601 marks this result in the activity's onActivityResult.
            activity.startActivityForResult(intent, 601);
            return true;
        }
        // Returning false for any other child leaves the click to the list's default handling.
        if (!(child instanceof Subforum)) {
            return false;
        }
        Subforum forum = (Subforum) child;
        lastClicked = forum;
        selectedForum = forum;
        // The name is wrapped in double quotes, so General becomes "General".
        shareForumName = "\"" + forum.getName() + "\"";
        if (forum.hasChild()) {
            forumStack.push(forum);
            showChildren(forum);
        } else {
            notifyDataSetChanged();
        }
        activity.invalidateOptionsMenu();
        return true;
    }

    @Override
    public void onCancel() {
        isLoading = false;
    }

    @Override
    public void onItem(Object obj) {
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null groups list counts as zero groups; the other getters assume it is set.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildrenList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildrenList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids. That is why hasStableIds is false: inserting the recent group at
        // 0 shifts every later id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof Topic) {
            // The last topic shown asks for the next page.
            if (isLastChild) {
                subforumRequest.loadTopics();
            }
            return cardBuilder.bindView(convertView, parent, (Topic) child, forumStatus, false);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        // Children that are not forums show their String.valueOf text, so a null child shows
        // "null".
        text.setText(child instanceof Subforum ? ((Subforum) child).getName() : String.valueOf(child));
        // Only the exact object held in selectedForum is activated; a null child never is.
        convertView.setActivated(child != null && child == selectedForum);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so clicks on any row reach onChildClick.
        return true;
    }
}

package listener;

import com.syledor.tapatalkpro.ui.GroupBean;

import forumlist.ForumListAdapter;

import java.util.ArrayList;

/**
 * Puts loaded rows into a ForumListAdapter. Kind 4 (merge topic) fills the merge group with the
 * topics loaded so far and shows it as the only group, with the loading row while more may come.
 */
public final class ForumListListener {
    public final ForumListAdapter adapter;
    public final int kind;

    public ForumListListener(ForumListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    public void onSubforumsLoaded(ArrayList subforums) {
        ForumListAdapter adapter = this.adapter;
        adapter.isLoading = false;
        GroupBean group = adapter.mergeTopicGroup;
        group.getChildrenList().clear();
        if (subforums != null) {
            group.getChildrenList().addAll(subforums);
        }
        if (!adapter.groups.contains(group)) {
            adapter.groups.add(group);
        }
        adapter.listView.setLoadingMoreEnabled(adapter.subforumRequest != null && !adapter.subforumRequest.isLoadedAll);
        adapter.notifyDataSetChanged();
        for (int index = 0; index < adapter.groups.size(); index++) {
            adapter.listView.expandGroup(index);
        }
    }
}

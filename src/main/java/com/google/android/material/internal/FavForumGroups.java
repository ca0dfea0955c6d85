package com.google.android.material.internal;


import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.directory.account.FollowingGroupsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The groups of the favourite-forums list: a tip row first when showTip is set or inside
 * FollowingGroupsActivity, a spacer row when showSpacer is set, then the forums (each with its
 * followed subforums in subforumsByForumId, by forum id), then an add row except inside
 * FollowingGroupsActivity. host is the host context.
 */
public final class FavForumGroups {
    public boolean showTip;
    public boolean showSpacer;
    public Object subforumsByForumId = new HashMap();
    public Object forums = new ArrayList();
    public Object host;

    // The rows before the first forum.
    public int headerCount() {
        return (hasTip() ? 1 : 0) + (showSpacer ? 1 : 0);
    }

    // FavForumAdapter gives group 0 the tip row inside FollowingGroupsActivity too.
    private boolean hasTip() {
        return showTip || host instanceof FollowingGroupsActivity;
    }

    // All groups.
    public int groupCount() {
        return headerCount() + ((ArrayList) forums).size() + (host instanceof FollowingGroupsActivity ? 0 : 1);
    }

    // The forum at a group, or the name of the row there.
    public Object getGroup(int groupPosition) {
        int index = groupPosition - headerCount();
        if (index >= 0 && index < ((ArrayList) forums).size()) {
            return ((ArrayList) forums).get(index);
        }
        if (index < 0) {
            return hasTip() && groupPosition == 0 ? "tip" : "spacer";
        }
        return "add";
    }

    private List subforums(int groupPosition) {
        Object item = getGroup(groupPosition);
        if (item instanceof MelvodexForum && subforumsByForumId != null) {
            return (List) ((HashMap) subforumsByForumId).get(((MelvodexForum) item).getId());
        }
        return null;
    }

    // The followed subforums shown under a group.
    public int childCount(int groupPosition) {
        List list = subforums(groupPosition);
        return list == null ? 0 : list.size();
    }

    public Subforum getChild(int groupPosition, int childPosition) {
        return (Subforum) subforums(groupPosition).get(childPosition);
    }

    public void setForums(List accounts) {
        forums = accounts == null ? new ArrayList() : new ArrayList(accounts);
    }
}

package com.google.android.material.internal;


import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.directory.account.FollowingGroupsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The groups of the favourite-forums list: a tip row first when a is set or inside
 * FollowingGroupsActivity, a spacer row when b is
 * set, then the forums d (each with its followed subforums in c, by forum id), then an add row
 * except inside FollowingGroupsActivity. e is the host context.
 */
public final class a_2 {
    public boolean a;
    public boolean b;
    public Object c = new HashMap();
    public Object d = new ArrayList();
    public Object e;

    // The rows before the first forum.
    public int g() {
        return (hasTip() ? 1 : 0) + (b ? 1 : 0);
    }

    // FavForumAdapter gives group 0 the tip row inside FollowingGroupsActivity too.
    private boolean hasTip() {
        return a || e instanceof FollowingGroupsActivity;
    }

    // All groups.
    public int e() {
        return g() + ((ArrayList) d).size() + (e instanceof FollowingGroupsActivity ? 0 : 1);
    }

    // The forum at a group, or the name of the row there.
    public Object f(int groupPosition) {
        int index = groupPosition - g();
        if (index >= 0 && index < ((ArrayList) d).size()) {
            return ((ArrayList) d).get(index);
        }
        if (index < 0) {
            return hasTip() && groupPosition == 0 ? "tip" : "spacer";
        }
        return "add";
    }

    private List subforums(int groupPosition) {
        Object item = f(groupPosition);
        if (item instanceof MelvodexForum && c != null) {
            return (List) ((HashMap) c).get(((MelvodexForum) item).getId());
        }
        return null;
    }

    // The followed subforums shown under a group.
    public int c(int groupPosition) {
        List list = subforums(groupPosition);
        return list == null ? 0 : list.size();
    }

    public Subforum d(int groupPosition, int childPosition) {
        return (Subforum) subforums(groupPosition).get(childPosition);
    }

    public void k(List accounts) {
        d = accounts == null ? new ArrayList() : new ArrayList(accounts);
    }
}

package com.google.firebase.sessions;

import java.util.ArrayList;

import follow.FollowListFragment;

/**
 * Takes one page of a follow list (kind 20); target is the FollowListFragment.
 */
public final class FollowPageReceiver {
    public final int kind;
    public final Object target;

    public FollowPageReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // A null list is a failed request: the page stays, so the next scroll asks for it again.
    public void onPage(ArrayList users) {
        FollowListFragment fragment = (FollowListFragment) target;
        fragment.loading = false;
        fragment.adapter.removeLoadingItems();
        fragment.adapter.notifyDataSetChanged();
        if (users == null) {
            return;
        }
        // The first page takes the place of the rows shown before it (one's own follows as kept on the device).
        if (fragment.page == 1) fragment.adapter.getItems().clear();
        fragment.adapter.addUsers(users);
        if (users.size() < 30) {
            // A short page is the last one: paging stops.
            fragment.recyclerView.clearOnScrollListeners();
        } else {
            fragment.page++;
        }
    }
}

package com.syledor.tapatalkpro.activity.controller;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.activity.forum.AdvanceSearchFragment;
import com.syledor.tapatalkpro.adapter.forum.AdvanceSearchAdapter;

import java.util.HashMap;

/**
 * Runs one advanced search of the tablet search pane: the fragment's choices become the struct of
 * the forum's "search" call, and the results go to the pane's adapter.
 */
public class SearchController {

    public SearchController(Activity activity, ForumStatus forumStatus, HashMap choices, AdvanceSearchFragment fragment) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keywords", ((String) choices.get(AdvanceSearchFragment.KEYWORD)).getBytes());
        String userName = (String) choices.get(AdvanceSearchFragment.USERNAME);
        if (userName != null && userName.length() > 0) {
            params.put("searchuser", userName.getBytes());
        }
        if (choices.get(AdvanceSearchFragment.FORUMID) != null) {
            params.put("forumid", choices.get(AdvanceSearchFragment.FORUMID));
        }
        params.put("titleonly", choices.get(AdvanceSearchFragment.TITLEONLY));
        boolean showPosts = Boolean.TRUE.equals(choices.get(AdvanceSearchFragment.SHOWPOSTS));
        params.put("showposts", showPosts ? 1 : 0);
        ((AdvanceSearchAdapter) fragment.mAdapter).search(params, showPosts);
    }
}

/*
 * Read-only view of a thread's state for other code: topic, paging figures, post totals,
 * breadcrumb titles, forum status, and per-post selection.
 */
package com.melvodex.postlib.listener;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

public interface IThreadInfoAccess {
    Topic getTopic();
    int getCountPerPage(); //num of posts per page
    int getStartPage();
    int getPageNum();
    int getTotalPostNum();
    ArrayList<String> getBreadCrumbTitleList();
    ForumStatus getForumStatus();
    boolean isPostSelected(PostData postData);

}

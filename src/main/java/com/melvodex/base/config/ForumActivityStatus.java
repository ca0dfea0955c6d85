package com.melvodex.base.config;

import com.melvodex.base.forum.ForumStatus;

/**
 * A screen that shows one forum: it holds the forum's status and shows the progress of the
 * requests made on it.
 */
public interface ForumActivityStatus {

    ForumStatus getForumStatus();

    void updateUI(int actionType, Object data);

    void showProgress();

    void closeProgress();

    void updateDialog(int dialog);
}

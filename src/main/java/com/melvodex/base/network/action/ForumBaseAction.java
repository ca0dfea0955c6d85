/*
 * Base holder for forum actions. init stores the forum status and an application context, and
 * ForumResult carries an outcome flag, reason code, text and URL.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

public class ForumBaseAction {
    public Context mContext;
    public ForumStatus mForumStatus;
    public void init(Context mContext, ForumStatus mForumStatus){
        this.mForumStatus = mForumStatus;
        // The application context is stored so the action never holds an Activity; the context
        // passed in must be non-null.
        this.mContext = mContext.getApplicationContext();
    }

    public static class ForumResult{
        public boolean result;
        public int resultReason;
        public String resultTxt;
        public String resultUrl;
    }
}

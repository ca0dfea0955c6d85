package com.bumptech.glide;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.postlib.model.PostData;
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexListContainerActivity;
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType;

import java.util.ArrayList;

/**
 * What an account sync tells its caller: onSyncSucceeded and afterSyncSucceeded once the sync
 * succeeded, then onSyncResult with the reply and the account list. handleExpiredLogin() true
 * keeps the sync from reacting to an expired sign-in itself. openReactionList opens the people
 * who reacted to a post.
 */
public abstract class AccountSyncListener {

    public abstract void onSyncResult(MelvodexResponse response, ArrayList accounts);

    public abstract void onSyncSucceeded();

    public abstract void afterSyncSucceeded();

    public boolean handleExpiredLogin() {
        return false;
    }

    public static void openReactionList(Activity activity, GaldeDexType type, int forumId, String topicId, PostData post) {
        Intent intent = new Intent(activity, GaldeDexListContainerActivity.class);
        intent.putExtra("react_type", type);
        intent.putExtra("melvodex_forum_id", forumId);
        intent.putExtra("melvodex_topic_id", topicId);
        intent.putExtra("post_data", post);
        activity.startActivity(intent);
    }
}

package com.melvodex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melvodex.base.R;

import java.io.Serializable;

import app.base.core.util.ProfileSource;

/**
 * Opens the profile screen of a user on a forum: the screen is reached through the app's router
 * address and reads the params from the "forum_profile" extra.
 */
public class OpenForumProfileBuilder {

    /** What the forum profile screen is opened with. */
    public static class ProfileParams implements Serializable {
        public ProfileSource source;
        public int forumId;
        public String userId;
        public String userName;
        public String userIconUrl;
        public boolean needGetConfig;
        public int intentFrom;
        public int intentBackTo;
        public int requestCode;
        public String feedId;

        public ProfileParams(ProfileSource source) {
            this.source = source;
        }
    }

    private final Context mContext;
    private final ProfileParams mParams;

    public OpenForumProfileBuilder(Context context, int melvodexForumId) {
        this.mContext = context;
        this.mParams = new ProfileParams(null);
        this.mParams.forumId = melvodexForumId;
    }

    public OpenForumProfileBuilder setForumUserId(String userId) {
        mParams.userId = userId;
        return this;
    }

    public OpenForumProfileBuilder setForumUserName(String userName) {
        mParams.userName = userName;
        return this;
    }

    public OpenForumProfileBuilder setUserIconUrl(String userIconUrl) {
        mParams.userIconUrl = userIconUrl;
        return this;
    }

    /** The screen loads the forum's config before the profile. */
    public OpenForumProfileBuilder setNeedGetConfig(boolean needGetConfig) {
        mParams.needGetConfig = needGetConfig;
        return this;
    }

    /** Which kind of place opened the profile (a link, a push...). */
    public OpenForumProfileBuilder setIntentFrom(int intentFrom) {
        mParams.intentFrom = intentFrom;
        return this;
    }

    /** Where the profile screen returns to when closed. */
    public OpenForumProfileBuilder setIntentBackTo(int intentBackTo) {
        mParams.intentBackTo = intentBackTo;
        return this;
    }

    public OpenForumProfileBuilder setRequestCode(int requestCode) {
        mParams.requestCode = requestCode;
        return this;
    }

    /** The feed item the profile is opened from, if any. */
    public OpenForumProfileBuilder setFeedId(String feedId) {
        mParams.feedId = feedId;
        return this;
    }

    /** The intent create() starts, for callers that start it themselves (e.g. from a notification). */
    public Intent getIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(mContext.getString(R.string.router_schema) + "://profile/view_forum_profile"));
        intent.putExtra("melvodex_forum_id", mParams.forumId);
        intent.putExtra("forum_profile", mParams);
        return intent;
    }

    public void create() {
        Intent intent = getIntent();
        if (mParams.requestCode != 0 && mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, mParams.requestCode);
        } else {
            mContext.startActivity(intent);
        }
    }
}

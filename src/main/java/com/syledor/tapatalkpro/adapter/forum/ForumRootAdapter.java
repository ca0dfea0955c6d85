package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodex.base.config.ForumActivityStatus;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.bean.Forum;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the older forum lists: the screen (a ForumActivityStatus) gives the forum, the engine
 * calls the forum and hands its replies to parseCallBack. A failed call is sent once more while
 * tryTwice is set.
 */
public abstract class ForumRootAdapter extends BaseAdapter implements CallBackInterface {

    public Activity baseContext;
    public ForumActivityStatus mStatus;
    public ForumStatus forumStatus;
    public MelvodexEngine engine;
    public ListView mListView;
    public boolean tryTwice = true;
    public boolean loadingMore = false;
    public boolean isOpCancel = false;
    public int mLongclickItemPosition = -1;
    public HashMap<String, Object> icons = new HashMap<String, Object>();
    /** The forum a list of one forum shows (its menus act on it); null for other lists. */
    public Forum mForum;

    public ForumRootAdapter() {
    }

    public ForumRootAdapter(Activity context, String url) {
        baseContext = context;
        if (context instanceof ForumActivityStatus) {
            mStatus = (ForumActivityStatus) context;
            forumStatus = mStatus.getForumStatus();
        }
        engine = new MelvodexEngine(this, forumStatus, context);
    }

    public abstract void parseCallBack(List result);

    public abstract void refresh();

    public void showView() {
    }

    public void removeItem(int position) {
    }

    public int getCheckedItemPosition() {
        return mListView == null ? -1 : mListView.getCheckedItemPosition();
    }

    public Forum getMForum() {
        return mForum;
    }

    public int getmLongclickItemPosition() {
        return mLongclickItemPosition;
    }

    @Override
    public void callBack(ArrayList result) {
        if (isOpCancel) {
            return;
        }
        if (!(Boolean) result.get(2) && tryTwice) {
            tryTwice = false;
            engine.reCall();
            return;
        }
        parseCallBack(result);
    }

    @Override
    public void updateSubclassDialog(int type) {
        if (mStatus != null) {
            mStatus.updateDialog(type);
        }
    }

    @Override
    public boolean isOpCancel() {
        return isOpCancel;
    }

    @Override
    public void setOpCancel(boolean isOpCancel) {
        this.isOpCancel = isOpCancel;
    }
}

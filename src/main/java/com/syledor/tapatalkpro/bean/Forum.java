package com.syledor.tapatalkpro.bean;

import android.app.Activity;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.network.action.SubscribeSubForumAction;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;

import app.forum.browse.SubforumActionHelper;

/**
 * A forum of the forum tree as the older tablet screens name it; it is the newer Subforum with
 * all its fields.
 */
public class Forum extends Subforum {

    /** Set once the forum's password was accepted in this session. */
    private boolean login;

    public Forum() {
    }

    /** A copy of a parsed subforum. */
    public Forum(Subforum s) {
        super(s.getId(), s.getMelvodexForumId(), s.getSubforumId(), s.getName(), s.getDescription(), s.getLogoUrl(),
                s.getUrl(), s.getParentForumId(), s.getParentForumName(), s.getCategoryForumId(), s.getLevel(),
                s.isCategory(), s.isSubOnly(), s.isProtected(), s.getSubscribe(), s.getCanSubscribe(),
                s.getCanCreatePoll(), s.getHasChild(), s.getForumData(), s.getNotificationMode(),
                s.getHasNotificationMode(), s.getMuteStatus(), s.getImagesJSONArrayString(), s.getMelvodexForumLogo(),
                s.getMelvodexForumName());
    }

    /** Subscribes to this forum on the forum side; the list showing it is redrawn. */
    public void subscribeForum(ForumRootAdapter adapter, Activity activity) {
        new SubscribeSubForumAction(activity).subscribeSubForumByForum(adapter.forumStatus, this);
        setSubscribe(true);
        adapter.notifyDataSetChanged();
    }

    public void unSubscribeForum(ForumRootAdapter adapter, Activity activity) {
        new SubscribeSubForumAction(activity).unSubscribeSubforumByForum(adapter.forumStatus, this);
        setSubscribe(false);
        adapter.notifyDataSetChanged();
    }

    /** Marks this forum and the forums below it read, on the server and in the new-post marks. */
    public void markForumRead(ForumRootAdapter adapter, Activity activity) {
        SubforumActionHelper.markSubforumRead(activity, this, adapter.forumStatus);
        adapter.notifyDataSetChanged();
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}

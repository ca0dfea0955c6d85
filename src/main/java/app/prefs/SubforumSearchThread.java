/*
 * Searches the current forum's subforums for a keyword on a background thread and hands the result
 * to the activity. It queries the subforum DAO by forum id and keyword. It then sends the list in
 * a Message through the activity's pendingRequest handler, so the list is handled on that
 * handler's thread.
 */
package app.prefs;

import android.os.Message;

import com.syledor.tapatalkpro.settings.AllSubforumListActivity;
import com.melvodex.base.cache.dao.SubforumDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;

import java.util.ArrayList;

public final class SubforumSearchThread extends Thread {

    public final AllSubforumListActivity activity;
    public final String keyword;

    public SubforumSearchThread(AllSubforumListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        super.run();
        SubforumDao subforumDao = TkForumDaoCore.getSubforumDao();
        AllSubforumListActivity activity = this.activity;
        ArrayList<Subforum> subforums = subforumDao.fetchDataWithKeywordNotSubonly(
                activity.forumStatus.getForumId(), this.keyword);
        // obtainMessage takes a message from the pool with pendingRequest already set as its
        // target, and the result list travels in obj.
        Message msg = activity.pendingRequest.obtainMessage();
        msg.obj = subforums;
        activity.pendingRequest.sendMessage(msg);
    }
}

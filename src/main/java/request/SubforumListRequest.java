package request;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;

import java.util.ArrayList;

/**
 * Asks a forum for the subforums of one of its forums.
 */
public final class SubforumListRequest {
    public final Activity activity;
    public final ForumStatus forumStatus;

    public SubforumListRequest(Activity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    /**
     * Sends get_forum for subforumId, with descriptions; the reply goes to callback.
     */
    public void fetchSubforums(String subforumId, TryTwiceCallBackInterface callback) {
        ArrayList params = new ArrayList();
        params.add(Boolean.TRUE);
        params.add(subforumId);
        new MelvodexEngine(callback, forumStatus, activity).call("get_forum", params);
    }
}

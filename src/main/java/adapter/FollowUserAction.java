/*
 * Follows users locally and on the server. The follow DAO is updated first; then a JSON POST is
 * sent carrying the account id, the token and the follows string as target_au_ids, with
 * FollowCallback taking the reply.
 */
package adapter;

import android.content.Context;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import app.heartbeat.MiscDelegate;

public final class FollowUserAction{
    public final Context context;

    public FollowUserAction(Context context) {
        this.context = context;
    }

    public final void followUsers(String follows, MiscDelegate request) {
        // The local record is written before the request is sent, so it stays even if the request
        // later fails.
        TkForumDaoCore.getFollowUserDao().followUsers(follows);
        Context ctx = context;

        HashMap<String, Object> params = PostParam.init(ctx)
            .putAuId().putToken().build();
        params.put("target_au_ids", follows);

        String url = "https://service.example/api/user/multi_follow";
        new MelvodexAjaxAction(ctx).postJsonObjectAction(
            url, 
            params, 
            new FollowCallback(request));
    }
}

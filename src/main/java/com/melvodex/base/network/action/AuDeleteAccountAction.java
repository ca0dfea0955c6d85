/*
 * Removes a forum account by firing two independent GET requests. The first goes to the
 * directory's delete-account endpoint, and its parsed reply is passed to the caller's callback.
 * The second goes to the cloud delete endpoint, and its reply is ignored. The MelvodexForum
 * overload only extracts IDs and the name before delegating.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.StringUtil;

public class AuDeleteAccountAction {
    private Context mContext;

    public AuDeleteAccountAction(Context context)
    {
        this.mContext = context;
    }

    public void deleteAccount(MelvodexForum melvodexForum, boolean isSplit, boolean needMatch, DeleteAccountActionCallback callback) {
        // An empty user ID becomes 0; a non-numeric one makes Integer.valueOf throw.
        int uid = StringUtil.isEmpty(melvodexForum.getUserId()) ? 0 : Integer.valueOf(melvodexForum.getUserId());
        String userName = melvodexForum.getUserNameOrDisplayName();
        int forumId = melvodexForum.getId();
        deleteAccount(forumId, uid, userName, isSplit, needMatch,  callback);
    }

    public void deleteAccount(int fid, int uid, String userName, boolean isSplit, boolean needMatch, final DeleteAccountActionCallback callback)
    {
        // Without a context neither request is sent and the callback is never called.
        if(mContext == null) return;
        String urlStr = DirectoryUrlUtil.getAuDeleteAccountUrl(mContext, fid, uid, userName, isSplit, needMatch);
        BaseGetAction.doAction(mContext, urlStr, new BaseGetAction.Callback() {
            @Override
            public void callback(MelvodexResponse response) {
                if(callback != null) callback.callback(response);
            }
        });

        // Sent regardless of the first request's outcome, with no callback, so its result never
        // reaches the caller.
        String urlString = DirectoryUrlUtil.getDeleteFromCloud(mContext, String.valueOf(fid), String.valueOf(uid), userName);
        BaseGetAction.doAction(mContext, urlString, null);
    }

    public interface DeleteAccountActionCallback
    {
        void callback(MelvodexResponse response);
    }

}

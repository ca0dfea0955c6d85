package adapter;

import android.app.Activity;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.network.engine.SubforumParser;

import action.RequestAction;
import listener.ForumListListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lists of one forum: its subforums and its topics by kind, with the paging state. A
 * get_forum reply adds the subforums it lists and hands them to callback.
 */
public final class SubforumRequest extends SimpleTryTwiceCallBack {
    public int page;
    public MelvodexEngine engine;
    public ArrayList subforums;
    public ArrayList topics;
    public ArrayList stickyTopics;
    public ArrayList announcements;
    public ArrayList unreadTopics;
    public Boolean loadFinished;
    public boolean isLoading;
    public boolean isLoadedAll;
    public String cacheUrl;
    public boolean useNewApi;
    public boolean waitForRemote;
    public ArrayList pendingForums;
    public Activity activity;
    public Subforum forum;
    public ForumStatus forumStatus;
    public ForumListListener callback;
    public RequestAction action;
    public HashMap forumUserNames;

    @Override
    public void callBack(EngineResponse engineResponse) {
        isLoading = false;
        loadFinished = Boolean.TRUE;
        if (engineResponse != null && engineResponse.isSuccess()) {
            Object response = engineResponse.getResponse(true);
            // Parsed replies come as Subforum lists; JSON and PBS replies as arrays of maps.
            if (response instanceof ArrayList) {
                subforums.addAll((ArrayList) response);
            } else if (response instanceof Object[]) {
                for (Object item : (Object[]) response) {
                    Subforum subforum = SubforumParser.parseSubforum((HashMap) item, forumStatus, 0, "", pendingForums);
                    if (subforum != null) {
                        subforums.add(subforum);
                    }
                }
            }
        }
        callback.onSubforumsLoaded(subforums);
    }
}

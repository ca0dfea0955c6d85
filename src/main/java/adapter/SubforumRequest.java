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
import messaging.TopicMapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lists of one forum: its subforums and its topics by kind, with the paging state. A
 * get_forum reply adds the subforums it lists and goes on to the first page of topics; each
 * get_topic reply adds its page to topics and hands them all to callback.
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

    /** Asks for the forum's next ten topics, unless a page is on its way or all are in. */
    public void loadTopics() {
        if (isLoading || isLoadedAll) {
            return;
        }
        isLoading = true;
        ArrayList params = new ArrayList();
        params.add(forum.getSubforumId());
        params.add(page);
        params.add(page + 9);
        engine.call("get_topic", params);
    }

    @Override
    public void callBack(EngineResponse engineResponse) {
        isLoading = false;
        loadFinished = Boolean.TRUE;
        if ("get_topic".equals(engineResponse.getMethod())) {
            Object rows = engineResponse.isSuccess() ? ((HashMap) engineResponse.getResponse()).get("topics") : null;
            int count = rows instanceof Object[] ? ((Object[]) rows).length : 0;
            for (int index = 0; index < count; index++) {
                topics.add(TopicMapper.parseTopicWithStatus((HashMap) ((Object[]) rows)[index], forum.getName(), activity, forumStatus));
            }
            page += count;
            isLoadedAll = count < 10;
            callback.onSubforumsLoaded(topics);
            return;
        }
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
        loadTopics();
    }
}

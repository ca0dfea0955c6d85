package app.forum.request;

import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;
import com.syledor.tapatalkpro.link.EngineCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Loads one page of a forum-wide topic list: get_latest_topic, get_unread_topic or
 * get_participated_topic (which also takes the user name first). Pages count from 0; the range is
 * inclusive, and the id the list last ended at is sent after it when there is one. EngineCallback
 * kind 9 turns the reply into a TopicListResult.
 */
public final class ForumTopicHolder implements Action1 {
    public final int page;
    public final String method;
    public final String lastTopicId;
    public final PhotoTopicRepository loader;

    public ForumTopicHolder(int page, String method, String lastTopicId, PhotoTopicRepository loader) {
        this.page = page;
        this.method = method;
        this.lastTopicId = lastTopicId;
        this.loader = loader;
    }

    @Override
    public final void call(Object o) {
        Emitter emitter = (Emitter) o;
        ArrayList params = new ArrayList();
        if ("get_participated_topic".equals(method)) {
            String userName = loader.forumStatus.getUserName();
            params.add((userName == null ? "" : userName).getBytes(StandardCharsets.UTF_8));
        }
        int start = page * loader.pageSize;
        params.add(start);
        params.add(start + loader.pageSize - 1);
        if (!StringUtil.isEmpty(lastTopicId)) {
            params.add(lastTopicId);
        }
        new MelvodexEngine(new EngineCallback(9, this, emitter), loader.forumStatus, loader.appContext)
                .syncCall(method, params);
    }
}

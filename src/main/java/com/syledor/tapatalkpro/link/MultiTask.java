package com.syledor.tapatalkpro.link;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.forum.ConversationManager;
import app.forum.PmActionHelper;
import rx.Emitter;
import rx.functions.Action1;

/**
 * A forum call run for an Observable's emitter; kind picks the call. The helper that makes it is
 * third, its two values first and second (EngineCallback reads them back from here):
 * 0 get_url_by_id (ForumLinkTask, id type, id), 18 invite_participant (ConversationManager,
 * the user, the conversation id), 19 report_pm (PmActionHelper, message id, reason),
 * 20 get_message (PmActionHelper, message id, box id).
 * Built without arguments it holds a forum's subforum tree for SubforumAdapter: first the
 * subforums without children, second each group's children, third the groups in order.
 */
public class MultiTask implements Action1 {
    public int kind;
    public Object first;
    public Object second;
    public Object third;

    public MultiTask() {
        this.first = new ArrayList<Subforum>();
        this.second = new LinkedHashMap<Subforum, ArrayList<Subforum>>();
        this.third = new ArrayList<Subforum>();
    }

    public MultiTask(Object helper, int kind, Object first, Object second) {
        this.third = helper;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public MultiTask(ConversationManager manager, UserBean user, String conversationId, int kind) {
        this.third = manager;
        this.first = user;
        this.second = conversationId;
        this.kind = kind;
    }

    @Override
    public void call(Object o) {
        Emitter emitter = (Emitter) o;
        ArrayList params = new ArrayList();
        switch (kind) {
            case 0: {
                ForumLinkTask task = (ForumLinkTask) third;
                params.add(first);
                params.add(second);
                new MelvodexEngine(new EngineCallback(0, this, emitter), task.forumStatus, task.context)
                        .syncCall("get_url_by_id", params);
                return;
            }
            case 18: {
                ConversationManager manager = (ConversationManager) third;
                params.add(new Object[]{((UserBean) first).getForumUsername().getBytes()});
                params.add(second);
                new MelvodexEngine(new EmitterCallback(emitter), manager.forumStatus, manager.context)
                        .syncCall("invite_participant", params);
                return;
            }
            case 19: {
                PmActionHelper helper = (PmActionHelper) third;
                params.add(first);
                params.add(second);
                new MelvodexEngine(new EngineCallback(17, this, emitter), helper.forumStatus, helper.context)
                        .syncCall("report_pm", params);
                return;
            }
            case 20: {
                PmActionHelper helper = (PmActionHelper) third;
                params.add(first);
                // The box id is sent from API level 3 on.
                if (helper.forumStatus.getApiLevel() >= 3 && second != null) {
                    params.add(second);
                }
                new MelvodexEngine(new EngineCallback(15, this, emitter), helper.forumStatus, helper.context)
                        .syncCall("get_message", params);
                return;
            }
            default:
                emitter.onCompleted();
        }
    }

    /** Whether the group position lies outside the subforum tree. */
    public boolean isOutOfBounds(int group) {
        return group < 0 || group >= ((ArrayList) third).size();
    }

    public Subforum getGroup(int group) {
        return isOutOfBounds(group) ? null : (Subforum) ((ArrayList) third).get(group);
    }

    public Subforum getSubforum(int group) {
        return getGroup(group);
    }

    public int getChildCount(int group) {
        ArrayList children = isOutOfBounds(group) ? null : (ArrayList) ((LinkedHashMap) second).get(getGroup(group));
        return children == null ? 0 : children.size();
    }

    public Subforum getChild(int group, int child) {
        return (Subforum) ((ArrayList) ((LinkedHashMap) second).get(getGroup(group))).get(child);
    }

    /** Hands the forum's answer to the emitter as it came. */
    static final class EmitterCallback extends SimpleTryTwiceCallBack {
        final Emitter emitter;

        EmitterCallback(Emitter emitter) {
            this.emitter = emitter;
        }

        @Override
        public void callBack(EngineResponse response) {
            emitter.onNext(response);
            emitter.onCompleted();
        }
    }
}

/*
 * Builds a four-entry parameter list and passes it to a new engine. The emitter goes into that
 * engine's EngineCallback, so call itself emits nothing, and the reply reaches subscribers through
 * the callback.
 */
package com.smaato.sdk.video.vast.vastplayer;

import com.melvodex.base.network.engine.MelvodexEngine;
import com.syledor.tapatalkpro.link.EngineCallback;

import java.util.ArrayList;

import adapter.ForumContextHolder;
import rx.Emitter;
import rx.functions.Action1;

/**
 * Emits one page of the people who gave a post a reaction ("like", "dislike", ...), entries start
 * to end, from get_emotion_user_list.
 */
public final class ReactionUserListAction implements Action1<Emitter<Object>> {
    public final ForumContextHolder source;
    public final String postId;
    public final String reaction;
    public final int start;
    public final int end;
    public final int kind;

    public ReactionUserListAction(ForumContextHolder source, String postId, String reaction, int start, int end, int kind) {
        this.source = source;
        this.postId = postId;
        this.reaction = reaction;
        this.start = start;
        this.end = end;
        this.kind = kind;
    }

    @Override
    public void call(Emitter<Object> emitter) {
        // The list is positional: post id, reaction, then the start and end positions, which are
        // added as boxed Integers.
        ArrayList params = new ArrayList();
        params.add(postId);
        params.add(reaction);
        params.add(start);
        params.add(end);
        // A new engine is created for each call and bound to the holder's forum and app context.
        new MelvodexEngine(new EngineCallback(4, source, emitter), source.forum, source.appContext)
                .call("get_emotion_user_list", params);
    }
}

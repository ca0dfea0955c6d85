/*
 * Sends like, unlike and thank requests for a single post through a MelvodexEngine, acting as the
 * engine's TryTwiceCallBackInterface. Each request method resets tryTwice to false, wraps the post
 * id in a one-element list and calls the engine with the method name. Apart from tryTwice the
 * callback methods keep no state, and callBack ignores the response, so callers receive no result.
 */
package com.melvodex.postlib.action;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;

import java.util.ArrayList;

public class PostThankAndLikeAction implements TryTwiceCallBackInterface {
    private MelvodexEngine engine;
    private Activity mContext;
    private ForumStatus forumStatus;
    private boolean tryTwice;

    public PostThankAndLikeAction(Activity context, ForumStatus forumStatus) {
        this.forumStatus = forumStatus;
        this.mContext = context;
        // engine is created only when both arguments are non-null; otherwise it stays null, and
        // likePost, thankPost and unLikePost throw NullPointerException.
        if (context != null && forumStatus != null) {
            engine = new MelvodexEngine(this, forumStatus, context);
        }
    }

    @Override
    public void updateSubclassDialog(int classId) {

    }

    @Override
    public void tryFailed(String foo) {

    }

    @Override
    public boolean isOpCancel() {
        // Always false, and setOpCancel discards its argument, so the engine never sees a
        // cancelled operation.
        return false;
    }

    @Override
    public void setOpCancel(boolean foo) {

    }

    @Override
    public boolean getTryTwice() {
        // tryTwice is the only state the engine can read back, and each request method clears it
        // before calling.
        return tryTwice;
    }

    public void likePost(String postId) {
        setTryTwice(false);
        setOpCancel(false);
        // A raw list holding just the post id, the sole parameter passed along with the engine
        // method name.
        ArrayList arrayList = new ArrayList();
        arrayList.add(postId);
        engine.call("like_post", arrayList);
    }

    @Override
    public void setSaxCall(boolean value) {

    }

    @Override
    public boolean getSaxCall() {
        return false;
    }

    @Override
    public void setTryTwice(boolean value) {
        this.tryTwice = value;
    }

    public void thankPost(String postId) {
        setTryTwice(false);
        setOpCancel(false);
        ArrayList arrayList = new ArrayList();
        arrayList.add(postId);
        engine.call("thank_post", arrayList);
    }

    public void unLikePost(String postId) {
        setTryTwice(false);
        setOpCancel(false);
        ArrayList arrayList = new ArrayList();
        arrayList.add(postId);
        engine.call("unlike_post", arrayList);
    }

    @Override
    public void callBack(EngineResponse response) {

    }

    public interface GetAllTopicActionCallBack {
        void actionCallBack(EngineResponse response);
    }
}

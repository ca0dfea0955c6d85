/*
 * Serves as the engine callback for a user's topics and reply posts. It builds its own engine
 * bound to itself. When a get_user_topic or get_user_reply_post reply arrives, it maps each entry
 * to a topic and gives the page to listener. The other interface methods are fixed stubs: flags
 * read false and setters ignore their input.
 */
package adapter;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;

import messaging.TopicMapper;

import ads2.ThreadPageInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserTopicListCallback implements TryTwiceCallBackInterface {

    public final Context context;
    public final ForumStatus forum;
    public final MelvodexEngine engine;
    /**
     * Must be set before any reply arrives, because both branches call it without a null check.
     */
    public TopicListListener listener;

    public UserTopicListCallback(Context context, ForumStatus forum) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.forum = forum;
        // The engine is built after context is resolved, so it receives the application context
        // when one exists.
        engine = new MelvodexEngine(this, forum, this.context);
    }

    @Override
    public final void callBack(EngineResponse engineResponse) {
        String method = engineResponse.getMethod();
        if (method.equals("get_user_topic")) {
            ArrayList<Object> threadLists = new ArrayList<>();
            ThreadPageInfo pageInfo = new ThreadPageInfo();
            // success comes from the engine even when the body is not an array, so a failed page
            // can arrive with an empty list.
            pageInfo.success = engineResponse.isSuccess();
            Object objectResponse = engineResponse.getResponse(true);
            // Anything other than an Object array, including null, leaves topics empty rather than
            // failing.
            if (objectResponse instanceof Object[]) {
                Object[] endUserTopicObjs = (Object[]) engineResponse.getResponse(true);
                for (Object userTopicListObj : endUserTopicObjs) {
                    HashMap<String, Object> userTopicMap = (HashMap<String, Object>) userTopicListObj;
                    // Each entry is mapped with a null second argument and this forum, and the
                    // result is added even when it is null.
                    Object entity = TopicMapper.parseTopicWithStatus(userTopicMap, null, context, forum);
                    threadLists.add(entity);
                }
            }
            pageInfo.topics = threadLists;
            listener.onTopicList(pageInfo);
        } else if (method.equals("get_user_reply_post")) {
            ArrayList<Object> threadLists = new ArrayList<>();
            ThreadPageInfo pageInfo = new ThreadPageInfo();
            pageInfo.success = engineResponse.isSuccess();
            Object objectResponse = engineResponse.getResponse(true);
            if (objectResponse instanceof Object[]) {
                Object[] endUserTopicObjs = (Object[]) engineResponse.getResponse(true);
                for (Object userTopicListObj : endUserTopicObjs) {
                    HashMap<String, Object> userTopicMap = (HashMap<String, Object>) userTopicListObj;
                    Object entity = TopicMapper.parseTopicWithStatus(userTopicMap, null, context, forum);
                    threadLists.add(entity);
                }
            }
            pageInfo.topics = threadLists;
            listener.onTopicList(pageInfo);
        }
    }

    @Override
    public final boolean getSaxCall() {
        return false;
    }

    @Override
    public final void setSaxCall(boolean saxCall) {

    }

    @Override
    public final boolean isOpCancel() {
        return false;
    }

    @Override
    public final void setOpCancel(boolean opCancel) {

    }

    @Override
    public final void tryFailed(String method) {

    }

    @Override
    public final void setTryTwice(boolean tryTwice) {

    }

    @Override
    public final boolean getTryTwice() {
        return false;
    }

    @Override
    public final void updateSubclassDialog(int what) {

    }
}

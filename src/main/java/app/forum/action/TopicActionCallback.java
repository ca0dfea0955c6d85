/*
 * Issues topic actions through the engine inherited from CookieRefreshCallBack: loading a thread
 * page, marking read, subscribing and unsubscribing. callBack handles their responses. When the
 * response reports the user as logged in as moderator, or omits that flag, mark_topic_read and
 * get_thread show a toast. Otherwise a moderator login dialog is opened with this callback
 * attached. Subscription changes update the Topic flag and the local database before or alongside
 * the remote call, without waiting for the result.
 */
package app.forum.action;

import android.app.Activity;
import android.widget.Toast;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.HashUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import app.dialog.DialogFactory;
import app.download.ForumEventPoster;
import app.forum.request.CookieRefreshCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public final class TopicActionCallback extends CookieRefreshCallBack {
    @Override
    public void callBack(EngineResponse response) {
        // The response payload is assumed to be a HashMap. When "is_login_mod" is absent it counts
        // as true.
        HashMap result = (HashMap) response.getResponse();
        boolean isLoginModerator = new HashUtil(result).optBoolean("is_login_mod", Boolean.TRUE);
        if (isLoginModerator) {
            if ("mark_topic_read".equals(response.getMethod()) || "get_thread".equals(response.getMethod()))
                Toast.makeText(activity, activity.getString(R.string.mark_read_topic_message), Toast.LENGTH_SHORT).show();
        } else {
            DialogFactory.createLoginModDialog(activity, forumStatus, TopicActionCallback.this).show();
        }
    }

    /**
     * Sends get_thread with topic id, start and end, plus true when BBCode is supported. Pages up
     * to 10 load from 0 to currentPage; beyond that the range is shifted. For example, currentPage
     * 5 gives 0 to 5, and currentPage 25 gives 15 to 26.
     */
    public void loadThreadPage(int currentPage, String topicId) {
        ArrayList list = com.facebook.CommonUtil.listOf(topicId);
        int startPage, pageSize = 10;
        if (currentPage <= pageSize) {
            startPage = 0;
        } else {
            startPage = currentPage - pageSize;
            currentPage = currentPage + 1;
        }
        list.add(startPage);
        list.add(currentPage);
        if (forumStatus.isSupportBBCode()) {
            list.add(Boolean.TRUE);
        }
        engine.call("get_thread", list);
        // The moderate_update event is posted as soon as the call is issued, not after the
        // response arrives.
        ForumEventPoster.postTopicEvent("com.syledor.tapatalkpro.activity|moderate_update", topicId);
    }

    public TopicActionCallback(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }

    /**
     * Sends mark_topic_read with the topic id as the single element of an id array. With
     * postUpdate the moderate_update event is posted when the call is issued.
     */
    public void markTopicRead(String topicId, boolean postUpdate) {
        ArrayList params = new ArrayList();
        params.add(new String[]{topicId});
        engine.call("mark_topic_read", params);
        if (postUpdate) {
            ForumEventPoster.postTopicEvent("com.syledor.tapatalkpro.activity|moderate_update", topicId);
        }
    }

    /**
     * The topic is flagged subscribed before the remote call. A SubscribeTopic row is then stored
     * with the topic id and the stringified Tapatalk forum id.
     */
    public void subscribe(Topic topic) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(topic.getId());
        topic.setSubscribe(true);
        engine.call("subscribe_topic", list);
        SubscribeTopic subscribeTopic = new SubscribeTopic();
        subscribeTopic.setTopicId(topic.getId());
        subscribeTopic.setMelvodexForumId(String.valueOf(forumStatus.melvodexForum.getId()));
        forumStatus.melvodexForum.subscribeTopicToDB(subscribeTopic);
        int noTabId = SlidingMenuActivity.NO_TAB_ID;
    }

    /**
     * This mirrors subscribe: the flag is cleared, unsubscribe_topic is sent, and the local record
     * is removed by topic id.
     */
    public void unsubscribe(Topic topic) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(topic.getId());
        topic.setSubscribe(false);
        engine.call("unsubscribe_topic", list);
        forumStatus.melvodexForum.unSubscribeTopic(topic.getId());
        int noTabId = SlidingMenuActivity.NO_TAB_ID;
    }
}

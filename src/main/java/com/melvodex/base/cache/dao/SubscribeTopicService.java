/*
 * Wraps one SubscribeTopicDao, given at construction and shared by all methods, passing lookups
 * straight through. It adds a background bulk save and an unsubscribe that edits the stored row.
 */
package com.melvodex.base.cache.dao;

import com.melvodex.base.cache.dao.entity.SubscribeTopic;

import java.util.List;

public class SubscribeTopicService {

	private SubscribeTopicDao dao;

    public SubscribeTopicService(SubscribeTopicDao dao) {
        this.dao = dao;
    }

    public static SubscribeTopicService newService(SubscribeTopicDao dao) {
        return new SubscribeTopicService(dao);
    }

    public static SubscribeTopicDao getDao(SubscribeTopicService service){
        return service.dao;
    }

    public boolean checkIfEverUnsubscribed(String forumId, String topicId){
        return dao.checkIfEverUnsubscribed(forumId, topicId);
    }

    public SubscribeTopic fetchTopic(String forumId , String topicId){
        return dao.getTopic(forumId, topicId);
    }

    public List<SubscribeTopic> fetchTopics(String forumId , String topicId){
        return dao.searchTopic(forumId, topicId);
    }

    /**
     * Starts a new thread and returns at once, so the rows may not be written yet when this
     * returns, and a failure is not reported to the caller.
     */
    public void saveServerTopics(final List<SubscribeTopic> topics) {
        Thread saveServerTopic = new Thread(new Runnable() {
            @Override
            public void run() {
                dao.insertOrReplaceInTx(topics);
            }
        });
        saveServerTopic.start();
    }

    public void subscribeTopicToDB(SubscribeTopic topic){
       dao.insertOrReplace(topic);
    }

    public void unSubscribe(String forumId, String topicId){
        SubscribeTopic subscribeTopic = fetchTopic(forumId , topicId);
        // fetchTopic finds only still-subscribed rows, so a missing or already unsubscribed topic
        // is left alone. A found row keeps its _id and is replaced in place, now unsubscribed and
        // muted.
        if (subscribeTopic != null){
            subscribeTopic.setMelvodexForumId(forumId);
            subscribeTopic.setIsUnsubscribed(true);
            subscribeTopic.setMuteStatus(true);
            subscribeTopicToDB(subscribeTopic);
        }
    }
}

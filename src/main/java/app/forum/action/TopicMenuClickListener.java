/*
 * Dispatches a chosen item of the topic action menu by matching its fixed key, ignoring case, in
 * order. Subscription changes update the owner's local data, call the server and post event bus
 * notices. Other items share a link, open the moderation dialog, mark the topic read, open the
 * thread at a position, or pass reply, like and dislike to TopicActionHandler. Several branches
 * report back through the GalleryCallback: onItem hands over the topic, and onCancel just closes
 * the menu.
 */
package app.forum.action;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

import app.adapter.GalleryCallback;
import app.base.BaseActivity;
import app.dialog.ThreadActionAdapter;
import app.download.ForumFollowPresenter;
import app.download.TopicActionHandler;
import app.listeners.ConversationLoadSubscriber;
import app.subscribe.EmptyCallback;
import app.subscribe.TopicSubscriber;
import app.topiclist.SubscribeFeedAdapter;

import com.syledor.tapatalkpro.link.ForumLinkTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TopicMenuClickListener implements DialogInterface.OnClickListener {
    public final TopicModerator owner;
    public final String source;
    public final ThreadActionAdapter items;
    public final GalleryCallback callback;
    public final Topic topic;

    public TopicMenuClickListener(TopicModerator topicModerator, ThreadActionAdapter threadActionAdapter, GalleryCallback menuCallBack, Topic topic, String str) {
        this.owner = topicModerator;
        this.items = threadActionAdapter;
        this.callback = menuCallBack;
        this.topic = topic;
        this.source = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String val = this.items.getItem(which);
        // If the account must follow the forum, that is set up first. The topic is then subscribed
        // locally and on the server, an event is posted, and the menu is closed with onCancel.
        if (val.equalsIgnoreCase("subscirbe")) {
            if (TkAccountManager.getInstance().isNeedToFollow(this.owner.forumStatus.melvodexForum.getId())) {
                new ForumFollowPresenter(this.owner.activity).setForum(this.owner.forumStatus.melvodexForum);
            }
            this.owner.dataHelper.subscribe(this.owner.topic);
            new TopicSubscriber(this.owner.activity, this.owner.forumStatus).subscribe(this.owner.forumStatus.melvodexForum.getId(), this.owner.forumStatus.melvodexForum.getUserId(), this.owner.topic.getId());
            BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|subscribe_topic");
            this.callback.onCancel();
        } else if (val.equalsIgnoreCase("unsubscribe")) {
            // The confirmation toast shows before any request is made.
            Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.unsubscribe_topic_message), Toast.LENGTH_SHORT).show();
            this.owner.dataHelper.unsubscribe(this.owner.topic);
            ArrayList arrayList = new ArrayList();
            Context applicationContext = this.owner.activity.getApplicationContext();
            // Falls back to the activity itself when there is no application context.
            if (applicationContext == null) {
                applicationContext = this.owner.activity;
            }
            String str = "" + this.owner.forumStatus.melvodexForum.getId();
            String userId = this.owner.forumStatus.melvodexForum.getUserId();
            String id = this.owner.topic.getId();
            SubscribeTopic subscribeTopic = new SubscribeTopic();
            subscribeTopic.setTopicId(id);
            subscribeTopic.setMelvodexForumId(str);
            // The forum's local subscription is removed only if one is cached for this topic id.
            if (this.owner.forumStatus.melvodexForum.getLocalSubscribeTopic(id) != null) {
                this.owner.forumStatus.melvodexForum.unSubscribeTopic(id);
            }
            // The unsubscription is logged with a GET request, and EmptyCallback ignores its
            // reply.
            BaseGetAction.doAction(applicationContext, DirectoryUrlUtil.getLogUnsubscription(applicationContext, str, id), new EmptyCallback());
            BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|unsubscrbe_topic");
            // A subscription feed list receives the topic through onItem. Any other callback just
            // gets onCancel.
            if (this.callback instanceof SubscribeFeedAdapter) {
                ((SubscribeFeedAdapter) this.callback).onItem(this.owner.topic);
            } else {
                this.callback.onCancel();
            }
        } else if (val.equalsIgnoreCase("share")) {
            // Uses the same link flow as the moderation menu's share, so the activity must be a
            // BaseActivity here too.
            new ForumLinkTask(this.owner.activity, this.owner.forumStatus).createTopicLink(this.owner.topic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(((BaseActivity) this.owner.activity).bindToLifecycle()).subscribe(new ConversationLoadSubscriber(this, 4));
        } else if (val.equalsIgnoreCase("moderate")) {
            TopicModerator.createModerationDialog(this.owner, this.owner.activity, this.owner.topic).show();
        } else if (val.equalsIgnoreCase("modify")) {
            TopicModerator.createModerationDialog(this.owner, this.owner.activity, this.owner.topic).show();
        } else if (val.equalsIgnoreCase("markread")) {
            // The read mark and the new-post flag are updated locally first. If the forum supports
            // marking topics read, the server is told directly; otherwise the thread page for the
            // reply count is loaded instead.
            this.owner.forumStatus.addReadTopicMark(this.owner.topic.getId());
            this.owner.topic.setNewPost(false);
            TopicActionCallback topicSubscribeAction = new TopicActionCallback(this.owner.activity, this.owner.forumStatus);
            if (this.owner.forumStatus.isMarkTopicRead()) {
                topicSubscribeAction.markTopicRead(this.owner.topic.getId(), true);
            } else {
                String topicId = this.owner.topic.getId();
                int replyCount = this.owner.topic.getReplyCount();
                this.owner.dataHelper.loadThreadPage(replyCount, topicId);
            }
            // With the remove-read preference on, onItem receives the topic given at construction,
            // not the owner's topic.
            if (Prefs.get(this.owner.activity).getBoolean("editdiscussioncard_removeread_inunreadtab", false)) {
                this.callback.onItem(this.topic);
            } else {
                this.callback.onCancel();
            }
        } else if (val.equalsIgnoreCase("jumpto_mostrecent")) {
            // Each jump item opens the thread with its own position code: 7 for most recent, 2 for
            // first unread, 1 for the original post.
            this.owner.openThread(7, this.callback);
        } else if (val.equalsIgnoreCase("jumpto_firstunread")) {
            this.owner.openThread(2, this.callback);
        } else if (val.equalsIgnoreCase("jumpto_originalpost")) {
            this.owner.openThread(1, this.callback);
        } else if (val.equalsIgnoreCase("reply")) {
            new TopicActionHandler(this.owner.activity, this.owner.forumStatus, this.owner.topic, this.callback).handleAction(1);
        } else if (val.equalsIgnoreCase("like") || val.equalsIgnoreCase("unlike")) {
            new TopicActionHandler(this.owner.activity, this.owner.forumStatus, this.owner.topic, this.callback).handleAction(2);
        } else if (val.equalsIgnoreCase("dislike")) {
            // Dislike flags the topic as a feed topic before action 7 runs. It is also flagged as
            // a user feed topic when the source is the user feed card.
            this.owner.topic.setFeedTopic(true);
            if ("channel_userfeedcard".equals(this.source)) {
                this.owner.topic.setUserFeedTopic(true);
            }
            new TopicActionHandler(this.owner.activity, this.owner.forumStatus, this.owner.topic, this.callback).handleAction(7);
        }
    }
}

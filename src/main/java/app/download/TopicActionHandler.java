/*
 * Carries out menu actions on one topic card: open at the first unread post, share, dislike,
 * subscribe, mark read and like. handleAction picks a branch by an int code and works on the
 * activity, forum status, topic, gallery callback and TopicActionCallback stored by the
 * constructor. Branches that reach the network first call showProgress, which stores the dialog in
 * progressDialog so the paths with an empty forum id can dismiss it. Results come back through
 * callback objects that are given this handler. For a user feed topic the forum is fetched by id,
 * or logged into, before the action goes on.
 */
package app.download;

import android.app.Activity;
import android.app.ProgressDialog;

import com.syledor.tapatalkpro.link.ForumLinkTask;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.MelvodexLikeParameter;
import com.melvodex.postlib.model.Topic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import adapter.LikeRequest;
import app.adapter.GalleryCallback;
import app.base.BaseActivity;
import app.feed.ActionSubscriber;
import app.forum.action.TopicActionCallback;
import app.prefs.UnreadHandlingSettingsFragment;
import app.request.MelvodexRequestParams;
import content.ContentLoadState;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TopicActionHandler {
    /**
     * Null until showProgress runs, so any dismiss call relies on showProgress having run earlier
     * in the same branch.
     */
    public ProgressDialog progressDialog;
    public final Activity activity;
    public final ForumStatus forumStatus;
    public final Topic topic;
    public final GalleryCallback callback;
    /**
     * Built only when a forum status is given and null otherwise, so the branches that use it need
     * a non-null forum status.
     */
    public TopicActionCallback actionHelper;

    public TopicActionHandler(Activity activity, ForumStatus forumStatus, Topic topic, GalleryCallback callback) {
        this.activity = activity;
        this.forumStatus = forumStatus;
        this.topic = topic;
        this.callback = callback;
        // The returned instance is not kept, and neither is the result of the isLogin call below.
        MelvodexId.getInstance();
        if (forumStatus != null) {
            this.actionHelper = new TopicActionCallback(activity, forumStatus);
            forumStatus.isLogin();
        }
    }

    /**
     * Makes two requests. When a forum status is present, a GET goes to the directory's
     * share-topic URL with the forum id, the user id and, for a logged-in user, the UTF-8 encoded
     * name. Then, in every case, a topic link is built on an IO thread and delivered on the main
     * thread to an ActionSubscriber built with code 3, bound to the activity's lifecycle.
     */
    public final void shareTopic(ForumStatus forumStatus) {
        if (forumStatus != null) {
            String forumId = forumStatus.getForumId();
            String userId = forumStatus.melvodexForum.getUserId();
            // Stays empty for a guest, and encoding is skipped for an empty name.
            String userName = "";
            if (forumStatus.isLogin()) {
                userName = forumStatus.melvodexForum.getUserNameOrDisplayName();
            }
            if (!StringUtil.isEmpty(userName)) {
                userName = StringUtil.encodeUTF8(userName);
            }
            BaseGetAction.doAction(this.activity, DirectoryUrlUtil.getShareTopicUrl(this.activity, forumId, userId, userName));
        }
        // This step is reached even when forumStatus is null, and the cast needs the activity to
        // be a BaseActivity or it throws ClassCastException.
        new ForumLinkTask(this.activity, forumStatus).createTopicLink(this.topic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(((BaseActivity) this.activity).bindToLifecycle()).subscribe(new ActionSubscriber(3, this, forumStatus));
    }

    /**
     * Calls the forum's get_thread_by_unread method for this topic, asking for 10 posts per
     * request and bypassing the cache. The result goes to a ContentLoadState built with code 25
     * and this handler. The request params hold the activity only by a weak reference. forumStatus
     * must be non-null, since isSupportBBCode is called on it.
     */
    public final void loadThreadByUnread(ForumStatus forumStatus) {
        MelvodexRequestParams requestParams = new MelvodexRequestParams();
        requestParams.forumStatus = forumStatus;
        requestParams.activity = new WeakReference<>(this.activity);
        MelvodexEngine engine = new MelvodexEngine(requestParams, forumStatus, this.activity);
        ContentLoadState loadCallback = new ContentLoadState(25, this, forumStatus);
        String topicId = this.topic.getId();
        requestParams.callback = loadCallback;
        requestParams.methodName = "get_thread_by_unread";
        requestParams.useCache = false;
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("topicId", topicId);
        map.put("postsPerRequest", 10);
        // returnHtml is added only when the forum supports BBCode; otherwise the key is left out.
        if (forumStatus.isSupportBBCode()) {
            map.put("returnHtml", Boolean.TRUE);
        }
        engine.call("get_thread_by_unread", map, MelvodexEngine.PluginType.JSON);
    }

    /**
     * Gets a forum status for the given forum, trying to log in, and hands control on to
     * ForumConfigDismissCallback; a null forum does nothing.
     */
    public final void loginAndOpenForum(MelvodexForum melvodexForum) {
        if (melvodexForum != null) {
            new ForumConfigHelper(this.activity, melvodexForum).getForumStatusAndTryLogin(true, new ForumConfigDismissCallback(this));
        }
    }

    /**
     * Action codes are 1 for open at unread, 6 for share, 7 for dislike, 4 for subscribe toggle, 3
     * for mark read and 2 for like toggle; any other code does nothing. The fields are copied into
     * locals first.
     */
    public final void handleAction(int action) {
        String str = "";
        Activity activity = this.activity;
        ForumStatus forumStatus = this.forumStatus;
        TopicActionCallback topicActionCallback = this.actionHelper;
        Topic topic = this.topic;
        GalleryCallback galleryCallback = this.callback;
        // A user feed topic has no forum status at hand, so one is got first: by logging into the
        // topic's forum, or by fetching the forum by its id, and an empty id just dismisses the
        // dialog. Any other topic loads directly, but only when logged in, and forumStatus must be
        // non-null here.
        if (action == 1) {
            if (topic != null && topic.isUserFeedTopic()) {
                showProgress();
                if (topic.getMelvodexForum() == null) {
                    if (StringUtil.isEmpty(topic.getMelvodexForumId())) {
                        this.progressDialog.dismiss();
                    } else {
                        new GetMelvodexForumsAction(activity).getForumById(topic.getMelvodexForumId(), new UnreadForumFetchCallback(this));
                    }
                } else {
                    MelvodexForum melvodexForum = topic.getMelvodexForum();
                    if (melvodexForum != null) {
                        new ForumConfigHelper(activity, melvodexForum).getForumStatusAndTryLogin(true, new UnreadForumLoginCallback(this));
                    }
                }
            } else if (forumStatus.isLogin()) {
                showProgress();
                loadThreadByUnread(forumStatus);
            }
        } else if (action == 6) {
            // A missing topic, or one that is not a user feed topic, goes straight to shareTopic.
            // A user feed topic first gets its forum, as an object or by id, and an empty id just
            // dismisses the dialog.
            showProgress();
            if (topic == null || !topic.isUserFeedTopic()) {
                shareTopic(forumStatus);
            } else if (topic.getMelvodexForum() != null) {
                loginAndOpenForum(topic.getMelvodexForum());
            } else if (StringUtil.isEmpty(topic.getMelvodexForumId())) {
                this.progressDialog.dismiss();
            } else {
                new GetMelvodexForumsAction(activity).getForumById(topic.getMelvodexForumId(), new ForumFetchCallback(this));
            }
        } else if (action == 7) {
            // Only feed topics can be disliked, and the forum id sent is the topic's own.
            if (topic.isFeedTopic()) {
                if (topic.isFeedTopic()) {
                    str = topic.getMelvodexForumId();
                } else if (forumStatus != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(forumStatus.melvodexForum.getId());
                    sb.append("");
                    str = sb.toString();
                }
                // The dislike is sent first, and then the topic is passed to the gallery's onItem.
                sendLike(MelvodexLikeParameter.DISLIKE, str);
                if (galleryCallback != null) {
                    galleryCallback.onItem(topic);
                }
            }
        } else if (action == 4) {
            // Nothing happens without a TopicActionCallback. An unsubscribed topic is subscribed,
            // the gallery gets onCancel and a subscribe_topic event is posted. A subscribed topic
            // is unsubscribed and passed to onItem, with no event.
            if (topicActionCallback != null) {
                if (!topic.isSubscribe()) {
                    if (topic.isSubscribe()) {
                        topicActionCallback.unsubscribe(topic);
                    } else {
                        topicActionCallback.subscribe(topic);
                    }
                    if (galleryCallback != null) {
                        galleryCallback.onCancel();
                    }
                    BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|subscribe_topic");
                } else {
                    topicActionCallback.unsubscribe(topic);
                    if (galleryCallback != null) {
                        galleryCallback.onItem(topic);
                    }
                }
            }
        } else if (action == 3) {
            // The topic is marked read locally first: its id is recorded in the forum status and
            // its new-post flag is cleared. Then the server is told. When the forum supports it,
            // mark_topic_read is called with a one-element id array wrapped in a list, followed by
            // a moderate_update event for that id. Otherwise loadThreadPage is called with the
            // reply count and id.
            if (forumStatus != null) {
                forumStatus.addReadTopicMark(topic.getId());
                topic.setNewPost(false);
                if (forumStatus.isMarkTopicRead()) {
                    String[] topicIds = {topic.getId()};
                    ArrayList params = new ArrayList();
                    params.add(topicIds);
                    topicActionCallback.engine.call("mark_topic_read", params);
                    ForumEventPoster.postTopicEvent("com.syledor.tapatalkpro.activity|moderate_update", topicIds[0]);
                } else {
                    String id = topic.getId();
                    topicActionCallback.loadThreadPage(topic.getReplyCount(), id);
                }
                if (galleryCallback != null) {
                    // In the home unread tab, the editdiscussioncard_removeread_inunreadtab
                    // preference, which defaults to false, decides whether the topic goes to
                    // onItem or onCancel is called; every other tab calls onCancel.
                    if (topic.isHomeUnreadTab()) {
                        // reading the default loads the unread settings class before its preference is queried
                        int defaultMode = UnreadHandlingSettingsFragment.DEFAULT_MODE;
                        if (Prefs.get(activity).getBoolean("editdiscussioncard_removeread_inunreadtab", false)) {
                            galleryCallback.onItem(topic);
                        } else {
                            galleryCallback.onCancel();
                        }
                    } else if (topic.isHomeSubscribeTab()) {
                        galleryCallback.onCancel();
                    } else {
                        galleryCallback.onCancel();
                    }
                }
            }
        } else if (action == 2) {
            // A feed topic supplies its own forum id. Otherwise the id comes from the forum
            // status, which must then be non-null, and appending an empty string turns it into
            // text.
            if (topic.isFeedTopic()) {
                str = topic.getMelvodexForumId();
            } else {
                StringBuilder forumIdText = new StringBuilder();
                forumIdText.append(forumStatus.melvodexForum.getId());
                forumIdText.append("");
                str = forumIdText.toString();
            }
            // Count and thumb type change locally before the request. For example, a liked topic
            // with 5 thumbs becomes 4 with type 0 and sends CANCELLIKE, while an unliked one
            // becomes 6 with type 1.
            if (topic.isThumbUp()) {
                topic.setThumbCount(topic.getThumbCount() - 1);
                topic.setThumbType(0);
                sendLike(MelvodexLikeParameter.CANCELLIKE, str);
            } else {
                topic.setThumbCount(topic.getThumbCount() + 1);
                topic.setThumbType(1);
                sendLike(MelvodexLikeParameter.LIKE, str);
            }
            // The gallery gets onCancel whether the like was added or cancelled.
            if (galleryCallback != null) {
                galleryCallback.onCancel();
            }
        }
    }

    /**
     * Builds a like request from the topic's title, short content, id and post id, with the given
     * forum id and like type, and sends it through LikeRequest. The uid is the author id, or the
     * last poster id when the author id is empty; for example, a topic with an empty author id and
     * last poster 42 sends uid 42.
     */
    public final void sendLike(int likeType, String forumId) {
        String authorId = this.topic.getAuthorId();
        if (StringUtil.isEmpty(this.topic.getAuthorId())) {
            authorId = this.topic.getLastPosterId();
        }
        MelvodexLikeParameter melvodexLikeParameter = new MelvodexLikeParameter();
        melvodexLikeParameter.setTitle(this.topic.getTitle());
        melvodexLikeParameter.setContent(this.topic.getShortContent());
        melvodexLikeParameter.setForumId(forumId);
        melvodexLikeParameter.setUid(authorId);
        melvodexLikeParameter.setId(this.topic.getId());
        melvodexLikeParameter.setPostid(this.topic.getPostId());
        // The card type is tag only when the feed type is exactly tag; any other value, null
        // included, gives topic.
        if ("tag".equals(this.topic.getFeedType())) {
            melvodexLikeParameter.setCardType("tag");
        } else {
            melvodexLikeParameter.setCardType("topic");
        }
        melvodexLikeParameter.setLikeType(likeType);
        LikeRequest.sendLike(this.activity, melvodexLikeParameter);
    }

    /**
     * Creates a new dialog on every call and replaces the field, so only the latest one can be
     * dismissed; its message is the activity's localized loading string.
     */
    public final void showProgress() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(this.activity.getResources().getString(R.string.loading));
        this.progressDialog.show();
    }
}

/*
 * Builds and shows an options dialog for a feed card, then acts on the choice against the server
 * or the feed list. A caller constructs it with an Activity and binds either a Topic or a
 * BlogListItem. Both bind methods copy card fields into the public fields and end by calling
 * showMoreDialog. showMoreDialog derives the menu keys and the dialog title from feedType,
 * feedAction, the reply list and the user, and passes clicks to ActionDialogListener along with
 * this controller. ignoreUser, loginThenLoadForum and filterFeedList later reuse that bound state
 * to ignore a user, load a forum, or prune matching cards from a FeedCardAdapter.
 */
package app.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.TopicReplyInfoBean;

import java.util.ArrayList;

import app.adapter.GalleryCallback;
import app.feed.model.FollowForumViewModel;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public final class FeedCardController {
    public String tag;
    public Topic topic;
    /**
     * Account id of the bound card's user. It is compared with the current user's id in
     * showMoreDialog and with each card's id in filterItem. It stays at its previous value, 0 on a
     * fresh controller, when reading it from a topic throws.
     */
    public int auid;
    /**
     * When this equals "ignore", showMoreDialog offers only ignore entries and uses the ignore
     * title. The constructor sets it to empty, and neither bind method changes it.
     */
    public String feedAction;
    public String melvodexForumId;
    public String topicForumId;
    public String userId;
    public BlogListItem blogItem;
    public GalleryCallback adapter;
    /**
     * Kept across binds: each bind method fills it only while it is still null, so a forum already
     * set on the controller takes precedence over the card's forum.
     */
    public MelvodexForum forum;
    public String feedType;
    public String tagDisplay;
    public String title;
    public String username;
    public boolean            isReply;
    public ArrayList          replyList;
    /**
     * Fallback forum name for dialog titles, used when forum is null.
     */
    public String             forumName;
    public boolean            isAuto;
    public FollowForumViewModel feedItem;
    public Activity             activity;

    public ProgressDialog progressDialog;
    public String subtitle;

    /**
     * Starts most string fields as empty rather than null, so the equals checks and the switch on
     * feedType work before any bind. tag, topic, blogItem and forum stay null until bound.
     */
    public FeedCardController(Activity activity){
        feedAction = "";
        melvodexForumId = "";
        topicForumId = "";
        userId = "";
        feedType = "";
        tagDisplay = "";
        title = "";
        username = "";
        subtitle = "";
        isReply = false;
        replyList = new ArrayList();
        forumName = "";
        isAuto = false;
        this.activity = activity;
        feedAction = "";
    }

    public final void bindTopic(Topic topic, GalleryCallback adapter, boolean isReply) {
        this.adapter = adapter;
        // A forum already held by this controller is not replaced by the topic's forum.
        if (this.forum == null)
            this.forum = topic.getMelvodexForum();
        this.topic = topic;
        melvodexForumId = topic.getMelvodexForumId();
        // A failure while reading the account id is swallowed, and auid keeps whatever value it
        // had.
        try {
            auid = this.topic.getTtAuid();
        } catch (Exception e) {}

        feedType = this.topic.getFeedType();
        topicForumId = this.topic.getForumId();
        tag = this.topic.getTag();
        tagDisplay = this.topic.getTagDisplay();
        this.title = this.topic.getTitle();
        String shortContent = this.topic.getShortContent();
        replyList = this.topic.getReplyList();
        this.isReply = isReply;

        // The user shown depends on the feed type. Like and thank cards use the account id and
        // display name. Follow cards use the first reply's user when there are replies, else the
        // author. All other types use the author. For example, a follows_feed topic with two
        // replies takes the id and name of reply 0.
        if ("like_post".equals(topic.getFeedType())
            || "thank_post".equals(topic.getFeedType())) {
            userId = topic.getTtAuid() + "";
            username = this.topic.getDisplayUsername();
        } else if ("follows_tt_topic".equals(topic.getFeedType())
                   || ("follows_feed".equals(topic.getFeedType()))) {
            if (topic.getReplyList() != null && topic.getReplyList().size() > 0) {
                userId = topic.getReplyList().get(0).getUserId();
                username = topic.getReplyList().get(0).getUserName();
            } else {
                userId = topic.getAuthorId();
                username = topic.getAuthorName();
            }
        } else {
            userId = topic.getAuthorId();
            username = topic.getAuthorName();
        }
        isAuto = topic.isAuto();
        // Binding opens the dialog at once, so every field the dialog reads must already be
        // assigned above this call.
        showMoreDialog();
    }

    public final void bindBlogItem(BlogListItem blogItem, GalleryCallback adapter) {
        this.blogItem = blogItem;
        this.adapter = adapter;
        if (this.forum == null)
            this.forum = blogItem.getMelvodexForum();
        melvodexForumId = blogItem.getMelvodexForumId();
        auid = blogItem.getAuid();
        userId = blogItem.getUserId();
        feedType = this.blogItem.getFeedType();
        tag = this.blogItem.getTag();
        tagDisplay = this.blogItem.getTagDisplay();
        // The Melvodex user name wins when non-empty; otherwise the forum user name is shown.
        if (!StringUtil.isEmpty(this.blogItem.getTtUserName())) {
            username = this.blogItem.getTtUserName();
        } else {
            username = this.blogItem.getUserName();
        }

        title = this.blogItem.getBlogTitle();
        String content = this.blogItem.getContent();
        // As with bindTopic, the dialog opens at the end of binding. replyList and isAuto are not
        // touched here, so a fresh controller shows an empty reply list and isAuto false.
        showMoreDialog();
    }

    /**
     * The menu is a MoreActionAdapter whose items list holds string keys. The same adapter
     * instance is also passed to ActionDialogListener, so the listener and the dialog share one
     * key list.
     */
    public final void showMoreDialog() {
        AlertDialog.Builder builder       = new AlertDialog.Builder(activity);
        MoreActionAdapter dialogData = new MoreActionAdapter();
        ArrayList            keys         = new ArrayList();
        dialogData.items = keys;
        TkAccountManager instance  = TkAccountManager.getInstance();
        dialogData.activity = activity;
        dialogData.feedTitle = this.feedType;
        dialogData.userName = username;
        dialogData.tagsText = tagDisplay;
        dialogData.sourceLabel = melvodexForumId;
        dialogData.hiddenItems = replyList;
        dialogData.selectedPosition = auid;
        dialogData.allHidden = isAuto;
        // In ignore mode the menu holds ignore_this_post plus one ignore_reply_userN entry per
        // reply, for at most the first three replies. With two replies the keys are
        // ignore_this_post, ignore_reply_user1 and ignore_reply_user2. A null reply list is
        // replaced by an empty one before the size checks.
        if ("ignore".equals(feedAction)) {
            keys.add("ignore_this_post");
            if (dialogData.hiddenItems == null)
                dialogData.hiddenItems = new ArrayList();
            if (dialogData.hiddenItems.size() > 0) {
                keys.add("ignore_reply_user1");
            }
            if (dialogData.hiddenItems == null)
                dialogData.hiddenItems = new ArrayList();
            if (dialogData.hiddenItems.size() > 1) {
                keys.add("ignore_reply_user2");
            }
            if (dialogData.hiddenItems == null)
                dialogData.hiddenItems = new ArrayList();
            if (dialogData.hiddenItems.size() > 2) {
                keys.add("ignore_reply_user3");
            }
        } else if ("follows_subforum_feed".equals(dialogData.feedTitle)
                   || "follows_forum_feed".equals(dialogData.feedTitle)) {
            keys.add("un_follow_user");
        } else {

            // Every feed type that reaches this branch starts with a share entry.
            keys.add("share");

            if ("subscribe_forum".equals(dialogData.feedTitle)) {
                // parseInt throws NumberFormatException when melvodexForumId is not numeric,
                // including the "" default.
                if (instance.isFollowed(Integer.parseInt(dialogData.sourceLabel))) {
                    keys.add("un_subscribe_subforum");
                }
            } else if ("subscribe_topic".equals(dialogData.feedTitle)) {
                dialogData.addIgnorePostItem();
                keys.add("un_subscribe_topic");
            } else if ("follows_feed".equals(dialogData.feedTitle)
                       || "follows_tt_topic".equals(dialogData.feedTitle)) {
                dialogData.addIgnorePostItem();
                // The unfollow entry is left out when the card's account id equals the current
                // user's own id.
                if(dialogData.selectedPosition != MelvodexId.getInstance().getAuid())
                    keys.add("un_follow_user");
            } else if ("tag".equals(dialogData.feedTitle)) {
                dialogData.addIgnorePostItem();
            } else if ("like_post".equals(dialogData.feedTitle) || "thank_post".equals(dialogData.feedTitle)) {
                keys.add("un_follow_user");
                if ("like_post".equals(dialogData.feedTitle) || "thank_post".equals(dialogData.feedTitle))
                    keys.add("ignore_this_post");
                else
                    keys.add("ignore_this_blog");
            } else {
                // seemore_blog and seemore_trending keep only share. Every other type also gets
                // the adapter's ignore-post item.
                if ("seemore_blog".equals(dialogData.feedTitle) || "seemore_trending".equals(dialogData.feedTitle)) {

                } else {
                    dialogData.addIgnorePostItem();
                }
            }
        }
        // fName uses the bound forum's name and falls back to the forumName field.
        MelvodexForum f = forum != null ? forum : null;
        String fName = f != null ? f.getName() : forumName;
        // A custom title view is inflated, and the explanatory text below replaces the default
        // dialog title.
        View title = LayoutInflater.from(activity).inflate(LayoutResources.feedcard_dialog_title_textview, null);
        TextView titleView = title.findViewById(ViewIds.feedcard_dialog_title);
        String titleStr = this.title;
        // The title states why the card appeared, quoting the user or forum name. For example, a
        // like_post card from user X formats the user title string with "X" in quotes.
        // Auto-followed users get the auto-follow string instead, and types not listed keep the
        // card's own title.
        if ("follows_tt_topic".equals(feedType)
            || ("follows_feed".equals(feedType))
            || "follows_forum_feed".equals(feedType)
            || "follows_subforum_feed".equals(feedType)
            || "like_post".equals(feedType)
            || "thank_post".equals(feedType)) {
            if (isAuto) {
                titleStr = activity.getString(R.string.feed_hide_auto_follow_content, "\"" + username + '"');
            } else {
                titleStr = activity.getString(R.string.user_topic_card_moredialog_title, "\"" + username + '"');
            }
        } else if ("trending".equals(feedType)) {
            titleStr = activity.getString(R.string.trending_card_moredialog_title, '"' + fName + '"');
        } else if ("subscribe_topic".equals(feedType)) {
            titleStr = activity.getString(R.string.subscribe_card_moredialog_title, this.title, '"' + fName + '"');
        } else if ("subscribe_forum".equals(feedType)
                   || "forum_new_discussion".equals(feedType)
                   || "forum_new_reply".equals(feedType)) {
            // This branch reads the subforum name from topic, so it needs a bound topic even when
            // the forum name comes from forum.
            titleStr = activity.getString(R.string.see_this_post_because_you_subscribe_subforum,
                                          '"' + topic.getSubforumNameOrMelvodexForumName() + '"',
                                          '"' + fName + '"');
        }

        // Ignore mode overrides any title chosen above.
        if ("ignore".equals(feedAction)) {
            titleStr = activity.getString(R.string.feedcard_dialog_ignore_title);
        }
        titleView.setText(titleStr);
        builder.setCustomTitle(title);
        // Item clicks go to ActionDialogListener with code 0, this controller and the same
        // adapter.
        builder.setAdapter(dialogData, new ActionDialogListener(0, this, dialogData));
        builder.create().show();
    }

    /**
     * Builds the ignore URL from the bound topic's forum id and the reply's user and account ids,
     * then sends a GET with no result callback. adapter.onCancel runs straight away, without
     * waiting for the response.
     */
    public final void ignoreUser(final TopicReplyInfoBean replyInfoBean) {
        String forumId = topic.getMelvodexForumId();
        String userId  = replyInfoBean.getUserId();
        int auId = replyInfoBean.getAuId();
        String url = DirectoryUrlUtil.getIgnoreUserUrl(activity, forumId, userId, auId);
        BaseGetAction.doAction(activity, url, null);
        adapter.onCancel();
    }

    /**
     * With a known forum, status is fetched with a login attempt; otherwise the forum is first
     * looked up by melvodexForumId. isTopic is passed through to the callback.
     */
    public final void loginThenLoadForum(final String isTopic) {
        // With a known forum the lookup by id is skipped. The return keeps the lookup below from
        // also running.
        if (this.forum != null) {
            ForumConfigHelper forumStatusHelper  = new ForumConfigHelper(this.activity, this.forum);
            forumStatusHelper.getForumStatusAndTryLogin(true, new UnsubscribeCallback(this, isTopic));
            return;
        }
        // The lookup callback receives this controller and isTopic.
        new GetMelvodexForumsAction(this.activity).getForumById(melvodexForumId, new ForumLookupCallback(this, isTopic));
    }

    /**
     * Only a FeedCardAdapter is filtered; with any other adapter the list is left untouched.
     */
    public final void filterFeedList() {
        if(adapter instanceof FeedCardAdapter){ // for feed list
            FeedCardAdapter feedCardAdapter = (FeedCardAdapter) adapter;
            ArrayList currentDataList = feedCardAdapter.getItems();
            if(currentDataList == null || currentDataList.size()==0) return;
            // Iterating over a copy lets filterItem remove entries from the live list without
            // disturbing the loop, which would otherwise throw ConcurrentModificationException.
            ArrayList copy = new ArrayList();
            copy.addAll(currentDataList);
            // Cards that are neither Topic nor FollowForumViewModel are never removed.
            for (Object o : copy){
                if(o instanceof Topic){
                    Topic feedTopic = (Topic)o;
                    if(!StringUtil.isEmpty(feedTopic.getAuthorId())) {
                        // Topics without an author id are skipped; a non-numeric id is treated
                        // as 0.
                        int cardAuid;
                        try {
                            cardAuid = Integer.valueOf(feedTopic.getAuthorId());
                        } catch (NumberFormatException e) {
                            cardAuid = 0;
                        }
                        String forumId = feedTopic.getForumId();
                        String cardMelvodexForumId = feedTopic.getMelvodexForumId();
                        String tag = feedTopic.getTag();
                        filterItem(currentDataList,o,cardAuid,cardMelvodexForumId,tag);
                    }
                }else if (o instanceof FollowForumViewModel) {
                    FollowForumViewModel followForumViewModel = (FollowForumViewModel)o;
                    MelvodexForum melvodexForum = followForumViewModel.melvodexForum;
                    // A follow card without a forum is skipped.
                    if(melvodexForum==null)
                        continue;
                    int cardAuid = followForumViewModel.auId;
                    String cardMelvodexForumId = String.valueOf(melvodexForum.getId());
                    // Follow cards pass an empty tag, so under the tag rule they are removed only
                    // when this controller's tag is also empty.
                    String tag = "";
                    filterItem(currentDataList,o,cardAuid,cardMelvodexForumId, tag);
                }
            }

            feedCardAdapter.notifyDataSetChanged();

            // When five or fewer cards remain, a refresh event is posted. For example, hiding a
            // user who owns four of nine cards leaves five and triggers the refresh.
            if(currentDataList.size() <= 5){
                BaseEventBusUtil.postRefreshFeedlistEvent();
            }
        }
    }

    // Removes the card when it comes from the same user, tag or forum as the hidden feed type.
    public final void filterItem(ArrayList currentDataList, Object o, int cardAuid, String cardMelvodexForumId, String tag) {
        // feedType belongs to the card whose menu was used, so every card is tested against that
        // one user, tag or forum. remove(Object) drops the first equal entry, and unknown types
        // remove nothing.
        switch (feedType){
            case "follows_subforum_feed":
            case "follows_feed":
            case "follows_forum_feed":
            case "thank_post":
            case "follows_tt_topic":
            case "like_post":
                // An account id of 0 never matches, and this includes cards whose author id was
                // not numeric.
                if(cardAuid!=0 && auid == cardAuid){
                    currentDataList.remove(o);
                }
            break;
            case "tag":
                if(this.tag.equals(tag)){
                    currentDataList.remove(o);
                    return;
                }
            break;
            case "trending":
                if(melvodexForumId.equals(cardMelvodexForumId)){
                    currentDataList.remove(o);
                    return;
                }
            break;
            default:
            break;
        }
    }

    /**
     * Leaves every field at its Java default, with null strings and no activity, unlike the
     * Activity constructor.
     */
    public FeedCardController() {}
}

/*
 * Builds moderation menus for a topic and sends the chosen action through ModerationActions.
 * Approve and close update the local Topic and show a toast before the request is sent. The
 * constructor copies cached moderator cookies into forumStatus when they exist. Both dialog
 * builders set the shared topic field that later actions read, so one of them, or a direct
 * assignment, must run before approve, close or delete. saveCookies caches the current cookies and
 * then resends the last delete through loadTopicPage.
 */
package app.forum.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.ForumCookiesCache;
import com.melvodex.base.config.ForumActivityStatus;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.List;

import app.adapter.GalleryCallback;
import app.dialog.ThreadActionAdapter;
import app.dialog.TopicMenuAdapter;
import app.forum.request.ModerationActions;
import app.common.Refreshable;

/**
 * Holds the moderation state for one topic list: the topic being acted on, and the page and
 * keyword of the last delete request. It also holds the cookie cache key used to restore a
 * moderator login. saveCookies repeats the last delete.
 */
public final class TopicModerator implements Refreshable {
   public final Activity activity;
   public TopicActionCallback dataHelper;
   public final ForumStatus forumStatus;
   public String cookieUrl;
   public Topic topic;
   public int pageNumber;
   public String keyword;

   public TopicModerator(Activity activity, ForumStatus forumStatus) {
      this.activity = activity;
      this.forumStatus = forumStatus;
      // Without a forumStatus, dataHelper and cookieUrl stay null, while most other methods here
      // still read forumStatus.
      if (forumStatus != null) {
         this.dataHelper = new TopicActionCallback(this.activity, forumStatus);
         // The cache key is derived from the forum URL and the user's name or display name.
         this.cookieUrl = AppCacheManager.getModerateCookieCacheUrl(activity,
                 forumStatus.melvodexForum.getUrl(),
                 forumStatus.melvodexForum.getUserNameOrDisplayName());
         ForumCookiesCache fc = ForumCookiesCache.getForumCookiesData(this.cookieUrl);
         // Cached cookies replace the forum's cookies and loginExpire is cleared; a missing or
         // cookie-less entry leaves both untouched.
         if (fc != null && fc.cookies != null) {
            forumStatus.cookies = fc.cookies;
            forumStatus.loginExpire = false;
         }

      }
   }


   public static AlertDialog createModerationDialog(TopicModerator topicModerator,
                                                    final Activity activity, Topic newTopic) {
      // The topic is replaced first, so the click listener and later actions target this topic.
      topicModerator.topic = newTopic;
      final TopicMenuAdapter topicMenuAdapter = new TopicMenuAdapter();
      ArrayList<String> actionList = new ArrayList<>();
      topicMenuAdapter.items = actionList;
      topicMenuAdapter.activity = activity;
      topicMenuAdapter.userName = newTopic.getRealName();
      // Each permission adds at most one entry, worded as the toggle from the current state: a
      // stuck topic offers unstick, a deleted one undelete, and so on. The order of the adds is
      // the menu order.
      if (newTopic.isCanStick()) {
         if (!newTopic.isSticked()) {
            actionList.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_stick));
         } else {
            actionList.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_unstick));
         }
      }

      if (newTopic.isCanDelete()) {
         if (newTopic.isDeleted()) {
            actionList.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_undelete));
         } else {
            actionList.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_delete));
         }
      }

      if (newTopic.isCanApprove()) {
         if (newTopic.isApproved()) {
            actionList.add(activity.getString(R.string.ThreadActivity_dlgitem_unapprove));
         } else {
            actionList.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_approve));
         }
      }

      if (newTopic.isCanClose()) {
         if (newTopic.isClosed()) {
            actionList.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_open));
         } else {
            actionList.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_close));
         }
      }

      // Merge appears only when isShowMergeTopic is set, which createMergeDialog does when its
      // list holds more than one mergeable topic.
      if (newTopic.isCanMerge() && !newTopic.isRedirect()
              && newTopic.isShowMergeTopic) {
         actionList.add(activity.getString(R.string.moderation_topic_dialog_merge));
      }

      if (newTopic.isCanMove() && !topicModerator.forumStatus.isLiteMode()) {
         actionList.add(activity.getString(R.string.move));
      }

      // Ban is hidden for the current user's own topics and for authors already banned; the entry
      // text ends with the author's name.
      if (newTopic.isCanBan() && !topicModerator.forumStatus
              .getUserName().equals(newTopic.getRealName()) && !newTopic.isBan()) {
         actionList.add(activity.getString(R.string.ban) + " " + newTopic.getRealName());
      }

      if (newTopic.isCanRename()) {
         actionList.add(activity.getString(R.string.rename_topic));
      }

      return (new AlertDialog.Builder(activity)).setTitle(newTopic.getTitle())
              .setAdapter(topicMenuAdapter, new ModerationMenuClickListener(topicModerator, topicMenuAdapter, activity, newTopic)).create();
   }

   public final void approveTopicPost(boolean isAppr) {
      Activity act = this.activity;
      // The topic and toast change before the request goes out, so the screen reports success
      // without waiting for the server.
      if (isAppr) {
         this.topic.setApproved(isAppr);
         Toast.makeText(act, act.getString(R.string.approve_successful_msg),
                 Toast.LENGTH_LONG).show();
      } else {
         this.topic.setApproved(isAppr);
         Toast.makeText(act, act.getString(R.string.unapprove_successful_msg),
                 Toast.LENGTH_LONG).show();
      }

      ModerationActions request = new ModerationActions(act, this.forumStatus, 1);
      String topicId = this.topic.getId();
      // A second ModerationActions is built from the first one's activity and forumStatus, and
      // only this one sends the call, with no callback target.
      ModerationActions approveRequest = new ModerationActions(request.activity, request.forumStatus, 1);
      approveRequest.callbackTarget = null;
      // The call parameters are the topic id followed by the approve code.
      ArrayList params = com.facebook.CommonUtil.listOf(topicId);
      // 1 approves the post, 2 unapproves it
      params.add(isAppr ? 1 : 2);
      approveRequest.engine.call("m_approve_post", params);
   }

   public final void applyApprove(boolean isApprove) {
      Activity act = this.activity;
      if (isApprove) {
         this.topic.setApproved(isApprove);
         Toast.makeText(act, act.getString(R.string.approve_successful_msg),
                 Toast.LENGTH_LONG).show();
      } else {
         this.topic.setApproved(isApprove);
         Toast.makeText(act, act.getString(R.string.unapprove_successful_msg),
                 Toast.LENGTH_LONG).show();
      }

      (new ModerationActions(act, this.forumStatus, 1)).approveTopic(
          this.topic.getId(), isApprove);
   }

   public final void closeTopic(boolean isClose) {
      Activity activity = this.activity;
      if (isClose) {
         this.topic.setClosed(true);
         Toast.makeText(activity, activity.getString(R.string.close_successful_msg),
                 Toast.LENGTH_LONG).show();
      } else {
         this.topic.setClosed(false);
         Toast.makeText(activity, activity.getString(R.string.open_successful_msg),
                 Toast.LENGTH_LONG).show();
      }

      ModerationActions act = new ModerationActions(activity, this.forumStatus, 1);
      act.closeTopic(this.topic.getId(), isClose);
   }

   /**
    * Sends a delete request for the current topic. Page and keywords are stored first so saveCookies
    * can repeat the same call.
    */
   public final void loadTopicPage(int pageNum, String keywords) {
      this.keyword = keywords;
      this.pageNumber = pageNum;
      ModerationActions act = new ModerationActions(this.activity, this.forumStatus, 1);
      // The callback gets this moderator and the page number.
      act.deleteTopic(this.topic.getId(), keywords, pageNum, new DeleteTopicCallback(this, pageNum));
   }

   @Override
   public final void saveCookies() {
      // The activity must implement ForumActivityStatus, or this cast throws ClassCastException.
      ForumActivityStatus forumActivityStatus = (ForumActivityStatus)this.activity;
      forumActivityStatus.showProgress();
      ForumCookiesCache fc = new ForumCookiesCache();
      fc.writeTime = System.currentTimeMillis();
      // 30 * 60 * 1000 ms gives a cache life of thirty minutes from writeTime.
      fc.saveForTime = 30 * 60 * 1000L;
      fc.cookies = this.forumStatus.cookies;
      AppCacheManager.cacheForumCookiesData(this.cookieUrl, fc);
      // Uses the page and keyword from the last loadTopicPage; before any such call they are 0 and
      // null.
      this.loadTopicPage(this.pageNumber, this.keyword);
   }

   public final void openThread(int position, GalleryCallback common) {
      // Opens the current topic with fixed source labels, then lets the caller redraw through
      // onCancel.
      OpenThreadAction.openThreadFromForum(this.activity, this.topic, this.forumStatus,
          "search", "feed", position);
      if (common != null) {
         common.onCancel();
      }

   }

   public final AlertDialog createMergeDialog(GalleryCallback callback, Topic topic, String action) {
      List<Topic> topics = new ArrayList<>();
      // Only a TopicListAdapter callback is scanned; any other callback leaves isShowMergeTopic as
      // it was.
      if (callback instanceof TopicListAdapter) {
         for(int i = 0; i < ((TopicListAdapter)callback).getItems().size(); ++i) {
            Object object = ((TopicListAdapter)callback).getItems().get(i);
            if (object instanceof Topic) {
               Topic td = (Topic)object;
               if (td.isCanMerge() && !td.isRedirect()) {
                  topics.add(td);
               }
            }
         }

         // Example: a list with one mergeable, non-redirect topic leaves the flag off; two such
         // topics turn it on.
         if (topics.size() > 1) {
            topic.isShowMergeTopic = true;
         }
      }

      this.topic = topic;
      Topic currentTopic = this.topic;
      ForumStatus status = this.forumStatus;
      MelvodexForum melvodexForum = status.melvodexForum;
      ThreadActionAdapter threadActionAdapter = new ThreadActionAdapter();
      // state and enabled are each assigned twice; buildActions sees the later values, 5 and the
      // login state.
      threadActionAdapter.state = 5;
      threadActionAdapter.items = new ArrayList<>();
      threadActionAdapter.enabled = true;
      threadActionAdapter.activity = this.activity;
      threadActionAdapter.state = 5;
      threadActionAdapter.topic = currentTopic;
      threadActionAdapter.source = action;
      threadActionAdapter.forum = melvodexForum;
      threadActionAdapter.enabled = status.isLogin();
      threadActionAdapter.buildActions();
      return (new AlertDialog.Builder(this.activity)).setTitle(this.topic.getTitle()).setAdapter(threadActionAdapter,
              new TopicMenuClickListener(this, threadActionAdapter, callback, topic, action)).create();
   }
}

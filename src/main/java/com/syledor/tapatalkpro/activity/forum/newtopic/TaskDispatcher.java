/*
 * Routes callbacks from rx pipelines, search screens, profile screens, ad events and onboarding to
 * the screen object stored in target. Only call and consume branch on type; the other methods
 * assume one fixed target class regardless of type. Pipeline steps use call either to map data,
 * such as forum to ForumStatus or search page to list section, or to perform a side effect and
 * return null. The ad listener methods close the interstitial flow of CreateTopicActivity, and the
 * profile methods start follow-list or profile-tab screens.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.syledor.tapatalkpro.activity.forum.profile.ProfilesActivity;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.follow.FollowListType;
import com.syledor.tapatalkpro.directory.follow.ForumFollowListActivity;
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.syledor.tapatalkpro.link.LinkOpenPipeline;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.SubforumDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.ForumUser;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.postlib.action.FollowRelationHelper;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.TopicReplyInfoBean;

import app.search.SearchResultAdapter;
import ads2.ListSection;
import ads2.ThreadPageInfo;
import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.forum.browse.SubforumActionHelper;
import app.forum.browse.SubforumBrowseFragment;
import app.download.ForumEventPoster;
import app.decor.CardActionCallback;
import app.callbacks.ForumRefreshListener;
import app.onboarding.ObSecondCategoryFragment;
import app.onboarding.OnboardingClickListener;
import profile.ProfileFragment;
import profile.ProfileTabsFragment;
import app.forum.search.SearchFragment;
import app.forum.search.SubforumSearchFragment;
import app.forum.search.SearchResultsFragment;
import app.forum.search.TopicResult;
import app.forum.search.UserPickerFragment;
import vip.VipPurchaseController;

import java.util.ArrayList;
import java.util.List;


import rx.Emitter;
import rx.functions.Func1;

/**
 * One object behind many callback interfaces: type selects the behaviour and target holds the
 * object it works on. Each method casts target to what its type expects, so a call on a dispatcher
 * of another type fails with ClassCastException. call serves both as a function (rx Func1) and,
 * through a method reference, as an action for types 2, 5 and 14.
 */
public final class TaskDispatcher implements AdEventListener, Func1, OnboardingClickListener, CardActionCallback {
  /**
   * Fixed at construction; it selects the branch taken in call and consume.
   */
  public final int type;

  public Object target;

  /**
   * Leaves target null, so target must not be read through this instance unless it is assigned
   * first.
   */
  public TaskDispatcher(int i, boolean z) {
    this.type = i;
  }

  public TaskDispatcher(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  /**
   * Reached only from call for types 2, 5 and 14. Type 14 takes the default branch, which expects
   * a Subforum and a SubforumActionHelper target.
   */
  private void consume(Object object) {
    switch (this.type) {
      case 2:
        ThreadPageInfo threadPageInfo = (ThreadPageInfo) object;
        SearchResultsFragment searchResultsFragment = (SearchResultsFragment) this.target;
        // Hides the loading footer and keeps the page title as the key for the next page request.
        searchResultsFragment.recyclerView.setFootViewVisible(false);
        searchResultsFragment.pagingKey = threadPageInfo.title;
        break;
      case 5:
        Emitter emitter = (Emitter) object;
        SubforumDao subforumDao = TkForumDaoCore.getSubforumDao();
        SubforumSearchFragment subforumSearch = (SubforumSearchFragment) this.target;
        // Emits the subforums whose data matches the fragment's keyword in the current forum. The
        // emitter is not completed here.
        emitter.onNext(subforumDao.fetchDataWithKeyword(subforumSearch.forumStatus.getForumId(), subforumSearch.keyword));
        break;
      default:
        Subforum subforum = (Subforum) object;
        // Posts update code 2 together with the helper's forum id and the clicked subforum's id.
        ForumEventPoster.postSubforumUpdate(2, ((SubforumActionHelper) this.target).forumId, subforum.getSubforumId());
        break;
    }

  }

  @Override
  public Object call(Object data) {
    // The input follows type: 1, 3 and 6 take a MelvodexForum, 4 a ThreadPageInfo, 7 a String, any
    // other a ForumStatus; 2, 5 and 14 are actions and give no result.
    switch (this.type) {
      case 2:
      case 5:
      case 14:
        consume(data);
        return null;
      case 1:
        MelvodexForum melvodexForum = (MelvodexForum) data;
        // Resolves the ForumStatus without retrying, using the pipeline's activity as context.
        return ForumStatusFactory.getInstance().getForumStatusWithOutRetry(((LinkOpenPipeline) this.target).activity, melvodexForum);
      case 3:
        melvodexForum = (MelvodexForum) data;
        return ((ForumSearchActivity) this.target).rxForumStatusWithRetry(melvodexForum);
      case 4:
        ThreadPageInfo threadPageInfo = (ThreadPageInfo) data;
        int page = threadPageInfo.page;
        // Rounds page/20 up. For example, 45 gives 2 plus 1 for the remainder 5, so 3, and 40
        // gives exactly 2.
        page = page / 20 + (page % 20 != 0 ? 1 : 0);
        // Any value below 20, zero included, is forced to page 1, which overrides the rounding
        // above.
        if (threadPageInfo.page < 20) {
          page = 1;
        }
        SearchFragment searchFragment = (SearchFragment) this.target;
        // When the fragment is already on the computed last page, the list stops asking for more.
        if (searchFragment.page == page) {
          searchFragment.recyclerView.setNoMore(true);
        }
        if (!threadPageInfo.selected) {
          String threadPageTitle = threadPageInfo.url.toString();
          // An unselected section whose header starts with this wait message clears lastKeyword
          // and shows the header text as a toast.
          if (threadPageTitle.startsWith("This forum requires that you wait")) {
            searchFragment.lastKeyword = "";
            Toast.makeText(searchFragment.activity, threadPageInfo.url.toString(), Toast.LENGTH_SHORT).show();
          }
        }
        // Each topic becomes a TopicResult holding the topic and one reply item copied from the
        // topic's own post, author and time fields. A null or empty list gives an empty rows list.
        ArrayList<Topic> topics = threadPageInfo.children;
        ArrayList children = new ArrayList();
        if (!CollectionUtil.isEmpty(topics)) {
          for (Topic topic :
                  topics) {
            TopicReplyInfoBean topicReplyInfoBean = new TopicReplyInfoBean();
            topicReplyInfoBean.setPostId(topic.getPostId());
            topicReplyInfoBean.setUserIconUrl(topic.getIconUrl());
            topicReplyInfoBean.setUserName(topic.getAuthorName());
            topicReplyInfoBean.setShortContent(topic.getShortContent());
            topicReplyInfoBean.setUserId(topic.getAuthorId());
            topicReplyInfoBean.setReplyTime(topic.getTimeStamp());
            TopicResult topicResultBean = new TopicResult();
            topicResultBean.topic = topic;
            (topicResultBean.items = new ArrayList<>()).add(topicReplyInfoBean);
            children.add(topicResultBean);
          }
        }
        // The section starts expanded only when the page info is selected, and its header is the
        // url value.
        ListSection dynamicSectionBean = new ListSection();
        dynamicSectionBean.expanded = threadPageInfo.selected;
        dynamicSectionBean.header = threadPageInfo.url;
        dynamicSectionBean.rows = children;
        return dynamicSectionBean;
      case 6:
        melvodexForum = (MelvodexForum) data;
        return ((GroupSelectMemberToMessageActivity) this.target).rxForumStatusWithRetry(melvodexForum);
      case 7:
        String str = (String) data;
        // Throws NullPointerException on a null key before the switch is reached.
        str.getClass();
        UserPickerFragment userPickerFragment = (UserPickerFragment) this.target;
        // The three listed keys load the following list for the current forum user; any other key
        // returns the fragment's existing userList as is.
        switch (str) {
          case "conv_invite":
          case "group_home_page":
          case "group_pm":
            return FollowRelationHelper.getForumFollowing(userPickerFragment.forumStatus.getId(), userPickerFragment.forumStatus.melvodexForum.getUserIdInt());
          default:
            return userPickerFragment.userList;
        }
      default:
        // Types 8 to 13 and any other unlisted value, except 14, end here and expect a
        // BaseForumActivity target and ForumStatus input.
        return BaseForumActivity.observeForumStatus((BaseForumActivity) this.target, (ForumStatus) data);
    }
  }

  @Override
  public void onCardActionTriggered(CardActionName cardActionName, Object object, int position) {
    // The card action is forwarded only when the adapter has a refresh listener; otherwise it is
    // dropped.
    ForumRefreshListener forumRefreshListener = ((SearchResultAdapter) this.target).refreshListener;
    if (forumRefreshListener != null) {
      forumRefreshListener.onCardAction(cardActionName, object, position);
    }
  }

  /**
   * Returns a new controller on every call, bound to the target activity.
   */
  public VipPurchaseController createInfo() {
    VipPurchaseController vipPurchaseController = new VipPurchaseController();
    vipPurchaseController.activity = (BaseActivity) this.target;
    return vipPurchaseController;
  }

  public void openForumFollowing() {
    ProfileFragment profileFragment = (ProfileFragment) this.target;
    // Without loaded user data there is no following count, so nothing opens.
    if (profileFragment.userBean == null) {
      return;
    }
    BaseActivity baseActivity = profileFragment.activity;
    MelvodexForum melvodexForum = profileFragment.forumStatus.melvodexForum;
    // The user id string is parsed to an int for the follow-list extra.
    int followUid = NumberUtil.parserInt(profileFragment.userId);
    int followingCount = profileFragment.userBean.getFollowingCount();
    int defaultFlag = ForumFollowListActivity.DEFAULT_FLAG;
    Intent intent = new Intent(baseActivity, ForumFollowListActivity.class);
    intent.putExtra("follow_list_type", FollowListType.FORUM_PROFILE_FOLLOWING);
    intent.putExtra("melvodex_forum_id", melvodexForum.getId());
    intent.putExtra("follow_list_uid", followUid);
    intent.putExtra("follow_list_item_count", followingCount);
    // Started for a result, so the result comes back to the fragment's activity under request code
    // 100.
    baseActivity.startActivityForResult(intent, 100);
  }

  public void onSubforumClick(Subforum subforum) {
    SubforumBrowseFragment browseFragment = (SubforumBrowseFragment) this.target;
    // A null subforum skips navigation, but the click is still tracked below.
    if (subforum != null) {
      browseFragment.listHelper.openSubforum(subforum);
    }
    // Browse type 0 is reported as Category; any other type is reported as Subscribe.
    MelvodexTracker.getInstance().trackEvent("Forum Home: Subforum Click", "Subtab", browseFragment.type == 0 ? "Category" : "Subscribe");
  }

  public void openUserProfile() {
    ProfileFragment profileFragment = (ProfileFragment) this.target;
    ForumUser forumUser = profileFragment.forumUser;
    // Nothing opens when the user is not loaded or has no posts, for example a post count of 0.
    if (forumUser != null) {
      if (forumUser.getPostCount() <= 0) {
        return;
      }
      int mFid = profileFragment.forumId;
      String mUserId = profileFragment.userId;
      String userName = profileFragment.username;
      ProfileTabsFragment fragment = new ProfileTabsFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("melvodex_forum_id", mFid);
      bundle.putSerializable("tag_string_userid", mUserId);
      bundle.putSerializable("tag_string_username", userName);
      // The arguments carry the forum id, user id and user name that ProfileTabsFragment reads
      // back by these keys.
      fragment.setArguments(bundle);
      ((ProfilesActivity) profileFragment.activity).showFragment(fragment);
    }
  }

  @Override
  public void onAdCompleted(Ad ad) {
    // Completion, start and sound toggle defer to the interface defaults; click and shown do
    // nothing.
    AdEventListener.super.onAdCompleted(ad);
  }

  @Override
  public void onAdStarted(Ad ad) {
    AdEventListener.super.onAdStarted(ad);
  }

  @Override
  public void onClicked(Ad ad) {

  }

  @Override
  public void onClosed(Ad ad) {
    // Closing or failing to show both end the interstitial flow; target must be
    // DisplayIoInterstitialSubscriber.
    CreateTopicActivity.onInterstitialAdFinished(((DisplayIoInterstitialSubscriber) this.target).activity);
  }

  @Override
  public void onFailedToShow(Ad ad) {
    CreateTopicActivity.onInterstitialAdFinished(((DisplayIoInterstitialSubscriber) this.target).activity);
  }

  @Override
  public void onShown(Ad ad) {

  }

  @Override
  public void onSoundToggle(boolean b) {
    AdEventListener.super.onSoundToggle(b);
  }

  @Override
  public void onOnboardingClick(OnboardingClickName onboardingClickName, Object o, int i) {
    // Only a skip click acts; every other onboarding click is ignored here.
    if (OnboardingClickName.Skip_Click == onboardingClickName) {
      ((ObSecondCategoryFragment) this.target).activity.skip();
    }
  }
}

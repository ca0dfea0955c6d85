package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.Toast;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.google.common.base.Charsets;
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
import analytics.EventConnector;
import analytics.EventConnectorImpl;
import app.base.BaseActivity;
import app.base.BaseForumActivity;
import boundary.BoundaryReflection;
import app.forum.browse.SubforumActionHelper;
import app.forum.browse.SubforumBrowseFragment;
import app.download.ForumEventPoster;
import app.decor.CardActionCallback;
import codec.EncodeOptions;
import codec.StreamWriter;
import crashreport.EventSink;
import cues.CueItem;
import cues.CueItemBuilder;
import app.instanceid.MultiCallback;
import fonts.FontQuery;
import app.callbacks.ForumRefreshListener;
import loaders.ConvertingLoader;
import loaders.Loader;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.ModelConverter;
import loaders.ResourceLoader;
import mediautil.ByteReader;
import mediautil.Checks;
import mediautil.ResultConsumer;
import app.onboarding.ObSecondCategoryFragment;
import app.onboarding.OnboardingClickListener;
import profile.ProfileFragment;
import profile.ProfileTabsFragment;
import app.forum.search.SearchFragment;
import app.forum.search.SearchFragment2;
import app.forum.search.SearchResultsFragment;
import app.forum.search.TopicResult;
import app.forum.search.UserPickerFragment;
import media.subtitle.CueDecoder;
import media.subtitle.CueTimelineSource;
import subtitle.DecodeOptions;
import media.subtitle.TimedCueGroup;
import video.DisplayWatcher;
import vip.VipPurchaseController;
import webviews.ProviderFactory;
import webvtt.CueInfoBuilder;
import webvtt.CueTextParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One object behind many callback interfaces: type selects the behaviour and target holds the
 * object it works on. Each method casts target to what its type expects, so a call on a dispatcher
 * of another type fails with ClassCastException.
 */
public final class TaskDispatcher implements AdEventListener, Func1, Action1, EventSink, DisplayWatcher, OnboardingClickListener, FontQuery, LoaderFactory, StreamWriter, ProviderFactory, CueDecoder, CardActionCallback {
  public final int type;

  public Object target;

  /**
   * Sets only type; target stays null until assigned.
   */
  public TaskDispatcher(int i, boolean z) {
    this.type = i;
  }

  public static TaskDispatcher createCollectionItem(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
    // The CollectionItemInfo becomes target under type 24.
    return new TaskDispatcher(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected), 24);
  }

  /**
   * Argument order is target first, then type.
   */
  public TaskDispatcher(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  /**
   * Type 27 gets a fresh ByteReader, which decodeBuffer uses; every other type gets
   * ModelConverter(7), which build uses for type 20.
   */
  public TaskDispatcher(int type) {
    this.type = type;
    switch (type) {
      case 27:
        this.target = new ByteReader();
        return;
      default:
        this.target = new ModelConverter(7);
        return;
    }
  }

  /**
   * Type 19. The client is null when no provider matches the uri; query and close both check for
   * null. close() must be called to release it.
   */
  public TaskDispatcher(Context context, Uri uri) {
    this.type = 19;
    this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
  }

  @Override
  public void logEvent(Bundle bundle) {
    ((EventConnectorImpl) (EventConnector) this.target).logEvent("clx", "_ae", bundle);
  }

  @Override
  public void onDetach() {

  }

  @Override
  public void decodeBuffer(byte[] buffer, int offset, int size, DecodeOptions options, ResultConsumer consumer) {
    ByteReader parsableByteArray = (ByteReader) this.target;
    // The buffer is reset with offset + size and positioned at offset, so bytesLeft counts only
    // this slice.
    parsableByteArray.reset(offset + size, buffer);
    parsableByteArray.setPosition(offset);
    List<CueItem> cues = new ArrayList<>();
    while (parsableByteArray.bytesLeft() > 0) {
      // A trailing fragment shorter than a full 8-byte header fails this check.
      Checks.check(parsableByteArray.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.");
      int boxSize = parsableByteArray.readInt();
      int boxType = parsableByteArray.readInt();
      if (boxType == 1987343459) {
        // Example: boxSize 40 leaves 32 bytes for nested boxes.
        int payloadLength = boxSize - 8;
        CharSequence vttCueText = null;
        CueItemBuilder vttCueBuilder = null;
        while (payloadLength > 0) {
          Checks.check(payloadLength >= 8, "Incomplete vtt cue box header found.");
          int cueBoxSize = parsableByteArray.readInt();
          int cueBoxType = parsableByteArray.readInt();
          // Nested boxes use the same layout. Example: cueBoxSize 20 gives a 12-byte payload, and
          // payloadLength drops by 20 in total.
          int cueBoxPayloadLength = cueBoxSize - 8;
          payloadLength -= 8;
          // Decoded as UTF-8 straight from the backing array at the current position, then skipped
          // past.
          String boxPayload = new String(parsableByteArray.data, parsableByteArray.position, cueBoxPayloadLength, Charsets.UTF_8);
          parsableByteArray.skipBytes(cueBoxPayloadLength);
          payloadLength -= cueBoxPayloadLength;
          // One nested type carries settings and another the text; other nested types are read and
          // dropped. If a type repeats, the last one wins.
          if (cueBoxType == 1937011815) {
            CueInfoBuilder cueInfo = new CueInfoBuilder();
            CueTextParser.parseCueSettings(boxPayload, cueInfo);
            vttCueBuilder = cueInfo.toCueBuilder();
          } else if (cueBoxType == 1885436268) {
            vttCueText = CueTextParser.parseCueText(null, boxPayload.trim(), Collections.EMPTY_LIST);
          }
        }
        // A cue box without a text box still yields a cue, with empty text.
        if (vttCueText == null) {
          vttCueText = "";
        }
        CueItem cue;
        if (vttCueBuilder != null) {
          vttCueBuilder.text = vttCueText;
          cue = vttCueBuilder.build();
        } else {
          // Without a settings box, the cue uses default CueInfoBuilder settings.
          CueInfoBuilder cueBuilder = new CueInfoBuilder();
          cueBuilder.text = vttCueText;
          cue = cueBuilder.toCueBuilder().build();
        }
        cues.add(cue);
      } else {
        parsableByteArray.skipBytes(boxSize - 8);
      }
    }
    // The same constant is passed for both times; the boxes never set them.
    consumer.accept(new TimedCueGroup(cues, -9223372036854775807L, -9223372036854775807L));
  }

  @Override
  public CueTimelineSource decodeToTimeline(int offset, int length, byte[] data) {
    return com.facebook.d_2.a(this, data, length);
  }

  @Override
  public Loader build(LoaderRegistry factory) {
    // Type 20 wraps the ModelConverter. Any other type treats target as Resources over the
    // registry's Uri to AssetFileDescriptor loader.
    switch (this.type) {
      case 20:
        ModelConverter modelConverter = (ModelConverter) this.target;
        return new ConvertingLoader(modelConverter, 1);
      default:
        Loader c2 = factory.buildLoader(Uri.class, AssetFileDescriptor.class);
        Resources resources = (Resources) this.target;
        return new ResourceLoader(resources, c2);
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
    ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
    if (contentProviderClient == null) {
      return null;
    }
    try {
      // selectionArgs fill the single '?' in this fixed selection.
      return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
    } catch (RemoteException remoteException) {
      Log.w("FontsProvider", "Unable to query the content provider", remoteException);
      // Callers get null both when no client exists and when the remote call fails.
      return null;
    }
  }

  @Override
  public void call(Object object) {
    // The object's type follows this.type: 2 takes ThreadPageInfo, 5 an Emitter, any other type a
    // Subforum.
    switch (this.type) {
      case 2:
        ThreadPageInfo threadPageInfo = (ThreadPageInfo) object;
        SearchResultsFragment searchResultsFragment = (SearchResultsFragment) this.target;
        searchResultsFragment.listView.setFootViewVisible(false);
        searchResultsFragment.pagingKey = threadPageInfo.title;
        break;
      case 5:
        Emitter emitter = (Emitter) object;
        SubforumDao subforumDao = TkForumDaoCore.getSubforumDao();
        SearchFragment2 searchFragment2 = (SearchFragment2) this.target;
        emitter.onNext(subforumDao.fetchDataWithKeyword(searchFragment2.forumStatus.getForumId(), searchFragment2.keyword));
        break;
      default:
        Subforum subforum = (Subforum) object;
        ForumEventPoster.postSubforumUpdate(2, ((SubforumActionHelper) this.target).forumId, subforum.getSubforumId());
        break;
    }

  }

  public Object resolve(Object data) {
    // The input follows type: 1, 3 and 6 take a MelvodexForum, 4 a ThreadPageInfo, 7 a String, any
    // other a ForumStatus.
    switch (this.type) {
      case 1:
        MelvodexForum melvodexForum = (MelvodexForum) data;
        return ForumStatusFactory.getInstance().getForumStatusWithOutRetry(((LinkOpenPipeline) this.target).activity, melvodexForum);
      case 3:
        melvodexForum = (MelvodexForum) data;
        return ((ForumSearchActivity) this.target).fetchForumStatus(melvodexForum);
      case 4:
        ThreadPageInfo threadPageInfo = (ThreadPageInfo) data;
        int page = threadPageInfo.page;
        // Rounds up to whole groups of 20. Example: 45 gives 2 + 1 = 3, and 40 gives 2.
        page = page / 20 + (page % 20 != 0 ? 1 : 0);
        // Anything under 20 counts as 1; otherwise 0 would round to 0.
        if (threadPageInfo.page < 20) {
          page = 1;
        }
        SearchFragment searchFragment = (SearchFragment) this.target;
        // Reaching currentPage marks the list as having no more.
        if (searchFragment.currentPage == page) {
          searchFragment.listView.setNoMore(true);
        }
        if (!threadPageInfo.selected) {
          String threadPageTitle = threadPageInfo.url.toString();
          if (threadPageTitle.startsWith("This forum requires that you wait")) {
            searchFragment.lastKeyword = "";
            Toast.makeText(searchFragment.context, threadPageInfo.url.toString(), 0).show();
          }
        }
        ArrayList<Topic> topics = threadPageInfo.children;
        List children = new ArrayList();
        // An empty topic list yields a section with no rows.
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
            // Each topic becomes one result holding a single reply entry built from the topic's
            // own fields.
            TopicResult topicResultBean = new TopicResult();
            topicResultBean.topic = topic;
            (topicResultBean.items = new ArrayList<>()).add(topicReplyInfoBean);
            children.add(topicResultBean);
          }
        }
        ListSection dynamicSectionBean = new ListSection();
        dynamicSectionBean.expanded = threadPageInfo.selected;
        dynamicSectionBean.header = threadPageInfo.url;
        dynamicSectionBean.rows = children;
        return dynamicSectionBean;
      case 6:
        melvodexForum = (MelvodexForum) data;
        return ((GroupSelectMemberToMessageActivity) this.target).fetchForumStatus(melvodexForum);
      case 7:
        String str = (String) data;
        // A null string fails here with NullPointerException before the switch.
        str.getClass();
        UserPickerFragment userPickerFragment = (UserPickerFragment) this.target;
        switch (str) {
          // These three sources use the forum following list; any other source uses the fragment's
          // userList.
          case "conv_invite":
          case "group_home_page":
          case "group_pm":
            return FollowRelationHelper.getForumFollowing(userPickerFragment.forumStatus.getId(), userPickerFragment.forumStatus.melvodexForum.getUserIdInt());
          default:
            return userPickerFragment.userList;
        }
      default:
        return BaseForumActivity.observeForumStatus((BaseForumActivity) this.target, (ForumStatus) data);
    }
  }

  @Override
  public boolean encode(Object data, File file, EncodeOptions options) {
    InputStream inputStream = (InputStream) data;
    com.bumptech.glide.load.engine.bitmap_recycle.f_2 arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.f_2) this.target;
    byte[] bArr = (byte[]) arrayPool.d(65536, byte[].class);
    OutputStream outputStream = null;
    boolean z = false;
    try {
      outputStream = new FileOutputStream(file);
      while (true) {
        int read = inputStream.read(bArr);
        if (read == -1) {
          break;
        }
        outputStream.write(bArr, 0, read);
      }
      // Closed inside try so a failing close counts as failure. The close in finally is only
      // cleanup, and a second close does nothing.
      outputStream.close();
      z = true;
    } catch (IOException e) {
      Log.isLoggable("StreamEncoder", 3);
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException ignored) {
        }
      }
      // The array goes back through h on every path, including exceptions.
      arrayPool.h(bArr);
    }
    return z;
  }

  @Override
  public void close() {
    ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
    if (contentProviderClient != null) {
      contentProviderClient.release();
    }
  }

  @Override
  public WebViewProviderBoundaryInterface createWebView(WebView webView) {
    // Target must be a WebViewProviderFactoryBoundaryInterface; results are adapted through
    // BoundaryReflection.castTo.
    return (WebViewProviderBoundaryInterface) BoundaryReflection.castTo(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView));
  }

  @Override
  public String[] getSupportedFeatures() {
    return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
  }

  @Override
  public void onCardActionTriggered(CardActionName cardActionName, Object object, int position) {
    ForumRefreshListener forumRefreshListener = ((SearchResultAdapter) this.target).refreshListener;
    // Card actions are dropped while the adapter has no cardActionListener.
    if (forumRefreshListener != null) {
      forumRefreshListener.onCardAction(cardActionName, object, position);
    }
  }

  public VipPurchaseController createInfo() {
    VipPurchaseController vipPurchaseController = new VipPurchaseController();
    // Target must be a BaseActivity.
    vipPurchaseController.activity = (BaseActivity) this.target;
    return vipPurchaseController;
  }

  @Override
  public void applyRefreshRate(MultiCallback callback) {
    callback.applyDisplayRefreshRate(((WindowManager) this.target).getDefaultDisplay());
  }

  @Override
  public StaticsBoundaryInterface getStatics() {
    return (StaticsBoundaryInterface) BoundaryReflection.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
  }

  public void openForumFollowing() {
    ProfileFragment profileFragment = (ProfileFragment) this.target;
    // Nothing opens until userBean is loaded.
    if (profileFragment.userBean == null) {
      return;
    }
    BaseActivity baseActivity = profileFragment.activity;
    MelvodexForum melvodexForum = profileFragment.forumStatus.melvodexForum;
    int followUid = NumberUtil.parserInt(profileFragment.userId);
    int followingCount = profileFragment.userBean.getFollowingCount();
    int defaultFlag = ForumFollowListActivity.DEFAULT_FLAG;
    Intent intent = new Intent(baseActivity, ForumFollowListActivity.class);
    intent.putExtra("follow_list_type", FollowListType.FORUM_PROFILE_FOLLOWING);
    intent.putExtra("melvodex_forum_id", melvodexForum.getId());
    intent.putExtra("follow_list_uid", followUid);
    intent.putExtra("follow_list_item_count", followingCount);
    // Request code 100 identifies this launch in onActivityResult.
    baseActivity.startActivityForResult(intent, 100);
  }

  public void onSubforumClick(Subforum subforum) {
    SubforumBrowseFragment browseFragment = (SubforumBrowseFragment) this.target;
    if (subforum != null) {
      browseFragment.listHelper.openSubforum(subforum);
    }
    // Tracked even when subforum is null. Type 0 reports "Category"; any other reports
    // "Subscribe".
    MelvodexTracker.getInstance().trackEvent("Forum Home: Subforum Click", "Subtab", browseFragment.type == 0 ? "Category" : "Subscribe");
  }

  public void openUserProfile() {
    ProfileFragment profileFragment = (ProfileFragment) this.target;
    ForumUser forumuser1 = profileFragment.forumUser;
    if (forumuser1 != null) {
      // Profile tabs open only for a loaded user with at least one post.
      if (forumuser1.getPostCount() <= 0) {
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
      // The hosting activity must be a ProfilesActivity.
      fragment.setArguments(bundle);
      ((ProfilesActivity) profileFragment.activity).showFragment(fragment);
    }
  }

  @Override
  public void onAdCompleted(Ad ad) {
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
    // InterstitialAdSubscriber2.
    CreateTopicActivity.onInterstitialAdFinished(((InterstitialAdSubscriber2) this.target).activity);
  }

  @Override
  public void onFailedToShow(Ad ad) {
    CreateTopicActivity.onInterstitialAdFinished(((InterstitialAdSubscriber2) this.target).activity);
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
    // Only the skip click is handled; other clicks are ignored.
    if (OnboardingClickName.Skip_Click == onboardingClickName) {
      ((ObSecondCategoryFragment) this.target).activity.skipOnboarding();
    }
  }

  @Override
  public void reset() {

  }
}

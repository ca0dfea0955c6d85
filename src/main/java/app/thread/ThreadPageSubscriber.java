/*
 * Applies one loaded topic page to ThreadFragment's list, and the refresh, prepend and append
 * flags choose how the page is merged. onNext updates the fragment's shared state, such as topic,
 * firstLoadedFloor, lastLoadedFloor, adFloorOffset, tailLoading, headLoaded and the adapter items.
 * It may also restart the load for by-post and unread actions, and it scrolls to the target post,
 * inserts a pending ad, starts link analysis and may start an interstitial ad stream. onCompleted
 * sets which swipe ends can load more and then posts a runnable to the list. onError either
 * replaces the page with a message panel on a refresh or removes the loading row of a failed tail
 * or head load.
 */
package app.thread;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.view.ForumOrderTip;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.AnalyseLinksAction;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.melvodex.postlib.view.SwipyRefreshLayoutDirection;

import app.forum.action.TopicActionCallback;

import ads2.DisplayIoAd;

import app.analytics.ForumAnalytics;
import app.download.ActivityTransitions;
import app.feed.ForumStatusDialogs;
import app.feed.ItemKey;
import app.resources2.DrawableIds;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ThreadPageSubscriber extends Subscriber {
    public final boolean append;
    public final boolean refresh;
    public final boolean prepend;
    /**
     * This is compared case-insensitively with get_thread_by_post, get_thread_by_unread and
     * get_thread to choose special handling in onNext.
     */
    public final String loadAction;
    public final ThreadFragment thread;

    public ThreadPageSubscriber(ThreadFragment threadFragment, String loadAction, boolean refresh, boolean prepend, boolean append) {
        this.thread = threadFragment;
        this.loadAction = loadAction;
        this.refresh = refresh;
        this.prepend = prepend;
        this.append = append;
        // The posts map is cleared when the subscriber is created, before any result arrives, so a
        // failed refresh also leaves it empty.
        if (refresh) {
            threadFragment.posts.clear();
        }
    }

    @Override
    public final void onCompleted() {
        ThreadFragment threadFragment = this.thread;
        try {
            threadFragment.refreshLayout.setRefreshing(false);
            // Floor 0 on the last page allows swiping at both ends. Floor 0 alone allows only the
            // top, and the last page alone allows only the bottom. Any other position disables the
            // layout.
            if (threadFragment.firstLoadedFloor == 0 && threadFragment.isOnLastPage()) {
                threadFragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                threadFragment.refreshLayout.setEnabled(true);
            } else if (threadFragment.firstLoadedFloor == 0) {
                threadFragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                threadFragment.refreshLayout.setEnabled(true);
            } else if (threadFragment.isOnLastPage()) {
                threadFragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
                threadFragment.refreshLayout.setEnabled(true);
            } else {
                threadFragment.refreshLayout.setEnabled(false);
            }
            // After a refresh a logged-in user's topic is marked read on forums that support it.
            if (this.refresh) {
                ThreadFragment.showFloatingButtons(threadFragment);
                if (threadFragment.topic != null && threadFragment.forumStatus.isLogin() && threadFragment.forumStatus.isMarkTopicRead()) {
                    new TopicActionCallback(threadFragment.activity, threadFragment.forumStatus).markTopicRead(threadFragment.topic.getId(), false);
                }
            }
        } catch (Exception unused) {
        }
        // This is posted even if the block above threw, because that block swallows its
        // exceptions.
        threadFragment.listView.post(new ThreadViewRunnable(threadFragment, 2));
    }

    @Override
    public final void onError(Throwable th) {
        ThreadFragment threadFragment = this.thread;
        // The full-screen loader is removed for every failed load, whatever the flags.
        threadFragment.adapter.removeFullScreenLoading();
        if (this.refresh) {
            threadFragment.adapter.removeLoadingItems();
            String msg;
            int errorCode;
            String resultUrl;
            // Only a TkRxException carries a message, code and result URL. Any other throwable
            // starts with code 0 and empty strings.
            if (th instanceof TkRxException) {
                TkRxException tkRxException = (TkRxException) th;
                msg = tkRxException.getMsg();
                errorCode = tkRxException.getErrorCode();
                resultUrl = tkRxException.getResultUrl();
            } else {
                errorCode = 0;
                resultUrl = "";
                msg = "";
            }
            // A failed refresh disables swipe loading and the options menu and then shows the
            // message panel instead of the list.
            threadFragment.refreshLayout.setEnabled(false);
            threadFragment.optionsMenuDisabled = true;
            threadFragment.activity.invalidateOptionsMenu();
            threadFragment.messageLayout.setVisibility(View.VISIBLE);
            // With an empty message, code 257 selects the no_permission_to_read text and any other
            // code selects invalid_thread.
            boolean noPermission = errorCode == 257;
            if (StringUtil.isEmpty((CharSequence) msg)) {
                if (noPermission) {
                    msg = threadFragment.getString(R.string.no_permission_to_read);
                } else {
                    msg = threadFragment.getString(com.melvodex.postlib.R.string.invalid_thread);
                }
            } else if (msg != null && msg.contains("You are not logged in or you do not have permission")) {
                msg = threadFragment.getString(R.string.no_permission_to_read);
            }
            CharSequence charSequence = null;
            Topic topic = threadFragment.topic;
            // A deleted topic shows the plain message, and tapping it does nothing.
            if (topic != null && topic.isDeleted()) {
                threadFragment.messageLayout.setOnClickListener(null);
            } else {
                ForumStatus forumStatus = threadFragment.forumStatus;
                // A forum that refuses guests, while the user is not logged in, always gets the
                // no-permission text and code 257, replacing any earlier message and code. The
                // panel's click listener is built with that text.
                if (forumStatus != null && !forumStatus.isGuestOkay() && !threadFragment.forumStatus.isLogin()) {
                    msg = threadFragment.activity.getString(R.string.no_permission_to_read);
                    threadFragment.messageLayout.setOnClickListener(new ConversationItemDecoration(1, threadFragment, msg));
                    errorCode = 257;
                } else {
                    // On every other path, code 258 takes its message from
                    // ActivityTransitions.getErrorMessage. The panel then appends the
                    // open-in-browser line in light blue, and a tap runs ThreadActionClickListener
                    // with 0.
                    if (errorCode == 258) {
                        msg = ActivityTransitions.getErrorMessage(threadFragment.activity, threadFragment.forumStatus);
                    }
                    String string = threadFragment.activity.getString(R.string.open_post_in_broswer);
                    charSequence = TextUtils.concat(msg, "\n", ActivityTransitions.colorText(threadFragment.activity.getColor(com.melvodex.base.R.color.theme_light_blue_2092f2), string));
                    threadFragment.messageLayout.setOnClickListener(new ThreadActionClickListener(threadFragment, 0));
                }
            }
            // charSequence is null only on the deleted-topic and guest paths, and those paths show
            // msg alone.
            if (charSequence == null) {
                threadFragment.messageText.setText(msg);
            } else {
                threadFragment.messageText.setText(charSequence);
            }
            threadFragment.activity.cacheOnStop = false;
            // handleStatusError receives the code and message as they stand after the overrides
            // above, with an empty message passed as an empty string.
            ForumStatusDialogs.handleStatusError(new ItemKey("thread", errorCode, !StringUtil.isEmpty((CharSequence) msg) ? msg.toString() : "", resultUrl), threadFragment.activity, threadFragment.forumStatus);
            return;
        }
        // A failed tail load clears tailLoading so the next tail load can start. A failed
        // prepend only removes the header spinner.
        if (this.append) {
            threadFragment.tailLoading = false;
            threadFragment.adapter.removeMelvodexLoading();
            return;
        }
        // A failed load with none of the three flags set only loses the full-screen loader.
        if (this.prepend) {
            threadFragment.adapter.removeThreadHeaderLoading();
        }
    }

    @Override
    public final void onNext(Object obj) {
        // Each emission is one Topic page. Its post list is changed below, because tail loads drop
        // duplicates, before link analysis sees it.
        Topic topic = (Topic) obj;
        ThreadFragment threadFragment = this.thread;
        // Every load that is not a refresh is tracked as pagination.
        if (!this.refresh) {
            ForumAnalytics.track("forum_post_list_pagination", threadFragment.forumStatus, false);
        }
        if (topic.isDeleted()) {
            threadFragment.updateDeletedStatus();
        }
        // A refresh keeps the post id of the topic that was open, so the JUMP_TO_SPECIAL_POST
        // lookups below can still match it. threadFragment.topic must therefore be set before a
        // refresh result arrives.
        if (this.refresh && StringUtil.notEmpty(threadFragment.topic.getPostId())) {
            topic.setPostId(threadFragment.topic.getPostId());
        }
        // From here on, threadFragment.topic and topic are the same object.
        threadFragment.topic = topic;
        // A by-post load that lands on position 0 or returns no posts switches to the UNDEFINED open
        // mode and reloads with the same flags. This result is then dropped.
        if ("get_thread_by_post".equalsIgnoreCase(this.loadAction)
                && (topic.getJumpToposition() == 0 || CollectionUtil.isEmpty(topic.getPostDatas()))) {
            threadFragment.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_UNDEFINED;
            threadFragment.loadTopic(this.refresh, this.prepend, this.append);
            return;
        }
        // For an empty unread page with jump position 25, the block is 2 and loadPosts is called
        // with 10 and 19. A jump position below 10 gives block 0 and carries on with the empty
        // page.
        if ("get_thread_by_unread".equalsIgnoreCase(this.loadAction) && CollectionUtil.isEmpty(topic.getPostDatas())) {
            int jumpToposition = topic.getJumpToposition() / 10;
            if (jumpToposition > 0) {
                threadFragment.loadPosts((jumpToposition - 1) * 10, (jumpToposition * 10) - 1, true, false, false);
                return;
            }
        }
        if (this.prepend || this.refresh) {
            threadFragment.adapter.removeThreadHeaderLoading();
        }
        // This is the item count before the page is merged. The prepend scroll fix below subtracts
        // it to find how many rows were added.
        int itemCount = threadFragment.adapter.getItemCount();
        if (this.refresh && !"get_thread".equalsIgnoreCase(this.loadAction)) {
            // For a refresh that is not get_thread, the first floor is the jump position rounded
            // down to ten, so 37 gives 30. An exact multiple steps back one block, so 40 also
            // gives 30, and with 10 posts the last floor is 39.
            threadFragment.firstLoadedFloor = (topic.getJumpToposition() / 10) * 10;
            threadFragment.lastLoadedFloor = (threadFragment.firstLoadedFloor + topic.getPostDatas().size()) - 1;
            if (topic.getJumpToposition() % 10 == 0 && topic.getJumpToposition() / 10 != 0) {
                threadFragment.firstLoadedFloor = ((topic.getJumpToposition() / 10) - 1) * 10;
                threadFragment.lastLoadedFloor = (threadFragment.firstLoadedFloor + topic.getPostDatas().size()) - 1;
            }
        }
        int i;
        if (this.refresh) {
            threadFragment.adapter.removeThreadHeaderLoading();
            threadFragment.headLoaded = false;
            Topic fragmentTopic = threadFragment.topic;
            if (fragmentTopic != null && fragmentTopic.getPoll() != null) {
                threadFragment.pollButton.setVisibility(View.VISIBLE);
                threadFragment.pollButton.setBackgroundTintList(ColorStateList.valueOf(threadFragment.getPollColor(true)));
                threadFragment.pollButton.setRippleColor(threadFragment.getPollColor(false));
                threadFragment.pollButton.setOnClickListener(new ThreadActionClickListener(threadFragment, 4));
            }
            threadFragment.replyButton.hide();
            ResUtil.setFloatingBtnBg(threadFragment.activity, threadFragment.replyButton);
            threadFragment.replyButton.setOnClickListener(new ThreadActionClickListener(threadFragment, 5));
            threadFragment.activity.invalidateOptionsMenu();
            threadFragment.messageLayout.setVisibility(View.GONE);
            threadFragment.optionsMenuDisabled = false;
            androidx.appcompat.app.ActionBar actionBar = threadFragment.actionBar;
            if (actionBar != null) {
                actionBar.setTitle(threadFragment.topic.getTitle());
            }
            // A refresh replaces every adapter row, including breadcrumb, spacer and ad rows.
            threadFragment.adapter.getItems().clear();
            if (!CollectionUtil.isEmpty(topic.getPostDatas())) {
                // The ad offset is taken modulo the page size. JUMP_TO_FIRST_POST and unlisted
                // modes use 1. JUMP_TO_FIRST_UNREAD uses the jump post's place in its block
                // (position 25 gives index 4, offset 5). JUMP_TO_SPECIAL_POST uses the place of
                // the opened post. JUMP_TO_LATEST_POST uses the post count. When no post matches,
                // the old offset stays.
                int openMode = threadFragment.threadParams.openMode;
                if (openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST) {
                    threadFragment.adFloorOffset = 1;
                } else if (openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD) {
                    int jumpIndex = (threadFragment.topic.getJumpToposition() - 1) % 10;
                    for (int index = 0; index < topic.getPostDatas().size(); index++) {
                        if (index == jumpIndex) {
                            threadFragment.adFloorOffset = (index + 1) % threadFragment.getPageSize();
                            break;
                        }
                    }
                } else if (openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST) {
                    for (int index = 0; index < topic.getPostDatas().size(); index++) {
                        if (topic.getPostDatas().get(index).getPostId().equalsIgnoreCase(threadFragment.topic.getPostId())) {
                            threadFragment.adFloorOffset = (index + 1) % threadFragment.getPageSize();
                            break;
                        }
                    }
                } else if (openMode != OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST) {
                    threadFragment.adFloorOffset = 1;
                } else {
                    threadFragment.adFloorOffset = topic.getPostDatas().size() % threadFragment.getPageSize();
                }
            }
            // This is recomputed for every refresh, including get_thread, which skips the block
            // above. For example, a first floor of 0 with 10 posts gives 9.
            threadFragment.lastLoadedFloor = (topic.getPostDatas().size() + threadFragment.firstLoadedFloor) - 1;
            threadFragment.adapter.getItems().addAll(ThreadFragment.buildFilteredPosts(threadFragment, threadFragment.topic.getPostDatas(), this.refresh, this.prepend));
            threadFragment.loadSubforums();
            i = 0;
        } else if (!this.prepend) {
            threadFragment.tailLoading = false;
            threadFragment.adapter.removeMelvodexLoading();
            i = threadFragment.adapter.getItemCount();
            // Posts already in posts are removed from the Topic itself, so lastLoadedFloor
            // grows only by the new posts. Link analysis below also sees only the new posts.
            if (!CollectionUtil.isEmpty(topic.getPostDatas())) {
                ArrayList arrayList = new ArrayList();
                for (PostData postData : topic.getPostDatas()) {
                    // Duplicates are found by post id in the fragment's posts map.
                    if (threadFragment.posts.get(postData.getPostId()) != null) {
                        arrayList.add(postData);
                    }
                }
                if (!CollectionUtil.isEmpty(arrayList)) {
                    topic.getPostDatas().removeAll(arrayList);
                }
                threadFragment.lastLoadedFloor += topic.getPostDatas().size();
                threadFragment.adapter.getItems().addAll(ThreadFragment.buildFilteredPosts(threadFragment, threadFragment.topic.getPostDatas(), this.refresh, this.prepend));
            }
        } else {
            threadFragment.headLoaded = false;
            threadFragment.adapter.removeThreadHeaderLoading();
            if (!CollectionUtil.isEmpty(topic.getPostDatas())) {
                // At floor 0 the prepended page is taken as the first block, so the last floor
                // becomes its size minus one. Otherwise the first floor moves back by the post
                // count, so 30 with 10 posts gives 20.
                if (threadFragment.firstLoadedFloor == 0) {
                    threadFragment.firstLoadedFloor = 0;
                    threadFragment.lastLoadedFloor = topic.getPostDatas().size() - 1;
                } else {
                    threadFragment.firstLoadedFloor -= topic.getPostDatas().size();
                }
                // i is the old row count here, but only tail loads use i for a range insert, so a
                // prepend still redraws everything.
                i = threadFragment.adapter.getItemCount();
                threadFragment.adapter.getItems().addAll(0, ThreadFragment.buildFilteredPosts(threadFragment, threadFragment.topic.getPostDatas(), this.refresh, this.prepend));
            } else {
                i = 0;
            }
        }
        // On the last page, a free user who is not VIP gets one item_vip_ads row at the end.
        // Setting isLoadingThread here keeps later results from repeating this check until it is
        // cleared.
        if (threadFragment.isOnLastPage() && threadFragment.adapter.getItems().size() > 0 && !threadFragment.isLoadingThread) {
            threadFragment.isLoadingThread = true;
            boolean endsWithVipAds = "item_vip_ads".equals(threadFragment.adapter.getItems().get(threadFragment.adapter.getItems().size() - 1));
            boolean isVip = MelvodexId.getInstance().isRealVip() || MelvodexId.getInstance().isLightHouse();
            if (!endsWithVipAds && MelvodexApp.instance.isFree() && !isVip) {
                ThreadAdapter adapter = threadFragment.adapter;
                if (!adapter.getItems().contains("item_vip_ads")) {
                    adapter.getItems().add("item_vip_ads");
                    // A tail load with a known start index reports this row in its range insert below.
                    if (!this.append || i == 0) {
                        try {
                            adapter.notifyItemInserted(adapter.getItemCount() - 1);
                        } catch (Exception unused) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        // When the account needs to follow this forum, the banner and follow card show only if
        // isBeyondOneMonth holds for this forum's dismiss-time key. Otherwise the banner behavior
        // is marked not shown.
        if (this.refresh && TkAccountManager.getInstance().isNeedToFollow(threadFragment.forumStatus.getId())) {
            if (Prefs.isBeyondOneMonth(threadFragment.activity, "last_dismiss_forum_follow_tip_time_mills_" + threadFragment.forumStatus.getId())) {
                threadFragment.bannerBehavior.isShown = true;
                threadFragment.topShadowView.setVisibility(View.VISIBLE);
                threadFragment.followForumCard.setVisibility(View.VISIBLE);
                threadFragment.followForumCard.showForumInfo(threadFragment.forumStatus.melvodexForum);
                threadFragment.followForumCard.showCloseIcon();
                threadFragment.followForumCard.setOnClickListenerForCloseIcon(new ThreadActionClickListener(threadFragment, 1));
                threadFragment.followForumCard.setOnClickListener(new ThreadActionClickListener(threadFragment, 2));
                threadFragment.followForumCard.setOnClickListenerForFollowButton(new ThreadActionClickListener(threadFragment, 3));
                threadFragment.updateFloorText();
            } else {
                threadFragment.bannerBehavior.isShown = false;
            }
        }
        // The breadcrumb row is put on top only when the list now starts at floor 0. It is added
        // after i and itemCount were taken.
        if (threadFragment.firstLoadedFloor == 0 && (this.refresh || this.prepend)) {
            threadFragment.adapter.getItems().add(0, "THREAD_BREADCRUMB_TAG");
        }
        // On the last page the bottom spacer is placed at the end. It is removed first when the
        // page had posts and is then added.
        if ((this.refresh || this.append) && threadFragment.isOnLastPage()) {
            if (!CollectionUtil.isEmpty(topic.getPostDatas())) {
                threadFragment.adapter.removeBottomSpace();
            }
            threadFragment.adapter.addBottomSpace();
        }
        // Refreshes, prepends and tail loads with i of 0 redraw everything. Any other tail load
        // reports only the rows from i onward and falls back to a full redraw if that call throws.
        if (!this.append || i == 0) {
            threadFragment.adapter.notifyDataSetChanged();
        } else {
            try {
                threadFragment.adapter.notifyItemRangeInserted(i, threadFragment.adapter.getItemCount() - i);
            } catch (Exception ignored) {
                threadFragment.adapter.notifyDataSetChanged();
            }
        }
        if (!CollectionUtil.isEmpty(threadFragment.topic.getPostDatas()) && this.prepend) {
            // Keep the previously first visible post in place after inserting posts above it
            try {
                LinearLayoutManager layoutManager = threadFragment.linearLayoutManager;
                // The target is the number of added rows plus the old first visible position. For
                // example, 20 rows before, 31 after and a first visible row of 2 give 13. The
                // offset is the top of the view after the first visible one. If that view is
                // missing, the catch uses the added-row count with a 212dp offset.
                int targetPosition = threadFragment.adapter.getItemCount() - itemCount + threadFragment.linearLayoutManager.findFirstVisibleItemPosition();
                LinearLayoutManager anchorManager = threadFragment.linearLayoutManager;
                layoutManager.scrollToPositionWithOffset(targetPosition, anchorManager.findViewByPosition(anchorManager.findFirstVisibleItemPosition() + 1).getTop());
            } catch (Exception ignored) {
                threadFragment.linearLayoutManager.scrollToPositionWithOffset(threadFragment.adapter.getItemCount() - itemCount, DensityUtil.dip2px(threadFragment.activity, 212.0f));
            }
        }
        if (this.refresh) {
            int openMode = threadFragment.threadParams.openMode;
            int position;
            found: {
                // Scroll target by open mode: JUMP_TO_FIRST_POST uses the first post,
                // JUMP_TO_FIRST_UNREAD the post whose floor equals the jump position,
                // JUMP_TO_SPECIAL_POST the opened post id, JUMP_TO_LATEST_POST the last post.
                // With no match or another mode, the target is 0.
                if (openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST) {
                    for (position = 0; position < threadFragment.adapter.getItems().size(); position++) {
                        if (threadFragment.adapter.getItem(position) instanceof PostData) {
                            break found;
                        }
                    }
                } else if (openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD) {
                    for (position = 0; position < threadFragment.adapter.getItemCount(); position++) {
                        if ((threadFragment.adapter.getItem(position) instanceof PostData)
                                && ((PostData) threadFragment.adapter.getItem(position)).getFloor() == topic.getJumpToposition()) {
                            break found;
                        }
                    }
                } else if (openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST) {
                    for (position = 0; position < threadFragment.adapter.getItemCount(); position++) {
                        if ((threadFragment.adapter.getItem(position) instanceof PostData)
                                && ((PostData) threadFragment.adapter.getItem(position)).getPostId().equalsIgnoreCase(threadFragment.topic.getPostId())) {
                            break found;
                        }
                    }
                } else if (openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST) {
                    for (position = threadFragment.adapter.getItems().size() - 1; position >= 0; position--) {
                        if (threadFragment.adapter.getItem(position) instanceof PostData) {
                            break found;
                        }
                    }
                }
                // This is reached only when no loop breaks out of the labeled block.
                position = 0;
            }
            // Insert one pending ad right after the target post, once
            if (this.refresh && !threadFragment.adInserted) {
                Stack stack = threadFragment.dioAdStack;
                if (!stack.isEmpty()) {
                    threadFragment.adInserted = true;
                    try {
                        ArrayList items = threadFragment.adapter.getItems();
                        // A DisplayIoAd that already follows the target is left alone. If the
                        // target is the last row, get(adPosition) throws and the catch skips the
                        // ad, while adInserted stays true.
                        int adPosition = position + 1;
                        if (!(items.get(adPosition) instanceof DisplayIoAd)) {
                            threadFragment.adapter.getItems().add(adPosition, stack.pop());
                            threadFragment.adapter.notifyItemInserted(adPosition);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // Scrolls so the target row sits flush with the top.
            threadFragment.linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
        // For tail loads, this list no longer holds the duplicates removed above.
        ArrayList<PostData> postDatas = topic.getPostDatas();
        new AnalyseLinksAction(threadFragment.activity).analyseLinks(postDatas, new ThreadLoadCallback(threadFragment));
        ForumOrderTip forumOrderTip = new ForumOrderTip(threadFragment.activity);
        forumOrderTip.iconRes = DrawableIds.thread_page_tip;
        forumOrderTip.prefKey = "forum_thread_page_tip";
        forumOrderTip.messageRes = R.string.thread_page_tip;
        forumOrderTip.show();
        // An interstitial is considered only after a refresh, for a free-app user who is not a
        // real VIP, when getPostDataManager().state is 3.
        if (this.refresh && MelvodexApp.instance.isFree() && !MelvodexId.getInstance().isRealVip()
                && threadFragment.getPostDataManager().state == 3) {
            // nextInt(100) gives 0 to 99, so a percentage of 30 picks the InterstitialAdAction
            // stream about 30% of the time and the placement stream otherwise. A percentage of 0
            // never picks the first stream. Both streams run on the io scheduler, deliver on the
            // main thread and are bound to the fragment's lifecycle.
            if (new Random().nextInt(100)
                    < FunctionConfig.getFunctionConfig(threadFragment.activity).getInterstitialAdsMaxAppAndroidPercentage().intValue()) {
                Observable.create(new InterstitialAdAction(threadFragment), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(threadFragment.bindToLifecycle()).subscribe(new InterstitialSubscriber(this));
            } else {
                Observable.create(new InterstitialPlacementAction(threadFragment), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(threadFragment.bindToLifecycle()).subscribe(new InterstitialAdSubscriber(this));
            }
        }
    }
}

/*
 * Applies the result of one of many asynchronous loads to the object passed as target. The kind,
 * fixed at construction, picks both the cast and the action in onNext and in onError. Each kind
 * expects its own item and target types, and a mismatch throws ClassCastException inside the Rx
 * callback. onCompleted does nothing, so all work happens per item. In onError, kinds that have no
 * case of their own are only logged.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import account.ResetResult;
import ads2.ListSection;
import app.conversation.InboxFragment;
import app.feed.FeedCardAdapter;
import app.forum.TimedUserSearchAction;
import app.forum.action.ModerationMenuClickListener;
import app.forum.action.SubforumFragment;
import app.forum.action.TopicMenuClickListener;
import app.forum.browse.SubforumBrowseFragment;
import app.forum.search.SearchResultsFragment;
import app.forum.search.SearchUserFragment;
import app.forum.search.UserListSubscriber;
import app.forum.search.UserPickerFragment;
import app.onboarding.CategoryGroup;
import app.onboarding.ObForumFragment;
import app.onboarding.ObInterestFragment;
import app.thread.ThreadFragment;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity;
import com.syledor.tapatalkpro.link.ShareIntents;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import profile.ForgetPasswordFragment;
import profile.UserTopicsFragment;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One subscriber for many screens' loads; the kind says what the item is and which target gets it:
 * <ul>
 * <li>1: FeedCardAdapter, a forum followed from a feed card: the cards are redrawn.</li>
 * <li>4 / 5: TopicMenuClickListener / ModerationMenuClickListener, the topic's share link: the
 * share chooser opens.</li>
 * <li>7: SubforumFragment, 8: CreatePollActivity, 13: SearchResultsFragment, 20: UserTopicsFragment,
 * 22: ThreadPollActivity: the forum status is stored and the screen goes on.</li>
 * <li>12: the share Context, a subforum's share text or intent: the share chooser opens.</li>
 * <li>14: SearchUserFragment, the users found.</li>
 * <li>15 / 16: SearchFragment / ForumSearchPresenter, one page of search results.</li>
 * <li>17: the search ForumStatusSubscriber, the user's subscriptions: the member search starts.</li>
 * <li>18: GroupSelectMemberToMessageActivity, a (debounced) change of the search text.</li>
 * <li>19: ForgetPasswordFragment, the reset result.</li>
 * <li>21: InboxFragment, the messages read from the local store.</li>
 * <li>23: the thread ForumStatusSubscriber, the forum signed in again.</li>
 * <li>24: SubforumBrowseFragment, the subscribed subforums.</li>
 * <li>25: ObInterestFragment, the categories; 26: ObForumFragment, the forums to follow.</li>
 * </ul>
 */
public final class ConversationLoadSubscriber extends Subscriber<Object> {

    /**
     * The screen, adapter or helper that receives the result. Its class depends on kind, and each
     * case casts it.
     */
    public final Object target;
    public final int kind;

    public ConversationLoadSubscriber(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Completion needs no handling, because every kind acts on each item as it arrives.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Object item) {
        switch (kind) {
            // The item is not read here; its arrival alone triggers the redraw.
            case 1: {
                ((FeedCardAdapter) target).notifyDataSetChanged();
                return;
            }
            case 4: {
                TopicMenuClickListener listener = (TopicMenuClickListener) target;
                // item is the share link. The topic menu's owner supplies the activity and the
                // forum status.
                ShareIntents.shareTopic(listener.owner.activity, listener.owner.forumStatus, (String) item,
                        listener.topic, null);
                return;
            }
            case 5: {
                ModerationMenuClickListener listener = (ModerationMenuClickListener) target;
                // The moderation listener has its own activity but takes the forum status from its
                // owner.
                ShareIntents.shareTopic(listener.activity, listener.owner.forumStatus, (String) item,
                        listener.topic, null);
                return;
            }
            case 7: {
                SubforumFragment fragment = (SubforumFragment) target;
                // The status is stored before setupView, so the view is built with it set.
                fragment.forumStatus = (ForumStatus) item;
                fragment.setupView();
                return;
            }
            case 8: {
                CreatePollActivity activity = (CreatePollActivity) target;
                activity.forumStatus = (ForumStatus) item;
                // The forum comes from the fresh status, so initViews sees both fields set.
                activity.melvodexForum = activity.forumStatus.melvodexForum;
                activity.initViews();
                return;
            }
            case 12: {
                Context context = (Context) target;
                Intent share;
                // An Intent is shared exactly as built. Any other item is turned into plain text
                // with String.valueOf and sent with ACTION_SEND.
                if (item instanceof Intent) {
                    share = (Intent) item;
                } else {
                    share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, String.valueOf(item));
                }
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
                return;
            }
            case 13: {
                SearchResultsFragment fragment = (SearchResultsFragment) target;
                fragment.forumStatus = (ForumStatus) item;
                // Every page of the screen takes the forum's advanced search when it has one: it
                // carries the subforum's or thread's id, and a Titles page's titles-only flag.
                fragment.useTypeSearch = fragment.forumStatus.isAdvancedSearch();
                // A new parser bound to this forum status replaces any earlier search engine.
                app.forum.search.SearchResultParser engine = new app.forum.search.SearchResultParser();
                engine.context = fragment.activity;
                engine.forumStatus = fragment.forumStatus;
                fragment.searchEngine = engine;
                // A search typed before the forum was ready runs now.
                if (!StringUtil.isEmpty(fragment.keyword)) {
                    fragment.search(fragment.keyword, false);
                }
                return;
            }
            case 14: {
                SearchUserFragment fragment = (SearchUserFragment) target;
                // The footer is hidden whether or not any users were found.
                fragment.recyclerView.setFootViewVisible(false);
                List users = (List) item;
                if (CollectionUtil.isEmpty(users)) {
                    fragment.showSearchEmpty(fragment.keyword);
                } else {
                    // Found users are appended to the existing items, not swapped in for them.
                    fragment.adapter.items.addAll(users);
                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 15:
            case 16: {
                SearchResultsFragment fragment = (SearchResultsFragment) target;
                // The loading flag is cleared first, so another page can be requested even when
                // this one is empty.
                fragment.isLoading = false;
                // A first page replaces the rows of the query before.
                if (fragment.page == 1) fragment.showLoading();
                // rows collects the item in whatever shape it arrives: a ListSection's rows, a
                // plain List, or a ThreadPageInfo's topics. Any other item, or a null inner list,
                // yields no rows.
                ArrayList rows = new ArrayList();
                if (item instanceof ListSection) {
                    if (((ListSection) item).rows != null) {
                        rows.addAll(((ListSection) item).rows);
                    }
                } else if (item instanceof List) {
                    rows.addAll((List) item);
                } else if (item instanceof ads2.ThreadPageInfo && ((ads2.ThreadPageInfo) item).topics != null) {
                    // A topic or title search arrives as the parsed page itself.
                    rows.addAll(((ads2.ThreadPageInfo) item).topics);
                }
                if (rows.isEmpty()) {
                    // Only an empty first page means "nothing found"; an empty later page ends paging.
                    if (fragment.page == 1) {
                        fragment.showSearchEmpty(fragment.keyword);
                    }
                } else {
                    fragment.showResults(rows);
                    // page advances only after a non-empty page. For example, after pages 1 and 2
                    // load, page is 3, and an empty third page leaves it at 3.
                    fragment.page++;
                }
                // Records which keyword the rows now shown belong to.
                fragment.lastKeyword = fragment.keyword;
                return;
            }
            case 17: {
                ((app.forum.search.ForumStatusSubscriber) target).activity.setupSearch();
                return;
            }
            case 18: {
                GroupSelectMemberToMessageActivity activity = (GroupSelectMemberToMessageActivity) target;
                UserPickerFragment fragment = activity.memberFragment;
                // If the member list fragment does not exist yet, the text change is dropped.
                if (fragment == null) {
                    return;
                }
                // null becomes an empty string and surrounding spaces are trimmed, so "  ann "
                // searches for "ann".
                String name = item == null ? "" : item.toString().trim();
                fragment.username = name;
                // The previous search is cancelled first, so a slower reply for older text cannot
                // overwrite the list for the newer text.
                if (fragment.subscription != null) {
                    fragment.subscription.unsubscribe();
                }
                // Empty text clears the list and starts no search.
                if (StringUtil.isEmpty(name)) {
                    fragment.adapter.getItems().clear();
                    fragment.adapter.notifyDataSetChanged();
                    return;
                }
                // The search runs on the io scheduler and delivers on the main thread. The
                // subscription is kept so the next text change can cancel it.
                fragment.subscription = Observable.create(new TimedUserSearchAction(fragment.helper, name),
                                Emitter.BackpressureMode.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UserListSubscriber(fragment, 0));
                return;
            }
            case 19: {
                ForgetPasswordFragment fragment = (ForgetPasswordFragment) target;
                // The dialog is dismissed before the result is handled, both here and on error.
                fragment.progressDialog.dismiss();
                ForgetPasswordFragment.onResetResult(fragment, (ResetResult) item);
                return;
            }
            case 20: {
                UserTopicsFragment fragment = (UserTopicsFragment) target;
                fragment.forumStatus = (ForumStatus) item;
                // The adapter gets the same status before the topics load.
                fragment.adapter.forumStatus = fragment.forumStatus;
                fragment.loadTopics(true);
                return;
            }
            case 21: {
                InboxFragment fragment = (InboxFragment) target;
                List messages = (List) item;
                // cachedMessages and the adapter's items are each cleared and then filled with the
                // same messages, so a reload replaces the list instead of appending to it.
                fragment.cachedMessages.clear();
                fragment.cachedMessages.addAll(messages);
                fragment.adapter.getItems().clear();
                fragment.adapter.getItems().addAll(messages);
                fragment.adapter.notifyDataSetChanged();
                // The empty view and the load-more check run only after the adapter holds the new
                // list.
                fragment.showEmptyIfNoMessages();
                InboxFragment.showLoadMoreIfNeeded(fragment);
                return;
            }
            case 22: {
                ThreadPollActivity activity = (ThreadPollActivity) target;
                activity.forumStatus = (ForumStatus) item;
                activity.loadThread();
                return;
            }
            case 23: {
                // The item is not read; the thread loads with whatever status the fragment holds.
                ThreadFragment.loadThreadByMode(((app.thread.ForumStatusSubscriber) target).fragment);
                return;
            }
            case 24: {
                ((SubforumBrowseFragment) target).showSubscribedSubforums((ArrayList) item, true);
                return;
            }
            case 25: {
                ObInterestFragment fragment = (ObInterestFragment) target;
                // The list is stored before refreshFirstLevel, which is called after it.
                fragment.forumList = (ArrayList) item;
                fragment.refreshFirstLevel();
                return;
            }
            case 26: {
                ObForumFragment fragment = (ObForumFragment) target;
                fragment.progressLayout.setVisibility(View.GONE);
                // The items are cleared first, so a second delivery replaces the list instead of
                // adding to it.
                fragment.adapter.getItems().clear();
                // The forums come as a map, category id to its forums: one group a category.
                if (item instanceof LinkedHashMap) {
                    // A marker string goes first, and only when a map arrives. Any other item
                    // leaves the list empty.
                    fragment.adapter.getItems().add("middle_for_third_fragment");
                    fragment.adapter.getItems().addAll(CategoryGroup.fromMap((LinkedHashMap) item));
                }
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            default:
                // Kinds with no case here are only logged.
                L.w("ConversationLoadSubscriber", "unknown kind " + kind);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Every error is logged with its kind before any kind-specific handling.
        L.e("ConversationLoadSubscriber", "kind " + kind + ": " + e);
        switch (kind) {
            // Here the target is cast only to Activity, which is all that setResult and finish
            // need.
            case 8: {
                // Without a forum the poll cannot be made: the screen closes as cancelled.
                Activity activity = (Activity) target;
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
            case 14: {
                SearchUserFragment fragment = (SearchUserFragment) target;
                // A failed user search looks the same as one that found nobody.
                fragment.recyclerView.setFootViewVisible(false);
                fragment.showSearchEmpty(fragment.keyword);
                return;
            }
            case 15:
            case 16: {
                SearchResultsFragment fragment = (SearchResultsFragment) target;
                fragment.isLoading = false;
                // A failure on a later page leaves both the shown rows and page unchanged, so that
                // same page can be requested again.
                if (fragment.page == 1) {
                    fragment.showSearchEmpty(fragment.keyword);
                }
                return;
            }
            case 19: {
                ForgetPasswordFragment fragment = (ForgetPasswordFragment) target;
                fragment.progressDialog.dismiss();
                // The error is shown in a long toast with the network error text.
                ToastUtil.showToastForLong(fragment.activity, fragment.activity.getString(R.string.network_error));
                return;
            }
            case 21: {
                ((InboxFragment) target).showEmptyIfNoMessages();
                return;
            }
            case 23: {
                // The thread still opens with the forum as it is.
                ThreadFragment.loadThreadByMode(((app.thread.ForumStatusSubscriber) target).fragment);
                return;
            }
            case 25: {
                ObInterestFragment fragment = (ObInterestFragment) target;
                // forumList is set to null before refreshFirstLevel is called.
                fragment.forumList = null;
                fragment.refreshFirstLevel();
                return;
            }
            case 26: {
                ((ObForumFragment) target).progressLayout.setVisibility(View.GONE);
                return;
            }
            // All other kinds only log the error.
            default:
        }
    }
}

/*
 * Runs many small, unrelated jobs from one class: the int kind picks the behaviour, and the
 * untyped slots first and second hold the objects that behaviour casts and uses. Each constructor
 * fills the slots for a particular use, and each interface method (window insets, engine callback,
 * sign-in result, the Func1 search call, emit) reads them assuming that matching construction.
 * Only onSignInResult and emit branch on kind; the other methods cast the slots directly, so a
 * method must be used on an instance built for it or a ClassCastException follows. getReadOnlyMap
 * caches its result in second, so that slot doubles as shared state between calls.
 */
package app.melvodex.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.StringAndMapHelpers;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkDatabase_Impl;

import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.link.EngineCallback;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ToastUtil;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import account.ForumContext;
import account.signin.SignInHelper;
import account.signin.SignInResultHandler;
import account.signin.SignInResultListener;
import account.signin.SignUtil;
import adapter.MultiCallback;
import adapter.OnlineUsersCallback;
import app.account.sync.ForumConfigLoader;
import app.account.sync.GroupItemMapper;
import app.account.sync.SearchParams;
import app.account.sync.SearchRepository;
import app.callbacks2.ActionDispatcher;
import app.dispatch3.MultiTaskHandler;
import app.feed2.FeedUserNames;
import app.forum.action.ResponseEmitterCallback;
import app.forum.request.EngineResponseToObservable;
import app.forum.request.PhotoTopicRepository;
import app.forum.request.TopicListResult;
import app.login.MelvodexIdLookup;
import app.search.ChannelSearchSubscriber;
import app.search.SearchDiscussionsFragment;
import app.search.SearchResultAdapter;
import app.sidemenu.PrefetchEmitterCallback;
import onboarding2.BindTidFragment;
import profile.ProfileDialogClickListener;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class TaskDispatcher implements OnApplyWindowInsetsListener,
        TryTwiceCallBackInterface, SignInResultListener, Func1 {

    /**
     * Selects the branch in onSignInResult (13 against everything else) and in emit (6, 11, 14,
     * 19, 20, otherwise the password update); other methods ignore it.
     */
    public final int kind;
    /**
     * Holds the primary input for the current kind: a Rect, keyword, Activity, parameter list,
     * engine response or database, depending on the constructor used.
     */
    public Object first;
    /**
     * Holds the secondary input or owner for the current kind; for kind 18 it is the lazily built
     * read-only map.
     */
    public Object second;

    public TaskDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves both slots null and ignores the boolean, so only behaviour that needs no slots may
     * run on such an instance.
     */
    public TaskDispatcher(int i, boolean z) {
        this.kind = i;
    }

    /**
     * The arguments land crosswise: obj goes to second and obj2 to first.
     */
    public TaskDispatcher(Object obj, int i, Object obj2, boolean z) {
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    /**
     * Maps an image type to a field name (first) and a comma-separated pair of result keys
     * (second), all under kind 24. Only 1 gives the header photo; 0 and every other value, e.g. 5
     * or -1, fall back to the forum logo.
     */
    public static TaskDispatcher createImageConfig(int imageType) {
        if (imageType == 0) {
            return new TaskDispatcher(24, "forum_logo", "forum_logo_s3_result,s3_src_90");
        } else if (imageType == 1) {
            return new TaskDispatcher(24, "header_photo", "forum_cover_s3_result,s3_src_cover");
        } else {
            return new TaskDispatcher(24, "forum_logo", "forum_logo_s3_result,s3_src_90");
        }
    }

    /**
     * Kind 25 with the context in first and second left null.
     */
    public TaskDispatcher(Context context) {
        this.kind = 25;
        this.first = context;
    }

    /**
     * Expects second to be a SearchRepository and first the keyword. It builds fresh SearchParams
     * on the application context and stores them on the repository, then returns a chain:
     * ForumConfigLoader emits with BUFFER backpressure, MultiCallback expands each item through
     * flatMap, and GroupItemMapper maps the results.
     */
    @Override
    public Object call(Object obj) {
        MelvodexForum melvodexForum = (MelvodexForum) obj;
        SearchRepository searchRepository = (SearchRepository) this.second;
        Context context = searchRepository.context;
        SearchParams searchParams = new SearchParams();
        searchParams.context = context.getApplicationContext();
        searchParams.forum = melvodexForum;
        searchParams.keyword = (String) this.first;
        // Keeping this params object on the repository is what lets emit kind 6 later set
        // cancelled on the very params this search is using.
        searchRepository.params = searchParams;
        return Observable.create(new ForumConfigLoader(searchParams), Emitter.BackpressureMode.BUFFER).flatMap(new MultiCallback(searchParams, 5)).map(new GroupItemMapper(searchParams));
    }

    /**
     * Handles an unban response with first as the Activity and second as the MultiRoleCallback. A
     * null response, a failed one or a null map does nothing; otherwise a toast is shown and,
     * whatever the result, the profile reloads and a member-list update event is posted.
     */
    @Override
    public void callBack(EngineResponse engineResponse) {
        if (engineResponse != null) {
            if (engineResponse.isSuccess()) {
                HashMap hashMap = (HashMap) engineResponse.getResponse();
                if (hashMap != null) {
                    // The result entry must be a Boolean; a missing key would throw on unboxing.
                    if (((Boolean) hashMap.get("result")).booleanValue()) {
                        ToastUtil.showToastForLong((Activity) this.first, "unban success!");
                    } else {
                        // result_text must be a byte array; it is decoded with the platform
                        // default charset.
                        ToastUtil.showToastForLong((Activity) this.first, new String((byte[]) hashMap.get("result_text")).toString());
                    }
                    MultiRoleCallback multiRoleCallback = (MultiRoleCallback) this.second;
                    ((Boolean) hashMap.get("result")).booleanValue();
                    ((ProfileDialogClickListener) multiRoleCallback.target).host.reloadProfile();
                    BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|update_member_list");
                }
            }
        }
    }

    /**
     * Lets the view apply the insets itself first and returns them untouched if that consumed
     * them. Otherwise it sends the same insets to each ViewPager child and keeps, per side, the
     * smallest inset any child left. Example: top inset 48, one child returns 0 and another 48, so
     * rect.top goes 48 then 0 then stays 0, and 0 is reported.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
        if (applied.isConsumed()) {
            return applied;
        }
        int left = applied.getSystemWindowInsetLeft();
        Rect rect = (Rect) this.first;
        rect.left = left;
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        // Only an instance built by the ViewPager constructor, which puts the pager in second and
        // a Rect in first, reaches this cast safely.
        ViewGroup viewGroup = (ViewPager) this.second;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child gets the same applied insets rather than what an earlier sibling left,
            // so pages do not shape each other's input.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewGroup.getChildAt(i), applied);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        // With no children the rect still equals the applied insets, so the values come back
        // unchanged.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * The engine flags are fixed: no SAX parsing, no retry and no cancellation, and the matching
     * setters below ignore their arguments.
     */
    @Override
    public boolean getSaxCall() {
        return false;
    }

    @Override
    public boolean getTryTwice() {
        return false;
    }

    @Override
    public boolean isOpCancel() {
        return false;
    }

    /**
     * Needs first to be the WorkDatabase_Impl from the two-argument constructor; the ids are
     * copied into a new list the caller may change.
     */
    public ArrayList getWorkSpecIdsByPrerequisite(String str) {
        // The ids of the work specs that depend on the given prerequisite.
        return new ArrayList(((WorkDatabase_Impl) this.first).dependencyDao().getDependentWorkIds(str));
    }

    @Override
    public void onSignInResult(boolean success, MelvodexResponse melvodexResponse) {
        // Kind 13 finishes a bind flow on a fragment; every other kind forwards to a result
        // handler in first and uses second as the Activity.
        int i = this.kind;
        if (i == 13) {
            ((SignUtil) this.first).dismissProgress();
            BindTidFragment bindTidFragment = (BindTidFragment) this.second;
            if (success) {
                MelvodexTracker.getInstance().trackEvent("Update ：Update click Complete", "Success", "true", MelvodexTracker.TrackerType.ALL);
            } else {
                // The failure event always carries Success false, and a Fail Reason only when a
                // response object exists.
                HashMap map = StringAndMapHelpers.mapOf("Success", "false");
                if (melvodexResponse != null) {
                    map.put("Fail Reason", melvodexResponse.getDescription());
                }
                MelvodexTracker.getInstance().trackEvent("Update ：Update click Complete", map, MelvodexTracker.TrackerType.ALL);
            }
            // On success the keyboard is hidden from the focused field before the profile save
            // finishes; failure leaves the fragment open.
            if (success) {
                KeyBoardUtils.hideSoftKeyb(bindTidFragment.activity, bindTidFragment.getFocusedEditText());
                SignInHelper.finishProfileSave(bindTidFragment.activity, false);
                return;
            }
            return;
        }
        ((SignInResultHandler) this.first).onSignInResult(success, melvodexResponse);
        if (success) {
            SignInHelper.finishProfileSave((Activity) this.second, false);
        }
    }

    /**
     * Snapshots the HashMap in first, built empty by the kind 18 constructor, into an unmodifiable
     * copy cached in second. Later changes to first are not seen after the first call;
     * synchronization keeps concurrent first calls from building two snapshots.
     */
    public synchronized Map getReadOnlyMap() {
        if (((Map) this.second) == null) {
            this.second = Collections.unmodifiableMap(new HashMap((HashMap) this.first));
        }
        return (Map) this.second;
    }

    public TaskDispatcher(int i) {
        this.kind = i;
        // Kind 16 gets two empty Rects and kind 18 an empty HashMap; other kinds start with both
        // slots null.
        switch (i) {
            case 16:
                this.first = new Rect();
                this.second = new Rect();
                return;
            case 18:
                this.first = new HashMap();
                return;
            default:
                return;
        }
    }

    public TaskDispatcher(ViewPager viewPager) {
        // Kind 2 pairs the pager with a scratch Rect that onApplyWindowInsets overwrites on every
        // pass.
        this.kind = 2;
        this.second = viewPager;
        this.first = new Rect();
    }

    public TaskDispatcher(WorkDatabase_Impl workDatabase_Impl, int i) {
        this.kind = i;
        this.first = workDatabase_Impl;
    }

    public void emit(Object obj) {
        switch (this.kind) {
            // Results for a stale keyword are dropped. A non-empty list replaces the adapter items
            // with the topic group header followed by the results and expands all groups; an empty
            // list keeps the old items.
            case 6:
                List list = (List) obj;
                SearchDiscussionsFragment fragment = (SearchDiscussionsFragment) this.second;
                if (fragment.keyword.equals((String) this.first)) {
                    SearchResultAdapter adapter = ((SearchDiscussionsFragment) this.second).groupAdapter;
                    if (!CollectionUtil.isEmpty(list)) {
                        adapter.items.clear();
                        adapter.items.add(adapter.topicGroup);
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                        adapter.expandManager.expandAll();
                    }
                    SearchDiscussionsFragment searchFragment = (SearchDiscussionsFragment) this.second;
                    String str = (String) this.first;
                    SearchRepository searchRepository = searchFragment.dataSource;
                    if (searchRepository != null) {
                        SearchParams searchParams = searchRepository.params;
                        if (searchParams != null) {
                            // Marking the old params cancelled reaches any work still holding that
                            // object, before the repository is detached.
                            searchParams.cancelled = true;
                        }
                        searchFragment.dataSource = null;
                    }
                    // interval(100 ms).take(2) yields two ticks, about 100 and 200 ms later, each
                    // flatMapped to a load; work runs on io, results arrive on the main thread,
                    // and the chain stops when the activity is destroyed.
                    searchFragment.loadSubscription = Observable.interval(100L, TimeUnit.MILLISECONDS).take(2).flatMap(new MultiTaskHandler(searchFragment, 2, str, false)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(searchFragment.activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ChannelSearchSubscriber(searchFragment, 0));
                    return;
                }
                return;
            case 11:
                Emitter emitter = (Emitter) obj;
                // first is the argument list for get_online_users; the EngineCallback gets this
                // instance and the emitter so the response can be pushed to the subscriber.
                new MelvodexEngine(new EngineCallback(6, this, emitter), ((OnlineUsersCallback) this.second).forum, ((OnlineUsersCallback) this.second).context).syncCall("get_online_users", (ArrayList) this.first);
                return;
            case 14:
                Emitter emitter2 = (Emitter) obj;
                String melvodexIdEmail = MelvodexId.getInstance().getMelvodexIdEmail();
                // first is the ForumStatus and second the Context; the lookup uses the signed-in
                // ID email, and the callback forwards the outcome to the emitter.
                new MelvodexIdLookup((ForumStatus) this.first, (Context) this.second).fetchAccountInfo(melvodexIdEmail, new PrefetchEmitterCallback(emitter2));
                return;
            case 19:
                // Turns an already received EngineResponse in first into one TopicListResult,
                // emitting exactly one item and then completing whether or not the call succeeded.
                Observer observer = (Emitter) obj;
                TopicListResult topicListResult = new TopicListResult();
                EngineResponse engineResponse = (EngineResponse) this.first;
                if (engineResponse.isSuccess()) {
                    topicListResult.result = true;
                    ForumStatus forumStatus = ((EngineResponseToObservable) this.second).action.mForumStatus;
                    // On success the parsed entries, title and count become the topics, message
                    // and page of the result.
                    FeedUserNames parsed = new ActionDispatcher(forumStatus, 15).parseData(engineResponse.getResponse());
                    topicListResult.topics = parsed.entries;
                    topicListResult.message = parsed.title;
                    topicListResult.page = parsed.count;
                } else {
                    topicListResult.result = false;
                    topicListResult.resultReason = engineResponse.getResultReason();
                    topicListResult.resultTxt = engineResponse.getErrorMessage();
                }
                observer.onNext(topicListResult);
                observer.onCompleted();
                return;
            case 20: {
                Emitter emitter3 = (Emitter) obj;
                // Fetches a topic by the id in first through get_topic, parsing with an
                // ActionDispatcher of kind 15 and reporting to the emitter.
                ResponseEmitterCallback callback = new ResponseEmitterCallback(emitter3, 8);
                PhotoTopicRepository repository = (PhotoTopicRepository) this.second;
                ForumStatus forumStatus = repository.forumStatus;
                ActionDispatcher parser = new ActionDispatcher(forumStatus, 15);
                Context context = repository.appContext;
                MelvodexEngine engine = new MelvodexEngine(callback, forumStatus, context, parser);
                ArrayList params = new ArrayList<>();
                params.add((String) this.first);
                params.add(Integer.valueOf(0));
                params.add(Integer.valueOf(0));
                engine.syncCall("get_topic", params);
                return;
            }
            default: {
                // Every other kind sends update_password with first as the new password, turned
                // into bytes with the default charset, plus the current token and a checksum.
                Emitter emitter4 = (Emitter) obj;
                ResponseEmitterCallback callback = new ResponseEmitterCallback(emitter4, 11);
                ForumContext forumContext = (ForumContext) this.second;
                MelvodexEngine engine = new MelvodexEngine(callback, forumContext.forumStatus, forumContext.appContext);
                ArrayList params = new ArrayList<>();
                params.add(((String) this.first).getBytes());
                params.add(MelvodexId.getInstance().getToken());
                // The checksum is the MD5 of the forum id, auid and ID email joined by pipes, e.g.
                // forum 7 and auid 42 give text starting 7|42|.
                params.add(CryptoUtil.getMD5(forumContext.forumStatus.getForumId() + "|" + MelvodexId.getInstance().getAuid() + "|" + MelvodexId.getInstance().getMelvodexIdEmail()));
                engine.syncCall("update_password", params);
                return;
            }
        }
    }

    @Override
    public void setSaxCall(boolean saxCall) {
    }

    @Override
    public void setOpCancel(boolean opCancel) {
    }

    @Override
    public void setTryTwice(boolean tryTwice) {
    }

    /**
     * Dialog updates and retry failures from the engine are ignored by this callback.
     */
    @Override
    public void updateSubclassDialog(int i) {
    }

    @Override
    public void tryFailed(String str) {
    }
}

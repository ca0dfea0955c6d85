package app.callbacks;

import android.app.Activity;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.tapatalklogin.facebook.FacebookLoginActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.settings.FeedIgnoreDiscussionActivity;
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText;
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator;
import com.syledor.tapatalkpro.dialog.DialogCallback;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.forum.ConnectTidPrefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.MelvodexForumParser;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import account.signin.SignInHelper;
import account.signin.SignInResultHandler;
import account.signin.SignInResultListener;
import account.signin.SignUtil;
import adapter.CallbackHolder;
import adapter.ResponseDispatcher;
import adapter.ResultListener;
import app.adapter.GalleryCallback;
import app.blog.BlogListAdapter;
import app.blog.BlogListFragment;
import app.blog.BlogListTabFragment;
import app.feed.CardActionListener;
import app.forum.request.BlogResultCallback;
import app.forum.request.PhotoTopicRepository;
import app.forum.request.TopicListResult;
import app.forum.tabs.SubscribeTopicListFragment;
import app.groupsettings.ColorSelectCallback;
import app.groupsettings.CreateGroupAdapter;
import app.groupsettings.GridItemViewHolder;
import app.listeners.ImageChooserCallback;
import app.login.ForumLoginFlow;
import app.login.LoginFlowListener;
import app.login.LoginResultListener;
import app.login.RegisterContext;
import app.login.RegisterFragment;
import app.refresh.ChildScrollUpCallback;
import app.search.SearchForumsFragment;
import app.thread.ConversationItemDecoration;
import app.thread.ForumOpenIntentBuilder;
import app.userlist.OnlineUsersFragment;
import network.LoginRequest;
import onboarding2.BindTidFragment;
import onboarding2.EmailLoginFragment;
import onboarding2.OAuthLoginFragment;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * One listener for many screens; the kind says which role it plays for its target (presenter):
 * <ul>
 * <li>3: SearchForumsFragment, card actions of the search results: a forum card opens the forum, a category its category screen.</li>
 * <li>5 / 6: the sign-up upload answer goes to the CallbackHolder's callback / ResponseDispatcher.</li>
 * <li>7: BindTidFragment, a field was validated: errors are shown and the done button follows.</li>
 * <li>8: EmailLoginFragment, 14: SignUtil: the result of a Melvodex ID sign-in.</li>
 * <li>9: OAuthLoginFragment, the data disclosure: declining closes the page.</li>
 * <li>10: RegisterContext, the "connect to Melvodex" answer: yes binds the account (LoginRequest).</li>
 * <li>11: ForumLoginFlow's login-flow listener.</li>
 * <li>12: RegisterFragment, the registration result.</li>
 * <li>13: FacebookLoginActivity, the Facebook login.</li>
 * <li>15: PhotoTopicRepository, a topic page is turned into the photo topics.</li>
 * <li>16: a file download of an AttachmentPresenterImp (DownloadTask reads presenter).</li>
 * <li>17: ConversationItemDecoration of the create-group colour row, the picked colour.</li>
 * <li>20: SubscribeTopicListFragment, a topic action done: the list is redrawn.</li>
 * <li>21: BlogListFragment, whether its list can scroll up.</li>
 * <li>22: BlogListAdapter, the sign-in card: the forum login.</li>
 * <li>23: BlogListTabFragment, one page of blog posts.</li>
 * <li>25: OnlineUsersFragment, pull to refresh.</li>
 * <li>28: FavoriteForumFragment, the saved order (nothing more to do).</li>
 * <li>29: FeedIgnoreDiscussionActivity, one page of ignored discussions.</li>
 * </ul>
 */
public final class ForumRefreshListener extends Subscriber<Object> implements LoginFlowListener, LoginResultListener,
        FacebookCallback<LoginResult>, SignInResultListener, Func1<Object, Object>, GalleryCallback, ColorSelectCallback,
        ChildScrollUpCallback, CardActionListener, BlogResultCallback, SwipeRefreshLayout.OnRefreshListener,
        DialogCallback, ResultListener, ImageChooserCallback {

    /** The object this listener works for; DownloadTask reads it as the attachment presenter. */
    public final Object presenter;
    public final int kind;

    public ForumRefreshListener(Object presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    // ---- Func1 (10, 15) ----

    @Override
    public Object call(Object value) {
        switch (kind) {
            case 10: {
                RegisterContext rc = (RegisterContext) presenter;
                if (Boolean.TRUE.equals(value)) {
                    return new LoginRequest(rc.activity).execute(rc.forumStatus);
                }
                ConnectTidPrefs.ignoreConnect(rc.activity, rc.forumStatus.getId(), rc.forumStatus.getUserId());
                return Observable.empty();
            }
            case 15:
                return PhotoTopicRepository.processTopicResult((PhotoTopicRepository) presenter, (TopicListResult) value);
            default:
                return value;
        }
    }

    // ---- Subscriber (28) ----

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        L.e("ForumRefreshListener", "kind " + kind + ": " + e);
    }

    @Override
    public void onNext(Object o) {
    }

    // ---- LoginResultListener (12) ----

    @Override
    public void onLoginResult(boolean success, ForumStatus status, String errorMessage, String errorCode,
                              boolean needsVerificationResend) {
        RegisterFragment fragment = (RegisterFragment) presenter;
        if (fragment.host instanceof ForumLoginActivity) {
            ((ForumLoginActivity) fragment.host).dismissProgress();
        }
        if (!success && !StringUtil.isEmpty(errorMessage)) {
            ToastUtil.showToastForLong(fragment.host, errorMessage);
        }
    }

    // ---- FacebookCallback (13) ----

    @Override
    public void onSuccess(LoginResult result) {
        // The new token is current now; the refresh reads the user's e-mail and returns it.
        ((FacebookLoginActivity) presenter).refreshAccessToken();
    }

    @Override
    public void onCancel() {
        if (kind == 13) {
            FacebookLoginActivity activity = (FacebookLoginActivity) presenter;
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    @Override
    public void onError(FacebookException error) {
        L.e("ForumRefreshListener", "facebook: " + error);
        FacebookLoginActivity activity = (FacebookLoginActivity) presenter;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    // ---- SignInResultListener (8, 14) ----

    @Override
    public void onSignInResult(boolean isSuccess, MelvodexResponse result) {
        if (kind == 8) {
            EmailLoginFragment fragment = (EmailLoginFragment) presenter;
            if (fragment.activity.progressDialog != null && fragment.activity.progressDialog.isShowing()) {
                fragment.activity.progressDialog.dismiss();
            }
            if (isSuccess) {
                SignInHelper.finishProfileSave(fragment.activity, false);
            }
            return;
        }
        SignUtil signUtil = (SignUtil) presenter;
        Activity activity = signUtil.activityRef.get();
        if (activity == null) {
            signUtil.dismissProgress();
            return;
        }
        // The screen that started the sign-in (welcome, log-in page) goes on from its own listener.
        (signUtil.resultListener != null ? signUtil.resultListener : new SignInResultHandler(signUtil, activity))
                .onSignInResult(isSuccess, result);
    }

    // ---- GalleryCallback (20) ----

    @Override
    public void onItem(Object obj) {
        ((SubscribeTopicListFragment) presenter).adapter.notifyDataSetChanged();
    }

    // onCancel of GalleryCallback is shared with FacebookCallback above; kind 20 has nothing to undo.

    // ---- ColorSelectCallback (17) ----

    @Override
    public void onColorSelected(Integer colorValue, String colorHex) {
        GridItemViewHolder holder = (GridItemViewHolder) ((ConversationItemDecoration) presenter).target;
        // The create-group adapter keeps the chosen colour (hex) for the new group.
        if (holder.activityRef.get() != null) {
            CreateGroupAdapter adapter = (CreateGroupAdapter) holder.activityRef.get();
            adapter.groupTitle = colorHex;
            adapter.notifyDataSetChanged();
        }
        holder.thumbnail.setBackgroundColor(colorValue);
    }

    @Override
    public void onColorPreview(Integer colorValue, String colorHex) {
    }

    // ---- ChildScrollUpCallback (21) ----

    @Override
    public boolean canChildScrollUp() {
        return ((BlogListFragment) presenter).listView.canScrollVertically(-1);
    }

    // ---- CardActionListener (22) and the search card actions (3) ----

    @Override
    public void onCardAction(CardActionName actionName, int index) {
        BlogListAdapter adapter = (BlogListAdapter) presenter;
        new ForumLoginFlow(adapter.context).login(adapter.forumStatus9, null);
    }

    public void onCardAction(CardActionName actionName, Object data, int position) {
        SearchForumsFragment fragment = (SearchForumsFragment) presenter;
        if (data instanceof MelvodexForum) {
            MelvodexForum forum = MelvodexForumParser.getForumFromAccount(fragment.activity, (MelvodexForum) data);
            forum.setChannel("search");
            ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(fragment.activity, forum);
            builder.start();
        } else if (data instanceof InterestTagBean) {
            CategoryHorizontalActivity.start(fragment.activity, (InterestTagBean) data);
        }
    }

    // ---- BlogResultCallback (23) ----

    @Override
    public void callback(ArrayList<BlogListItem> list) {
        BlogListTabFragment fragment = (BlogListTabFragment) presenter;
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(false);
        }
        BlogListAdapter adapter = fragment.adapter;
        adapter.getItems().clear();
        adapter.getTopicListHelper().destroyHolders();
        if (!CollectionUtil.isEmpty(list)) {
            adapter.appendItems(list);
            TapaHttpResponseCache.get(fragment.activity).put(fragment.cacheKey, list);
        }
        // the category row heads the list when the CMS has categories
        if (fragment.hasData) {
            adapter.getItems().add(0, "tag_view_type_category");
        }
        if (fragment.forumStatus.melvodexForum.getSiteType() == 3) {
            adapter.addSignInCard();
        }
        adapter.notifyDataSetChanged();
    }

    // ---- OnRefreshListener (25) ----

    @Override
    public void onRefresh() {
        ((OnlineUsersFragment) presenter).fetchOnlineUsers(false);
    }

    // ---- DialogCallback (9) ----

    @Override
    public void onAccept() {
    }

    @Override
    public void onClose() {
        // Without the consent no sign-in can start: the page closes.
        ((OAuthLoginFragment) presenter).activity.finish();
    }

    // ---- ResultListener (5, 6) ----

    @Override
    public void onResult(String result) {
        if (kind == 5) {
            ((CallbackHolder) presenter).result.onResponse(MelvodexResponse.responseParser(result));
        } else {
            ResponseDispatcher.dispatchResponse((ResponseDispatcher) presenter, result);
        }
    }

    // ---- ImageChooserCallback (7) ----

    @Override
    public void onValidationResult(AutoValidateEditText editText, TextValidator.Result result, boolean isFinal) {
        BindTidFragment fragment = (BindTidFragment) presenter;
        if (isFinal && result != null && result != TextValidator.Result.SUCCESS) {
            fragment.showValidationError(editText, result, null);
        }
        fragment.updateDoneEnabled();
    }

    // ---- FeedIgnoreDiscussionActivity (29) ----

    /** One page of ignored discussions (null when the page failed). */
    public void onIgnoredTopicsLoaded(List list) {
        FeedIgnoreDiscussionActivity activity = (FeedIgnoreDiscussionActivity) presenter;
        activity.isLoading = false;
        if (!CollectionUtil.isEmpty(list)) {
            activity.adapter.getItems().addAll(list);
            activity.page++;
        }
        activity.messageLayout.setVisibility(activity.adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
        activity.adapter.notifyDataSetChanged();
    }
}

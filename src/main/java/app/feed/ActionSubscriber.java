/*
 * Routes the results of many unrelated RxJava calls through one Subscriber. The int mode chosen at
 * construction picks a branch in each of onNext, onError and onCompleted, and each branch casts
 * the untyped target and data fields to the types it expects. target is usually the screen,
 * fragment or helper that started the request. data is an extra value captured at subscription,
 * such as a ForumStatus, a URL, a purchase or a progress dialog. Callers must pass a mode together
 * with matching target and data types, or the casts throw ClassCastException.
 */
package app.feed;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.bean.Notification;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.directory.message.TKSelectMemberActivity;
import com.syledor.tapatalkpro.forum.conversation.ConversationData;
import com.syledor.tapatalkpro.forum.conversation.ConversationFragment;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.link.LinkRouter;
import com.syledor.tapatalkpro.link.ShareIntents;
import com.syledor.tools.uploadservice.UploadResult;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.mvp.view.BaseView;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.action.SubscribeSubForumAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.L;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.iap.IAPPurchase;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ForumFollowUserActions;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.blog.BlogFeedAdapter;
import app.conversation.SelectMemberForumSubscriber;
import app.dialog.PmLauncher;
import app.download.ForumEventPoster;
import app.download.TopicActionHandler;
import app.forum.action.SubforumClickHandler;
import app.subscribe.TopicUnsubscriber;
import app.groupsettings.StringBooleanCallback;
import app.login.RegisterContext;
import app.forum.ConversationManager;
import app.forum.PmActionHelper;
import app.notification.NotificationTabFragment;
import app.notification.NotificationTabHelper;
import app.subscribe.EmptyCallback;
import app.thread.ThreadFragment;
import app.topiclist.PostContentBuilder;
import app.vip2.PurchaseValidator;
import vip.PurchaseAccountEntry;
import vip.VipPurchaseController;
import vip.VipPurchaseFlow;
import app.card.LinkCardView;
import adapter.MultiCallback;
import attachment.AttachmentPresenterImp;
import attachment.AttachmentView;
import onboarding2.TaskCallback;
import profile.UpdateEmailFragment;
import content.ContentLoadState;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// Subscriber shared by several screens; mode selects which handler runs
public final class ActionSubscriber extends Subscriber {
    /**
     * Selects the branch. Values 0 to 17 have their own cases. Any other value falls to default,
     * which treats data as a ProgressDialog and target as a BlogFeedAdapter.
     */
    public final int mode;
    /**
     * The object the chosen branch acts on, cast per mode. It is final and set once by either
     * constructor.
     */
    public final Object target;
    /**
     * Extra per-mode value. For modes 16 and 17 it is the ProgressDialogUtil passed to the second
     * constructor.
     */
    public final Object data;


    /**
     * Only modes 13, 15, 16, 17 and default do work here; 0 to 12 and 14 do nothing. Rx delivers
     * onCompleted after the last onNext, so modes that finish their work in onNext need no
     * completion step.
     */
    @Override
    public final void onCompleted() {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                break;
            case 13: {
                // Mode 13: target is a TaskCallback whose own target holds the RegisterContext.
                // The login activity's progress is dismissed before the ForumStatus in data is
                // examined.
                TaskCallback tc = (TaskCallback) this.target;
                RegisterContext holder = (RegisterContext) tc.target;
                ((ForumLoginActivity) holder.activity).dismissProgress();
                ForumStatus fs = (ForumStatus) this.data;
                // A false return means the status was not consumed, so the unhandled path runs
                // instead.
                boolean handled = RegisterContext.handleForumStatus(holder, fs);
                if (!handled) RegisterContext.onForumStatusUnhandled(holder);
                break;
            }
            case 14:
                return;
            case 15: {
                // Mode 15 is a file download. On completion the notification is switched to a
                // finished state whose tap intent opens the downloaded file.
                AttachmentPresenterImp presenter = (AttachmentPresenterImp) this.target;
                try {
                    presenter.showFileSize(true);
                    // Resets the progress values set by onNext to 0 of 0 before the success text
                    // replaces them.
                    presenter.fileDownloader.setProgress(0, 0, false);
                    presenter.fileDownloader.setContentText(TKBaseApplication.getInstance().getApplicationContext()
                            .getString(R.string.download_successful));
                    // Uses request code 0 and flags 0, so tapping the notification launches the
                    // intent returned by createOpenFileIntent.
                    presenter.fileDownloader.setContentIntent(PendingIntent.getActivity(
                            TKBaseApplication.getInstance().getApplicationContext(), 0,
                            presenter.createOpenFileIntent(TKBaseApplication.getInstance().getApplicationContext()), 0));
                    // Re-posts under the same cache key that onNext used, so this finished
                    // notification replaces the progress one.
                    presenter.imageLoader.notify(presenter.getCacheKey(),
                            presenter.fileDownloader.build());
                } catch (Exception e) {
                    L.e(e);
                }
                // the download state is only reset while the view is still attached
                BaseView view = (AttachmentView) presenter.getView();
                if (view != null && view.getHostContext() != null) {
                    presenter.downloading = false;
                }
                return;
            }
            case 16: {
                // Modes 16 and 17 only close the dialog from the second constructor on completion;
                // their results are handled in onNext.
                ProgressDialogUtil dlg = (ProgressDialogUtil) this.data;
                dlg.closeProgressDialog();
                return;
            }
            case 17: {
                ProgressDialogUtil dlg = (ProgressDialogUtil) this.data;
                dlg.closeProgressDialog();
                return;
            }
            default: {
                // Any unlisted mode dismisses the ProgressDialog held in data, both here and in
                // onError.
                ProgressDialog pd = (ProgressDialog) this.data;
                pd.dismiss();
                return;
            }
        }
    }

    /**
     * The throwable itself is read only by mode 15, which logs it. Most other branches run a
     * fallback, such as opening the link as a plain web page or starting the next screen without
     * the loaded data.
     */
    @Override
    public final void onError(Throwable e) {
        switch (this.mode) {
            case 0:
                return;
            case 1: {
                // Mode 1: if resolving the redirect fails, the URL in data opens as a normal web
                // page. The hosting SubForumActivity is finished as it is on success. Any
                // exception is ignored, so this error path itself cannot throw.
                SubforumClickHandler handler = (SubforumClickHandler) this.target;
                try {
                    OpenWebViewUtil.openNormalWeb(handler.activity, (String) this.data);
                    ContentLoadState cb = handler.callback;
                    if (cb != null) {
                        ((SubForumActivity) cb.host).finish();
                    }
                } catch (Exception ignore) {
                }
                return;
            }
            case 2: {
                // Mode 2: the loading dialog is dismissed and nulled so it is not dismissed twice.
                // The create-message screen then opens anyway, with null ConversationData and an
                // empty string where onNext passes the fetched text.
                ConversationFragment holder = (ConversationFragment) this.target;
                try {
                    Dialog d = holder.loadDialog;
                    if (d != null) {
                        d.dismiss();
                        holder.loadDialog = null;
                    }
                } catch (Exception ignored) {
                }
                CreateMessageActivity.startCreateMessage(holder.activity, holder.forumStatus.getId(),
                        holder.conversation, null, "");
                return;
            }
            case 3:
                return;
            case 4: {
                // Mode 4 only hides the progress dialog. No toast is shown and the activity stays
                // open.
                UpdateEmailFragment fragment = (UpdateEmailFragment) this.target;
                fragment.progressDialog.hide();
                return;
            }
            case 5: {
                // Mode 5 falls back to the ForumStatus captured in data. The private message
                // screen still opens for the same member with the activity's tracking value, as it
                // does in onNext.
                SelectMemberForumSubscriber sub = (SelectMemberForumSubscriber) this.target;
                sub.progressDialog.closeProgressDialog();
                TKSelectMemberActivity hostActivity = sub.activity;
                UserBean bean = sub.user;
                Integer pmTracking = hostActivity.trackEventValue;
                ForumStatus statusRef = (ForumStatus) this.data;
                PmLauncher.startPrivateMessage(hostActivity, statusRef, bean, null, pmTracking);
                return;
            }
            case 6:
                return;
            case 7: {
                // Mode 7 passes null in place of the loaded Notification, together with the forum
                // id from data.
                String token = (String) this.data;
                NotificationTabFragment.onNotificationsLoaded((NotificationTabFragment) this.target, null, token);
                return;
            }
            case 8:
            case 9:
                return;
            case 10: {
                // Modes 10 and 11 validate the purchase in data even when the preceding request
                // fails, exactly as onNext does.
                IAPPurchase p = (IAPPurchase) this.data;
                VipPurchaseFlow flow = (VipPurchaseFlow) this.target;
                VipPurchaseFlow.validatePurchase(flow, p);
                return;
            }
            case 11: {
                IAPPurchase p = (IAPPurchase) this.data;
                VipPurchaseController ctrl = (VipPurchaseController) this.target;
                ctrl.validatePurchase(p);
                return;
            }
            case 12: {
                try {
                    // Mode 12 falls back to opening the URL in a normal web view. Exceptions from
                    // doing so are ignored.
                    OpenWebViewUtil.openNormalWeb(((PostContentBuilder) this.target).activity, (String) this.data);
                } catch (Exception ex) {
                }
                return;
            }
            case 13:
                return;
            case 14: {
                // Mode 14 opens the card's raw URL in a web view using the card's own context.
                String url = (String) this.data;
                Context ctx = ((LinkCardView) this.target).getContext();
                OpenWebViewUtil.openNormalWeb(ctx, url);
                return;
            }
            case 15: {
                // Mode 15: the failure is logged and the notification shows the failed text with
                // its progress cleared. Here data is the Context used to load that string.
                L.e(e);
                Context ctx = (Context) this.data;
                AttachmentPresenterImp presenter = (AttachmentPresenterImp) this.target;
                try {
                    presenter.fileDownloader.setProgress(0, 0, false);
                    presenter.fileDownloader.setContentText(ctx.getString(R.string.download_failed));
                    presenter.imageLoader.notify(presenter.getCacheKey(),
                            presenter.fileDownloader.build());
                } catch (Exception ex) {
                    L.e(ex);
                }
                // Same rule as onCompleted: the downloading flag is reset only while the view is
                // still attached to a host.
                BaseView view = (AttachmentView) presenter.getView();
                if (view != null && view.getHostContext() != null) {
                    presenter.downloading = false;
                }
                return;
            }
            case 16: {
                ((ProgressDialogUtil) this.data).closeProgressDialog();
                return;
            }
            case 17: {
                ((ProgressDialogUtil) this.data).closeProgressDialog();
                return;
            }
            default: {
                ProgressDialog pd = (ProgressDialog) this.data;
                pd.dismiss();
                return;
            }
        }
    }

    /**
     * obj is the emitted value, and its type also depends on mode.
     */
    @Override
    public final void onNext(Object obj) {
        switch (this.mode) {
            case 0: {
                // Mode 0: obj is the share link from ForumLinkTask. target is a ConfigCallback
                // whose owner supplies activity and topic, and data is the ForumStatus. The
                // owner's progress dialog is dismissed after the share intent starts;
                // ConfigCallback dismisses the same dialog if the config load fails.
                String link = (String) obj;
                FeedCardController holder = ((ConfigCallback) this.target).owner;
                ShareIntents.shareTopic(holder.activity, (ForumStatus) this.data, link, holder.topic, null);
                ProgressDialog progressDialog = holder.progressDialog;
                progressDialog.dismiss();
                return;
            }
            case 1: {
                // Mode 1: the RedirectBean is routed by LinkRouter. The calling SubForumActivity
                // is then finished, but only if the handler has a callback.
                RedirectBean redirectBean = (RedirectBean) obj;
                redirectBean.toString();
                SubforumClickHandler handler = (SubforumClickHandler) this.target;
                LinkRouter.route(handler.activity, redirectBean);
                ContentLoadState cb = handler.callback;
                if (cb != null) ((SubForumActivity) cb.host).finish();
                return;
            }
            case 2: {
                // Mode 2 mirrors onError, but passes the ConversationData from data and the
                // fetched string to the create-message screen.
                String raw = (String) obj;
                ConversationFragment ctx = (ConversationFragment) this.target;
                try {
                    Dialog dialog = ctx.loadDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        ctx.loadDialog = null;
                    }
                } catch (Exception ignore) {
                }
                ConversationData data = (ConversationData) this.data;
                CreateMessageActivity.startCreateMessage(ctx.activity, ctx.forumStatus.getId(), ctx.conversation, data, raw);
                return;
            }
            case 3: {
                // Mode 3 shares the holder's topic with the emitted link and passes no PostData.
                // Unlike mode 0, no dialog is closed.
                String s = (String) obj;
                TopicActionHandler holder = (TopicActionHandler) this.target;
                ShareIntents.shareTopic(holder.activity, (ForumStatus) this.data, s, holder.topic, null);
                return;
            }
            case 4: {
                // Mode 4: the keyboard is hidden whatever the outcome. On success the email from
                // data is stored on forumStatus and the activity finishes. Both branches toast
                // getErrorMessage(), including on success.
                EngineResponse resp = (EngineResponse) obj;
                UpdateEmailFragment fragment = (UpdateEmailFragment) this.target;
                fragment.progressDialog.hide();
                KeyBoardUtils.hideSoftKeyb(fragment.activity);
                if (resp.isSuccess()) {
                    ToastUtil.showToastForLong(fragment.activity, resp.getErrorMessage());
                    String email = (String) this.data;
                    fragment.forumStatus.setRegisterEmail(email);
                    fragment.activity.finish();
                } else {
                    String message = resp.getErrorMessage();
                    ToastUtil.showToastForLong(fragment.activity, message);
                }
                return;
            }
            case 5: {
                // Mode 5 matches its onError branch, but uses the emitted ForumStatus instead of
                // the one in data.
                ForumStatus forumStatus = (ForumStatus) obj;
                SelectMemberForumSubscriber sub = (SelectMemberForumSubscriber) this.target;
                sub.progressDialog.closeProgressDialog();
                TKSelectMemberActivity activity = sub.activity;
                Integer pmFrom = activity.trackEventValue;
                PmLauncher.startPrivateMessage(activity, forumStatus, sub.user, null, pmFrom);
                return;
            }
            case 6: {
                // Mode 6 shares a single post: the PostData in data goes to shareTopic, where
                // modes 0 and 3 pass null.
                String url = (String) obj;
                ThreadFragment tf = (ThreadFragment) this.target;
                BaseForumActivity activity = tf.activity;
                ForumStatus forumStatus = tf.forumStatus;
                Topic topic = tf.topic;
                PostData postData = (PostData) this.data;
                postData.getPostId();
                ShareIntents.shareTopic(activity, forumStatus, url, topic, postData);
                return;
            }
            case 7: {
                // Mode 7 hands the loaded Notification and the forum id from data to the fragment.
                Notification notification = (Notification) obj;
                String forumId = (String) this.data;
                NotificationTabFragment frag = (NotificationTabFragment) this.target;
                NotificationTabFragment.onNotificationsLoaded(frag, notification, forumId);
                return;
            }
            case 8: {
                // Mode 8 undoes what the notification in data subscribed the user to. A null
                // ForumStatus ends it with no action.
                ForumStatus status = (ForumStatus) obj;
                if (status == null) return;
                NotificationData data = (NotificationData) this.data;
                NotificationTabHelper helper = (NotificationTabHelper) this.target;
                // The notification type selects the action. For example, "newtopic" unsubscribes a
                // subforum, "sub" a topic, "follows_topic" unfollows a user, "pm" deletes a
                // message and "conv" deletes a conversation. Any other type does nothing.
                String type = data.getNotificationType();
                if ("newtopic".equals(type)) {
                    // A subforum missing from the local cache is replaced by one carrying only the
                    // id. The unsubscribe is then sent both to the forum and to Melvodex.
                    Subforum subforum = TkForumDaoCore.getSubforumDao()
                            .fetchSubforum(status.getForumId(), data.getSubForumId());
                    if (subforum == null) {
                        subforum = new Subforum();
                        subforum.setSubforumId(data.getSubForumId());
                    }
                    SubscribeSubForumAction action = new SubscribeSubForumAction(helper.activity);
                    action.unSubscribeSubforumByForum(status, subforum);
                    action.unSubsribeSubForumByMelvodex(data.getMelvodexForum(), subforum);
                    ForumEventPoster.postSubforumUpdate(1, status.getForumId(), subforum.getSubforumId());
                } else if ("sub".equals(type)) {
                    Context context = helper.activity;
                    // "sub": a Topic carrying only the notification's id is unsubscribed on the
                    // forum. It is then dropped from the local subscription list and the
                    // unsubscription is logged.
                    TopicUnsubscriber subscriptionAction = new TopicUnsubscriber(helper.activity);
                    Topic topic = new Topic();
                    topic.setId(data.getId());
                    subscriptionAction.unsubscribeTopic(status, topic);
                    MelvodexId melvodexId = MelvodexId.getInstance();
                    new ArrayList<>();
                    // Prefers the application context for the logging request; the activity is
                    // used only when that is null.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        context = applicationContext;
                    }
                    // The Melvodex forum id as a string, for example id 123 becomes "123".
                    String forumId = "" + status.melvodexForum.getId();
                    melvodexId.getAuid();
                    String topicId = topic.getId();
                    SubscribeTopic subscribeTopic = new SubscribeTopic();
                    subscribeTopic.setTopicId(topicId);
                    subscribeTopic.setMelvodexForumId(forumId);
                    // The local copy is removed only when a cached subscription for this topic
                    // exists.
                    if (status.melvodexForum.getLocalSubscribeTopic(topicId) != null) {
                        status.melvodexForum.unSubscribeTopic(topicId);
                    }
                    // Sends a GET to the logging URL. EmptyCallback means its response is not
                    // acted on.
                    BaseGetAction.doAction(context, DirectoryUrlUtil.getLogUnsubscription(context, forumId, topicId),
                            new EmptyCallback());
                } else if ("follows_topic".equals(type)) {
                    // Only the first user in the list is unfollowed; a null or empty list skips
                    // the call. The result arrives on the main thread in ActionCallback(9).
                    if (data.getUserList() != null && data.getUserList().size() > 0) {
                        new ForumFollowUserActions(helper.activity, status.melvodexForum)
                                .rxUnFollowForumUser(NumberUtil.parserInt(data.getUserList().get(0)
                                .getUserid())).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback(9));
                    }
                } else {
                    // "pm" deletes the message with an empty second argument, and "conv" deletes
                    // the conversation with false as its flag.
                    if ("pm".equals(type)) {
                        new PmActionHelper(helper.activity, status).deleteMessage(data.getId(), "", null);
                    } else if ("conv".equals(type)) {
                        new ConversationManager(helper.activity, status).deleteConversation(data.getId(), false);
                    }
                }
                return;
            }
            case 9: {
                // Mode 9 validates the purchase in data with a new PurchaseValidator bound to the
                // account entry activity.
                Boolean result = (Boolean) obj;
                IAPPurchase purchase = (IAPPurchase) this.data;
                PurchaseAccountEntry purchaseEntry = (PurchaseAccountEntry) this.target;
                AccountEntryActivity activity = purchaseEntry.accountEntryActivity;
                PurchaseValidator validator = new PurchaseValidator(activity, null);
                validator.validatePurchase(purchase);
                return;
            }
            case 10: {
                // Modes 10 and 11 validate the purchase in data, the same as in onError.
                Boolean result = (Boolean) obj;
                IAPPurchase purchase = (IAPPurchase) this.data;
                VipPurchaseFlow flow = (VipPurchaseFlow) this.target;
                VipPurchaseFlow.validatePurchase(flow, purchase);
                return;
            }
            case 11: {
                Boolean result = (Boolean) obj;
                IAPPurchase purchase = (IAPPurchase) this.data;
                VipPurchaseController ctrl = (VipPurchaseController) this.target;
                ctrl.validatePurchase(purchase);
                return;
            }
            case 12: {
                // Mode 12: when the redirect's open mode equals 65536, the URL in data opens in a
                // normal web view; any other mode lets LinkRouter route the redirect.
                RedirectBean redirect = (RedirectBean) obj;
                int mode = redirect.getLinkOpenModeBean().getOpenMode();
                PostContentBuilder builder = (PostContentBuilder) this.target;
                if (65536 == mode) {
                    OpenWebViewUtil.openNormalWeb(builder.activity, (String) this.data);
                } else {
                    LinkRouter.route(builder.activity, redirect);
                }
                return;
            }
            case 13:
                return;
            case 14: {
                // Mode 14 casts the card's context to BaseActivity, so the card must be hosted in
                // a BaseActivity or the cast fails.
                RedirectBean redirectBean = (RedirectBean) obj;
                LinkCardView card = (LinkCardView) this.target;
                LinkRouter.route((BaseActivity) card.getContext(), redirectBean);
                return;
            }
            case 15: {
                // Mode 15: obj is the download percentage. A null Integer would throw
                // NullPointerException when unboxed on the next line.
                Integer percentObj = (Integer) obj;
                int percent = percentObj;
                AttachmentPresenterImp presenter = (AttachmentPresenterImp) this.target;
                // Values above 100 are not shown, but the downloading flag below is kept set on
                // every update.
                if (percent <= 100) {
                    try {
                        presenter.fileDownloader.setContentTitle(null);
                        // Progress is shown against a fixed max of 100, so 42 draws 42 of 100. The
                        // title is cleared to null first.
                        presenter.fileDownloader.setProgress(100, percent, false);
                        presenter.imageLoader.notify(presenter.getCacheKey(),
                                presenter.fileDownloader.build());
                    } catch (Exception e) {
                        L.e(e);
                    }
                }
                // The flag is set to true only while the view is still attached to a host.
                BaseView view = (AttachmentView) presenter.getView();
                if (view != null && view.getHostContext() != null) {
                    presenter.downloading = true;
                }
                return;
            }
            case 16: {
                // Mode 16: a failed upload reports nothing to the callback. On success an avatar
                // upload passes avatarUrl with true, and any other upload passes url with false.
                UploadResult result = (UploadResult) obj;
                boolean success = result.success;
                if (success) {
                    StringBooleanCallback cb = (StringBooleanCallback) this.target;
                    boolean isAvatar = result.avatar;
                    if (isAvatar) {
                        String url = result.avatarUrl;
                        cb.onResult(url, true);
                    } else {
                        String url = result.url;
                        cb.onResult(url, false);
                    }
                }
                return;
            }
            case 17: {
                // Mode 17 acts only on a non-null response whose status is true. It reads the
                // "remove" object of the data.
                MelvodexResponse resp = (MelvodexResponse) obj;
                if (resp != null && resp.isStatus()) {
                    MultiCallback cb = (MultiCallback) this.target;
                    org.json.JSONObject root = resp.getData();
                    JSONUtil json = new JSONUtil(root.optJSONObject("remove"));
                    // When result is true, status "pending" calls deleteGroup(true) and any other
                    // status calls deleteGroup(false).
                    if (json.optBoolean("result")) {
                        String status = json.optString("status");
                        if ("pending".equals(status)) {
                            cb.deleteGroup(true);
                        } else {
                            cb.deleteGroup(false);
                        }
                    } else {
                        json.optString("error");
                    }
                }
                return;
            }
            default: {
                // Default: routes the RedirectBean using the BlogFeedAdapter's context.
                RedirectBean redirectBean = (RedirectBean) obj;
                BlogFeedAdapter adapter = (BlogFeedAdapter) this.target;
                LinkRouter.route(adapter.context, redirectBean);
                return;
            }
        }
    }

    private final void handleFailureO(Throwable throwable) {}

    private final void closeStreams() {}

    private final void cancelRequests() {}

    private final void handleFailureP(Throwable throwable) {}

    private final void flushQueue() {}

    private final void handleFailureQ(Throwable throwable) {}

    private final void stopWorkers() {}

    private final void handleFailureR(Throwable throwable) {}

    private final void flushPending() {}

    private final void handleFailureS(Throwable throwable) {}

    private final void stopTimers() {}

    private final void handleFailureT(Throwable throwable) {}

    private final void unbindCallbacks() {}

    private final void handleValueU(Object value) {}

    private final void unbindViews() {}

    private final void clearCache() {}

    private final void clearBuffers() {}

    private final void resetFlags() {}

    private final void releaseListeners() {}

    private final void resetState() {}

    private final void releaseResources() {}

    /**
     * General constructor; each mode's target and data must match what that mode's branches cast
     * them to.
     */
    public ActionSubscriber(int mode, Object target, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    /**
     * Constructor used for the progress-dialog modes. Note the argument order: the dialog comes
     * first and is stored as data, and mode comes last.
     */
    public ActionSubscriber(ProgressDialogUtil progressDialogUtil, Object target, int mode) {
        this.mode = mode;
        this.data = progressDialogUtil;
        this.target = target;
    }
}

package app.feature;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.d0_2;
import androidx.appcompat.app.e0_2;
import androidx.appcompat.app.n0_2;
import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.r_2;
import androidx.core.view.g1_2;
import androidx.core.view.g2_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import account.signin.SignInOutcomeCallback;

import app.decor.CardActionListener2;
import app.di2.InstanceFactory;
import app.di2.ObjectProvider;
import app.directory.feed.ForumFeedFragment;
import app.directory.feed.InputDialogClickListener;
import app.dispatch.ActivityCallbackTask;
import app.feed.FeedCardAdapter;
import app.feed.FeedFragment;
import app.forum.action.ActionCallback;
import app.forum.action.AlertDialogClickListener;
import app.forum.action.SubforumClickHandler;
import app.forum.action.SubforumFragment;
import app.groupsettings.StringBooleanCallback;
import app.localstore.MessagePmStateUpdater;
import app.login.LoginResultListener;

import bridge.AdEventListener2;

import card.CardActionHost;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.internal.h0_2;
import com.google.android.material.internal.i0;
import com.google.android.material.navigation.NavigationView;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.feed.FeedGalleryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.MessageSubmitListener;
import com.syledor.tapatalkpro.activity.forum.newtopic.TopicLoginHelper;
import com.syledor.tapatalkpro.activity.forum.newtopic.ValueHolder;
import com.syledor.tapatalkpro.cache.ProtectedForumCache;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import font.FontApplier;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

import menu.MenuCallback;
import menu.MenuModel;
import menu.MenuPanelCallback;

import moderation.ForumListAdapter;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

import pager.PagerAccessibility;

import pending.PendingSubforumOpen;

import pm.MessageListFragment;

import request.DeliveryCallback;
import request.DeliveryRunnable;
import request.HandlerExecutor;
import request.QueuedRequest;
import request.RequestResult;

import rx.functions.Action1;

import sizing.SizeSpec;

import submit.SubmitTask;

import viewcommand.ViewCommand;

import webmessage.MessageListener;
import webmessage.WebMessageData;

/**
 * Each method serves exactly one callback and casts target to the type that callback needs. An
 * instance must only receive the callbacks that match its target, or the cast throws
 * ClassCastException.
 */
public final class ListenerAdapter implements WebMessageListenerBoundaryInterface, DeliveryCallback, SignInOutcomeCallback, MenuPanelCallback, g1_2, r_2, androidx.profileinstaller.c_2, ViewCommand, CardActionHost, StringBooleanCallback, MessageSubmitListener, Action1, SizeSpec, LoginResultListener, ActionCallback, com.bumptech.glide.load.resource.bitmap.k_2, h0_2, FontApplier, MenuCallback, ObjectProvider {
    // Selects the behaviour of methods shared by several callbacks.
    public final int kind;
    public Object target;

    /**
     * target stays null until assigned, so any callback invoked before then throws
     * NullPointerException.
     */
    public ListenerAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * A position outside 0..itemCount-1 is still forwarded, with a null item. Nothing happens when
     * the adapter has no content fragment.
     */
    public void onCardAction(CardActionName actionName, int position) {
        FeedCardAdapter feedCardAdapter = (FeedCardAdapter) this.target;
        SyledorFragment contentFragment = feedCardAdapter.contentFragment;
        if (contentFragment != null) {
            ((CardActionListener2) contentFragment).onCardAction2(actionName, (position < 0 || position >= feedCardAdapter.getItemCount()) ? null : feedCardAdapter.getItem(position), position);
        }
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyHandler) {
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) AdEventListener2.cast(WebMessageBoundaryInterface.class, messageHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        ValueHolder[] portHolders = new ValueHolder[ports.length];
        for (int i = 0; i < ports.length; i++) {
            ValueHolder portHolder = new ValueHolder(24);
            portHolder.value = (WebMessagePortBoundaryInterface) AdEventListener2.cast(WebMessagePortBoundaryInterface.class, ports[i]);
            portHolders[i] = portHolder;
        }
        WebMessageData message = null;
        // Without runtime payload support, the raw data is always treated as the message.
        if (WebFeatures.MESSAGE_PAYLOAD.isRuntimeSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) AdEventListener2.cast(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                if (type == 1) {
                    message = new WebMessageData(webMessagePayloadBoundaryInterface.getAsArrayBuffer());
                }
            } else {
                message = new WebMessageData(webMessagePayloadBoundaryInterface.getAsString());
            }
        } else {
            message = new WebMessageData(webMessageBoundaryInterface.getData());
        }
        if (message != null) {
            IsomorphicObjectBoundaryInterface replyProxy = (JsReplyProxyBoundaryInterface) AdEventListener2.cast(JsReplyProxyBoundaryInterface.class, replyHandler);
            ReplyProxy peer = (ReplyProxy) replyProxy.getOrCreatePeer(new com.android.billingclient.api.u_2(replyProxy, 3));
            ((MessageListener) this.target).onPostMessage(webView, message, sourceOrigin, isMainFrame, peer);
        }
    }

    /**
     * The request is marked delivered and tagged on the calling thread before the delivery is
     * handed to the executor. With the Handler constructor, that executor runs the delivery on the
     * handler's thread.
     */
    public void enqueueRequest(QueuedRequest request, RequestResult result, ActivityCallbackTask activityCallbackTask) {
        request.markDelivered();
        request.addMarker("post-response");
        ((Executor) this.target).execute(new DeliveryRunnable(request, 0, result, activityCallbackTask));
    }

    @Override
    public void onModeChanged(MenuModel menu) {
    }

    /**
     * Only the root menu is reported to the window callback, and only when F is set, Q is clear
     * and a callback exists. The method returns true on every path.
     */
    @Override
    public boolean onSubMenuOpen(MenuModel menu) {
        Window.Callback callback;
        if (menu != menu.getRoot()) {
            return true;
        }
        e0_2 delegate = (e0_2) this.target;
        if (!delegate.F || (callback = delegate.l.getCallback()) == null || delegate.Q) {
            return true;
        }
        callback.onMenuOpened(108, menu);
        return true;
    }

    /**
     * A closing submenu is resolved to its root menu before searching, because panels are keyed by
     * root menu. A null panel array counts as empty. When no panel matches, nothing is closed.
     */
    @Override
    public void closePanel(MenuModel menu, boolean allMenusAreClosing) {
        MenuModel rootMenu = menu.getRoot();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        e0_2 delegate = (e0_2) this.target;
        d0_2[] panels = delegate.L;
        int length = panels != null ? panels.length : 0;
        int i = 0;
        d0_2 panel;
        while (true) {
            if (i >= length) {
                panel = null;
                break;
            }
            panel = panels[i];
            if (panel != null && panel.h == menu) {
                break;
            } else {
                i++;
            }
        }
        if (panel != null) {
            // For a submenu, p runs before s, and s always receives true. Otherwise the caller's
            // allMenusAreClosing flag passes through.
            if (isSubMenu) {
                delegate.p(panel.a, panel, rootMenu);
                delegate.s(panel, true);
            } else {
                delegate.s(panel, allMenusAreClosing);
            }
        }
    }

    @Override
    public Object get() {
        return new com.google.firebase.sessions.settings.a_2((Context) ((InstanceFactory) this.target).instance);
    }

    /**
     * Width, height and layout params all use the collapsed size, so the collapsed button is
     * square. Start and end padding are equal.
     */
    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.target;
        return new ViewGroup.LayoutParams(button.getCollapsedSize(), button.getCollapsedSize());
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public int getWidth() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    /**
     * The emitted value is ignored, and any emission clears the unread state.
     */
    @Override
    public void call(Object obj) {
        MessageListFragment messageListFragment = (MessageListFragment) this.target;
        MessagePmStateUpdater.clearUnreadPm(messageListFragment.forumStatus);
        messageListFragment.adapter.notifyDataSetChanged();
    }

    /**
     * The loading indicator is hidden on both outcomes. On success, refreshPending is set before
     * onResume is called directly, so the resume pass sees the refresh request.
     */
    @Override
    public void onOutcome(boolean success) {
        FeedFragment feedFragment = (FeedFragment) this.target;
        feedFragment.signInHelper.hideLoading();
        if (success) {
            AccountEntryActivity accountEntryActivity = feedFragment.activity;
            accountEntryActivity.refreshPending = true;
            accountEntryActivity.onResume();
            accountEntryActivity.refreshAccounts();
        }
    }

    /**
     * Reads two bytes as a big-endian unsigned value, for example 0x12 then 0x34 gives 0x1234 =
     * 4660. t() returns 0..255, so there is no sign extension. End of stream propagates as
     * EndOfFileException.
     */
    @Override
    public int d() throws IOException {
        short highByte = t();
        short lowByte = t();
        return (highByte << 8) | lowByte;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than requested. The result can be
     * smaller than byteCount at end of stream. It throws only when nothing was read and the stream
     * had ended. A byteCount of 0 returns 0 without reading.
     */
    @Override
    public int g(int byteCount, byte[] buffer) throws IOException {
        int totalRead = 0;
        int lastRead = 0;
        for (; totalRead < byteCount; totalRead += lastRead) {
            lastRead = ((InputStream) this.target).read(buffer, totalRead, byteCount - totalRead);
            if (lastRead == -1) {
                break;
            }
        }
        if (totalRead == 0 && lastRead == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        return totalRead;
    }

    /**
     * A negative count skips nothing. The return value is the number of bytes actually passed, for
     * example 4 when asked for 10 on a stream with 4 bytes left.
     */
    @Override
    public long skip(long total) throws IOException {
        InputStream inputStream;
        if (total < 0) {
            return 0L;
        }
        long remaining = total;
        while (remaining > 0) {
            inputStream = (InputStream) this.target;
            long skipped = inputStream.skip(remaining);
            // skip() may return 0 without being at the end of the stream. Reading one byte tells a
            // stalled stream apart from a finished one and prevents an endless loop.
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                remaining -= 1;
            } else {
                remaining -= skipped;
            }
        }
        return total - remaining;
    }

    /**
     * Callers never receive -1 as a byte value, because end of stream becomes an exception.
     */
    @Override
    public short t() throws IOException {
        int read = ((InputStream) this.target).read();
        if (read != -1) {
            return (short) read;
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    @Override
    public void onAnimationUpdate(View view) {
        ((View) ((t0_2) this.target).d_3.getParent()).invalidate();
    }

    /**
     * The insets are returned unchanged, so they are not consumed. A change to a() alone never
     * triggers relayout.
     */
    @Override
    public g2_2 m(View view, g2_2 insets, i0 padding) {
        boolean firstInsetChanged;
        BottomAppBar bottomAppBar = (BottomAppBar) this.target;
        boolean secondInsetChanged = false;
        if (bottomAppBar.j0) {
            bottomAppBar.p0 = insets.a();
        }
        boolean trackFirstInset = bottomAppBar.k0;
        if (trackFirstInset) {
            boolean changed = bottomAppBar.r0 != insets.b();
            bottomAppBar.r0 = insets.b();
            firstInsetChanged = changed;
        } else {
            firstInsetChanged = false;
        }
        if (bottomAppBar.l0) {
            boolean changed = bottomAppBar.q0 != insets.c();
            bottomAppBar.q0 = insets.c();
            secondInsetChanged = changed;
        }
        // Running animators are cancelled before I() and H(), so they cannot keep animating from
        // the old inset values.
        if (firstInsetChanged || secondInsetChanged) {
            Animator animator = bottomAppBar.a0;
            if (animator != null) {
                animator.cancel();
            }
            Animator animator2 = bottomAppBar.W;
            if (animator2 != null) {
                animator2.cancel();
            }
            bottomAppBar.I();
            bottomAppBar.H();
        }
        return insets;
    }

    /**
     * The target index is the current item minus one, which is -1 on the first page. The page
     * moves only when user input is enabled, yet the method reports the action as handled either way.
     */
    @Override
    public boolean onPreviousClicked(View view) {
        int currentItem = ((ViewPager2) view).getCurrentItem() - 1;
        ViewPager2 viewPager2 = (ViewPager2) ((PagerAccessibility) this.target).host;
        if (viewPager2.isUserInputEnabled()) {
            viewPager2.setCurrentItem(currentItem, true);
        }
        return true;
    }

    /**
     * Codes 9 and other unlisted codes log an empty name. The result code is forwarded in every
     * case.
     */
    @Override
    public void c(int resultCode, Serializable serializable) {
        String str;
        if (resultCode == 1) {
            str = "RESULT_INSTALL_SUCCESS";
        } else {
            String name = "";
            if (resultCode != 2) {
                if (resultCode == 3) {
                    name = "RESULT_UNSUPPORTED_ART_VERSION";
                } else if (resultCode == 4) {
                    name = "RESULT_NOT_WRITABLE";
                } else if (resultCode != 5) {
                    if (resultCode == 6) {
                        name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                    } else if (resultCode == 7) {
                        name = "RESULT_IO_EXCEPTION";
                    } else if (resultCode == 8) {
                        name = "RESULT_PARSE_EXCEPTION";
                    } else if (resultCode == 10) {
                        name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                    } else if (resultCode == 11) {
                        name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                    }
                } else {
                    name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                }
            } else {
                name = "RESULT_ALREADY_INSTALLED";
            }
            str = name;
        }
        // For codes 6, 7 and 8 the serializable argument must be a Throwable or null, or the cast
        // fails.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", str, (Throwable) serializable);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    /**
     * On success, text is the new description. On failure, the same text is shown as the error
     * message.
     */
    @Override
    public void onResult(String text, boolean success) {
        ForumFeedFragment forumFeedFragment = ((InputDialogClickListener) this.target).fragment;
        if (success) {
            forumFeedFragment.forumStatus.melvodexForum.setDescription(text);
            forumFeedFragment.adapter.notifyDataSetChanged();
            forumFeedFragment.removeNextStepCard();
        } else {
            ToastUtil.showToastForLong(forumFeedFragment.activity, text);
        }
    }

    /**
     * Empty content skips the submit task, but the follow-up step still runs with result. Any kind
     * other than 16 is treated as topic creation.
     */
    @Override
    public void onMessageSubmitted(String content, String result) {
        switch (this.kind) {
            case 16:
                if (!StringUtil.isEmpty(content)) {
                    CreateMessageActivity createMessageActivity = (CreateMessageActivity) this.target;
                    new SubmitTask(content, "0", createMessageActivity.recipients, createMessageActivity.messageSubject, createMessageActivity, createMessageActivity.forumStatus, (String) createMessageActivity.draftHolder.value);
                }
                CreateMessageActivity.allowedExtensions((CreateMessageActivity) this.target, result);
                return;
            default:
                if (!StringUtil.isEmpty(content)) {
                    CreateTopicActivity createTopicActivity = (CreateTopicActivity) this.target;
                    // The pending-upload count rises before the task is created.
                    createTopicActivity.pendingUploads++;
                    new SubmitTask(content, createTopicActivity.forumId, createTopicActivity.subjectText, createTopicActivity.attachments, createTopicActivity.hostActivity, createTopicActivity.forumStatus, createTopicActivity.topicId);
                }
                CreateTopicActivity.sendPost((CreateTopicActivity) this.target, result);
                return;
        }
    }

    /**
     * The loading flag blocks re-entry. A reload restarts from page 1 and clears the end-of-list
     * flag.
     */
    @Override
    public void loadGallery() {
        int pageSize = FeedGalleryActivity.pageSize;
        FeedGalleryActivity feedGalleryActivity = (FeedGalleryActivity) this.target;
        if (!feedGalleryActivity.loading) {
            feedGalleryActivity.loading = true;
            feedGalleryActivity.reachedEnd = false;
            feedGalleryActivity.page = 1;
            feedGalleryActivity.loadPage(1);
        }
    }

    public void onToggle(int value, boolean enabled) {
        n0_2 delegate = (n0_2) this.target;
        if (enabled) {
            delegate.d(value);
            return;
        }
        delegate.getClass();
    }

    @Override
    public boolean onNavigationItemSelected(MenuModel menu, MenuItem menuItem) {
        ((NavigationView) this.target).getClass();
        return false;
    }

    /**
     * Only "login_forum" responses are handled.
     */
    @Override
    public void actionCallBack(EngineResponse response) {
        AlertDialogClickListener alertDialogClickListener = (AlertDialogClickListener) this.target;
        Subforum subforum = (Subforum) alertDialogClickListener.extra;
        SubforumClickHandler subforumClickHandler = (SubforumClickHandler) alertDialogClickListener.source;
        ForumStatus forumStatus = subforumClickHandler.forumStatus;
        String method = response.getMethod();
        HashMap hashMap = (HashMap) response.getResponse();
        HashUtil hashUtil = new HashUtil(hashMap);
        if (method.equals("login_forum")) {
            boolean success = response.isSuccess();
            Context context = subforumClickHandler.activity;
            if (success) {
                // If the request succeeded but the result flag is false, any pending subforum open
                // proceeds with loginPending cleared, and a failure toast is still shown.
                if (!hashUtil.optBoolean("result")) {
                    PendingSubforumOpen pendingOpen = subforumClickHandler.callback;
                    if (pendingOpen != null) {
                        SubForumActivity subForumActivity = (SubForumActivity) pendingOpen.activity;
                        subForumActivity.loginPending = false;
                        subForumActivity.openSubforum((Subforum) pendingOpen.subforum);
                    }
                    Toast.makeText(context, context.getString(R.string.login_forum_fail), 1).show();
                    return;
                }
                // Records the subforum as unlocked in a cache file with a lifetime of 1,800,000
                // ms, which is 30 minutes. An existing entry keeps its flag, and the write time is
                // refreshed on every write.
                try {
                    String forumSessionProtectedUrl = AppCacheManager.getForumSessionProtectedUrl(context, forumStatus.getUrl(), forumStatus.melvodexForum.getUserNameOrDisplayName());
                    if (AppCacheManager.checkFile(forumSessionProtectedUrl)) {
                        ProtectedForumCache forumSessionProtected = ProtectedForumCache.getForumSessionProtected(forumSessionProtectedUrl);
                        // If the file exists but cannot be read into an entry, a fresh entry
                        // replaces it.
                        if (forumSessionProtected != null) {
                            if (!forumSessionProtected.protects.containsKey(subforum.getSubforumId())) {
                                forumSessionProtected.protects.put(subforum.getSubforumId(), Boolean.TRUE);
                            }
                        } else {
                            forumSessionProtected = new ProtectedForumCache();
                            forumSessionProtected.saveForTime = 1800000L;
                            HashMap protects = new HashMap();
                            forumSessionProtected.protects = protects;
                            protects.put(subforum.getSubforumId(), Boolean.TRUE);
                        }
                        forumSessionProtected.writeTime = System.currentTimeMillis();
                        AppCacheManager.cacheData(forumSessionProtectedUrl, forumSessionProtected);
                    } else {
                        ProtectedForumCache protectedForumCache = new ProtectedForumCache();
                        protectedForumCache.saveForTime = 1800000L;
                        HashMap protects = new HashMap();
                        protectedForumCache.protects = protects;
                        protects.put(subforum.getSubforumId(), Boolean.TRUE);
                        protectedForumCache.writeTime = System.currentTimeMillis();
                        AppCacheManager.cacheData(forumSessionProtectedUrl, protectedForumCache);
                    }
                } catch (Exception ignored) {
                }
                // Runs after the try block, so cache errors never stop the subforum from opening.
                subforumClickHandler.launchSubforumScreen(subforum);
            } else {
                // On a failed request the waiting screen is closed. The server's error text is
                // preferred over the generic message.
                PendingSubforumOpen pendingOpen = subforumClickHandler.callback;
                if (pendingOpen != null) {
                    ((SubForumActivity) pendingOpen.activity).finish();
                }
                Toast.makeText(context, StringUtil.notEmpty(response.getErrorMessage()) ? response.getErrorMessage() : context.getString(R.string.login_forum_fail), 1).show();
            }
        }
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus forumStatus, String message, String detail, boolean silent) {
        switch (this.kind) {
            case 20:
                // A failed login for kind 20 is ignored without feedback.
                if (success) {
                    SubforumFragment subforumFragment = (SubforumFragment) this.target;
                    subforumFragment.forumStatus = forumStatus;
                    subforumFragment.onNewTopicClicked();
                    return;
                }
                return;
            default:
                TopicLoginHelper topicLoginHelper = (TopicLoginHelper) this.target;
                if (success) {
                    CreateTopicActivity createTopicActivity = topicLoginHelper.activity;
                    createTopicActivity.forumStatus = forumStatus;
                    // 8 is View.GONE. The pending post is submitted only after the login prompt is
                    // hidden.
                    createTopicActivity.loginPromptView.setVisibility(8);
                    CreateTopicActivity createTopicActivity2 = topicLoginHelper.activity;
                    if (createTopicActivity2.hasPendingPost()) {
                        createTopicActivity2.submitPost(createTopicActivity2.pendingPost);
                        return;
                    }
                    return;
                }
                ToastUtil.showToastForLong(topicLoginHelper.activity.hostActivity, message);
                return;
        }
    }

    /**
     * Merge candidates exclude non-Topic items, topics that cannot be merged, redirects, and the
     * topic being moderated.
     */
    public void onTopicsChanged(ArrayList arrayList) {
        ForumListAdapter forumListAdapter = (ForumListAdapter) this.target;
        forumListAdapter.loading = false;
        forumListAdapter.mergeCandidates = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i) instanceof Topic) {
                Topic topic = (Topic) arrayList.get(i);
                if (topic.isCanMerge() && !topic.getId().equals(((ModerateActivity) forumListAdapter.activity).topic.getId()) && !topic.isRedirect()) {
                    forumListAdapter.mergeCandidates.add(topic);
                }
            }
        }
        // Visibility follows the size of the raw list, not the candidate count. A non-empty list
        // with no candidates still shows the list view.
        if (arrayList.size() > 0) {
            // The containment check keeps mergeGroup from being added twice across reloads.
            if (!forumListAdapter.groups.contains(forumListAdapter.mergeGroup)) {
                forumListAdapter.groups.add(forumListAdapter.mergeGroup);
            }
            forumListAdapter.listView.setVisibility(0);
            ((ModerateActivity) forumListAdapter.activity).binding.emptyView.setVisibility(8);
        } else {
            forumListAdapter.listView.setVisibility(8);
            if (forumListAdapter.activity instanceof ModerateActivity) {
                ((ModerateActivity) forumListAdapter.activity).binding.emptyView.setVisibility(0);
            }
        }
        forumListAdapter.mergeGroup.setChildrenList(forumListAdapter.mergeCandidates);
        // Every group is expanded, and load-more is switched off.
        for (int i2 = 0; i2 < forumListAdapter.groups.size(); i2++) {
            forumListAdapter.listView.expandGroup(i2);
        }
        forumListAdapter.notifyDataSetChanged();
        forumListAdapter.listView.setLoadingMoreEnabled(false);
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
        com.google.android.material.internal.c_2 textHelper = (com.google.android.material.internal.c_2) this.target;
        // Text is refreshed only when o() accepts the new typeface.
        if (textHelper.o(typeface)) {
            textHelper.i(false);
        }
    }

    public ListenerAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * This executor is the one enqueueRequest posts deliveries to.
     */
    public ListenerAdapter(Handler handler) {
        this.kind = 1;
        this.target = new HandlerExecutor(handler, 0);
    }

    public ListenerAdapter() {
        this.kind = 10;
        this.target = new n0_2(1);
    }
}

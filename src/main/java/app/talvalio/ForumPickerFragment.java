/*
 * Shows the user's forum accounts in a grid and, once one is picked, resolves its forum status to
 * start either a private message or a new topic. loadForumStatus fetches the status behind a
 * progress dialog, and ForumStatusSubscriber passes it with the mode to handleStatus. handleStatus
 * records forumId and sendMode before sending the user to log in if needed. When a forum-state
 * update later arrives for that forum, onEvent calls handleStatus again with the saved mode so the
 * pending action can continue.
 */
package app.talvalio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;

import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.view.GridSpacingItemDecoration;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.download.ActivityTransitions;
import app.base.BaseActivity;
import app.base.LazyLoadFragment;
import app.login.ForumLoginFlow;
import app.prefs.AccountSettingsAdapter;
import app.resources2.DrawableIds;
import app.resources2.IntegerResources;
import app.sidemenu.DialogDismissListener;
import app.compose.ComposeTopicLauncher;
import app.callbacks2.ActionDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForumPickerFragment extends LazyLoadFragment {
    public AccountSettingsAdapter adapter;

    /**
     * forumId and sendMode remember the last non-null status handled and the action asked for, so
     * onEvent can resume it.
     */
    public int forumId;

    public ProgressDialogUtil progressDialog;
    public int sendMode;

    @Override
    public final void loadData() {
        // The adapter's list is cleared and refilled in place, so it must already exist, which
        // onActivityCreated ensures. With no accounts the list is left as it was, and the
        // empty-state view shows only while the fragment is resumed.
        ArrayList<MelvodexForum> list = TkAccountManager.getInstance().getAllAccount(host);
        hideLoadingView();
        if (CollectionUtil.isEmpty(list)) {
            if (isResumed())
                showNoDataRes(R.string.tk_select_member_nodata_tip, DrawableIds.empty_group);
            return;
        } else {
            AccountSettingsAdapter accountSettingsAdapter = adapter;
            ArrayList items = accountSettingsAdapter.items;
            items.clear();
            items.addAll(list);
            accountSettingsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * mode 2 starts a private message and mode 1 a new topic; any other mode does nothing for a
     * logged-in forum. A forum that is not logged in goes to the login flow first, whatever the
     * mode.
     */
    public final void handleStatus(ForumStatus status, int mode) {
        if (status != null) {
            sendMode = mode;
            forumId = status.getId();
            if (!status.isLogin()) {
                BaseActivity baseActivity = host;
                new ForumLoginFlow(baseActivity).login(status, null);
            } else if (mode == 2) {
                // Without PM permission a dialog explains this, unless the host is finishing. The
                // host finishes only when a composer opens.
                if (status.isCanSendPm()) {
                    if (status.isSupportConversation()) {
                        CreateMessageActivity.recipients(host, status.getId(), null, 0);
                    } else {
                        CreateMessageActivity.messageDraft(host, status.getId(), null, 0);
                    }

                    host.finish();
                } else {
                    if (!host.isFinishing()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(host);
                        builder.setMessage(getString(R.string.no_permission_pm));
                        builder.setPositiveButton(getResources().getString(R.string.dlg_positive_button), new DialogDismissListener(13));


                        Dialog alert = builder.create();
                        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alert.show();
                    }
                }
            } else if (mode == 1) {
                MelvodexForum forum = status.melvodexForum;
                if (forum != null) {
                    forum.getSsoStatus().value();
                }
                // A normal login opens the topic composer, and a login of another kind goes to SSO
                // login.
                if (status.isLogin() && status.isNormalLoginUser()) {
                        int channelName = GroupSearchSubforumToComposeTopicActivity.DEFAULT_CHANNEL;
                        ComposeTopicLauncher.startCompose(host, status, true);

                } else if (status.isLogin() && !status.isNormalLoginUser()) {
                    ActivityTransitions.openSsoLogin(host, status);
                } else {
                    BaseActivity baseActivity = host;
                    new ForumLoginFlow(baseActivity).login(status, null);
                }
            }
        } else {
            // A null status gets a network-error toast, and OnlineUsersCallback is then refreshed
            // only if its cache holds entries. Example: an empty cache returns early, and any
            // exception while reading its size, such as a failed cast, also returns without a
            // refresh.
            BaseActivity activity = host;
            ToastUtil.showToastForLong(activity, R.string.ob_silent_register_network_err_tip);
            OnlineUsersCallback onlineUsersCallback = OnlineUsersCallback.getInstance();
            try {
                if (((HashMap) onlineUsersCallback.cache).size() <= 0)
                    return;
            } catch (Exception e) {
                return;
            }
            OnlineUsersCallback.getInstance().refresh();
        }

    }

    public final void loadForumStatus(MelvodexForum forum, int mode) {
        // doOnSubscribe sits below subscribeOn, so the progress dialog shows on the calling thread
        // as the subscription starts, before the io work. ForumStatusSubscriber closes it.
        ForumStatusFactory.getInstance().getForumStatusWithOutRetry(host, forum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ShowProgressAction(this, 0))
                .compose(host.bindToLifecycle())
                .subscribe(new ForumStatusSubscriber(this, mode));
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        BaseActivity baseActivity = host;
        AccountSettingsAdapter accountSettingsAdapter = new AccountSettingsAdapter(1);
        accountSettingsAdapter.host = LayoutInflater.from(baseActivity);
        ArrayList tmp = new ArrayList();
        // items starts as an empty list so loadData can clear and refill it.
        accountSettingsAdapter.items = tmp;
        adapter = accountSettingsAdapter;
        accountSettingsAdapter.settingsActivity
                = new ActionDispatcher(this, 15);

        int columns = getResources().getInteger(IntegerResources.favforum_columns);
        // 12 dp is converted to pixels, and the decoration's span count is set to the same column
        // count the grid uses.
        int spacing = DensityUtil.dpToPx(this.host, 12.0F);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration();
        decoration.setSpacing(spacing);
        decoration.spanCount = columns;
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columns, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // All accounts are loaded at once, so load-more is off, as is pull-to-refresh.
        recyclerView.setLoadingMoreEnabled(false);
        refreshLayout.setEnabled(false);
        if (AppUtils.isLightTheme(host))
            refreshLayout.setBackgroundColor(ResUtil.getColor(host, com.melvodex.base.R.color.text_white));
        else
            refreshLayout.setBackgroundColor(ResUtil.getColor(host, com.melvodex.base.R.color.black_1c1c1f));
        tryLoad();
    }


    @Override
    public void onEvent(EventBusItem item) {
        String s = item.getEventName();
        if (s.equals(EventBusItem.EVENTNAME_UPDATE_FORUM_STATE)) {
            int fid = item.optInt(EventBusItem.PARAMETERKEY_MELVODEX_FORUMID);
            // Only updates for the forum recorded by handleStatus act here. A missing status falls
            // into handleStatus's null branch and its network-error toast.
            if (fid == forumId) {
                ForumStatus status = ForumStatusFactory.getInstance().getForumStatus(fid);
                handleStatus(status, sendMode);
            }
        }

    }
}

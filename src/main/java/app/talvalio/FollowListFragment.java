/*
 * Shows the users followed across the account's groups and lets the user start a private message
 * to one of them. On setup it builds a cache observable and a network observable, both mapped
 * through the shared mapper. loadData reads the cache first, and FollowListSubscriber falls back
 * to fetchPage when the cache is empty or fails; showList adds each result to the adapter.
 * sendPmToUser resolves the chosen user's forum and hands the status to PmSendSubscriber. That
 * subscriber stores user and forumId so onEvent can open the composer once that forum's state is
 * updated.
 */
package app.talvalio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syledor.tapatalkpro.directory.follow.FollowListType;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.FollowListActions;

import app.account.entry.IcsEntryInitAction;
import app.base.LazyLoadFragment;
import app.callbacks2.ActionDispatcher;
import app.resources2.DrawableIds;
import app.sidemenu.DialogDismissListener;
import follow.PeopleAdapter;
import media.subtitle.MediaCodecHelper;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FollowListFragment extends LazyLoadFragment {
    /**
     * Next page to show. It is set to 1 in onActivityCreated and raised by one on every showList
     * call, whether or not the list had users.
     */
    public int page;
    public Observable networkObservable;
    public Observable cacheObservable;
    public PeopleAdapter adapter;
    public final MediaCodecHelper mapper;

    /**
     * forumId and user are written by PmSendSubscriber when it handles a forum status. onEvent
     * compares incoming events against forumId and addresses the message to user.
     */
    public int forumId;
    public UserBean user;
    /**
     * Created on first use by ShowProgressAction and closed by PmSendSubscriber when the send
     * chain completes or fails.
     */
    public ProgressDialogUtil progressDialog;

    public FollowListFragment() {
        super();
        mapper = new MediaCodecHelper(25);
    }

    /**
     * Called on the main thread from FollowListSubscriber. An empty list adds nothing, and the
     * empty-state view shows only for the first page, so a short later page leaves earlier users
     * on screen. Example: a first call with three users moves page from 1 to 2; a later empty call
     * then shows no empty-state view and moves page to 3.
     */
    public static void showList(FollowListFragment followListFragment, List list) {
        followListFragment.hideLoadingView();
        View footerView = followListFragment.recyclerView.footView;
        // A loading footer is set to state 1. Any other footer is hidden.
        if (footerView instanceof MelvoDexLoading) {
            ((MelvoDexLoading) footerView).setState(1);
        } else {
            footerView.setVisibility(View.GONE);
        }
        if (!CollectionUtil.isEmpty(list)) {
            followListFragment.adapter.addUsers(list);
        } else if (followListFragment.page == 1) {
            followListFragment.showNoDataRes(R.string.tk_select_member_nodata_tip, DrawableIds.empty_group);
        }
        // Raising page here also stops loadData from reading the cache again, since it acts only
        // while page is 1.
        followListFragment.page++;
    }
    /**
     * Network results go to a mode-1 subscriber, which shows them or, on error, ends the loading
     * state. The request is built once in onActivityCreated, so each call subscribes to that same
     * observable.
     */
    public static void fetchPage(FollowListFragment p){
        p.networkObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(p.bindToLifecycle())
                .subscribe(new FollowListSubscriber(p, 1));
    }

    @Override
    public final void loadData() {
        // Only the first load reads the cache; its mode-0 subscriber decides whether the network
        // is needed too.
        if (this.page == 1) {
            cacheObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(new FollowListSubscriber(this, 0));
        }

    }

    public final void showNoPermissionDialog() {
        // Skipped once the host is finishing, since a dialog cannot attach to an activity that is
        // going away.
        if (host.isFinishing()) return;
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(host);
        builder.setMessage(getString(R.string.no_permission_pm));
        builder.setPositiveButton(getResources().getString(R.string.dlg_positive_button),
                new DialogDismissListener(15));
        Dialog alert = builder.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();

    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        PeopleAdapter peopleAdapter = new PeopleAdapter(host, null);
        adapter = peopleAdapter;
        adapter.hideFollowButton = true;
        peopleAdapter.showForumName = true;
        peopleAdapter.followListType = FollowListType.AUID_PROFILE_FOLLOWING;
        peopleAdapter.listener = new IcsEntryInitAction(this);

        CustomizeLinearLayoutManager layoutManager =
                new CustomizeLinearLayoutManager(1);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        refreshLayout.setEnabled(false);
        if (AppUtils.isLightTheme(host))
            refreshLayout.setBackgroundColor(ResUtil.getColor(host, com.melvodex.base.R.color.text_white));
        else
            refreshLayout.setBackgroundColor(ResUtil.getColor(host, com.melvodex.base.R.color.black_1c1c1f));

        MelvodexId.getInstance().getAuid();
        // page must be 1 before the network request is built, because that value is passed in with
        // a page size of 500.
        page = 1;
        Observable cacheSource =
                (new FollowListActions(host)).rxFetchAllFollowingGroupsFollowingListCache();
        cacheObservable = cacheSource.map(mapper);

        Observable networkSource =
                (new FollowListActions(host)).rxFetchAllFollowingGroupsFollowingList(page, 500);
        networkObservable = networkSource.map(mapper);

        // Both observables are assigned before this call, since loadData and fetchPage dereference
        // them.
        tryLoad();
    }

    public static void sendPmToUser(FollowListFragment fragment, UserBean message) {
        if (fragment.host.isFinishing()) return;
        // ForumEmitterAction runs on the subscribing thread, as there is no subscribeOn. It emits
        // the user's forum from a stored account or from a network lookup, buffering if downstream
        // is slow.
        Observable create = Observable.create(new ForumEmitterAction(fragment, message),
                Emitter.BackpressureMode.BUFFER);

        Action0 action0 = new ShowProgressAction(fragment, 1);
        // The progress dialog appears at subscription. observeOn moves the flatMap step to the io
        // scheduler and the result back to the main thread, and the chain is bound to the host
        // activity's lifecycle.
        create.doOnSubscribe(action0)
                .observeOn(Schedulers.io())
                .flatMap(new ActionDispatcher(fragment, 25))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.host.bindToLifecycle())
                .subscribe(new PmSendSubscriber(fragment, message));
    }

    @Override
    public void onEvent(EventBusItem item) {
        String s = item.getEventName();
        // Only forum-state updates for the forum recorded by PmSendSubscriber act here; a missing
        // status does nothing.
        if (s.equals(EventBusItem.EVENTNAME_UPDATE_FORUM_STATE)) {
            int fid = item.optInt(EventBusItem.PARAMETERKEY_MELVODEX_FORUMID);
            if (fid == forumId) {
                ForumStatus forumStatus = ForumStatusFactory
                        .getInstance().getForumStatus(fid);
                if (forumStatus != null) {
                    if (forumStatus.isCanSendPm()) {
                        // Forums that support conversations open the recipients screen and others
                        // a message draft, both addressed to the stored user.
                        if (forumStatus.isSupportConversation()) {
                            CreateMessageActivity.recipients(host, forumStatus.getId(), this.user, null);
                        } else {
                            CreateMessageActivity.messageDraft(host, forumStatus.getId(), this.user, null);
                        }
                        // The host finishes only after the composer has started; without
                        // permission it stays open so the dialog can show.
                        host.finish();
                    } else {
                        showNoPermissionDialog();
                    }
                }
            }
        }

    }
}

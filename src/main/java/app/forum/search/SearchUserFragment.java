/*
 * Searches a forum's users by keyword and lists them with follow buttons through a mode 0
 * ResultAdapter. onActivityCreated must run first: it stores the host activity and forum status
 * that search reads and that the adapter reaches through FragmentRef. search clears the list,
 * fetches users, checks follow relationships for them, and hands the result to a subscriber. A
 * follow-update event only redraws rows, and each row reads its follow state again on bind.
 */
package app.forum.search;

import android.os.Bundle;
import android.view.LayoutInflater;

import adapter.LoadState;
import app.base.BaseForumActivity;
import app.decor.MultiTypeItemDecoration;
import com.melvodex.postlib.action.MultiCheckAction;
import com.melvodex.base.model.UserBean;
import java.util.List;
import app.listeners.ConversationLoadSubscriber;
import app.forum.UserSearchAction;
import app.forum.UserSearchCallback;

import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.EventBusItem;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUserFragment extends BaseSearchFragment {

    public ResultAdapter adapter;
    public BaseForumActivity host2;
    public ForumStatus forumStatus;

    @Override
    public final void loadData() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseForumActivity, or this cast fails.
        host2 = (BaseForumActivity) getActivity();
        forumStatus = host2.getForumStatus();
        // Pull-to-refresh is turned off for this list.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }

        FragmentRef fragmentRef = new FragmentRef(this);
        ResultAdapter adapter = new ResultAdapter(0);
        // Mode 0 needs an inflater in context and a ForumStatus in forum, matching the casts in
        // ResultAdapter.
        adapter.context = LayoutInflater.from(host2);
        adapter.lightTheme = AppUtils.isLightTheme(host2);
        adapter.forum = host2.getForumStatus();
        adapter.items = new ArrayList();
        adapter.fragmentRef = fragmentRef;
        // Stable ids are set before setAdapter, while the adapter has no observers.
        adapter.setHasStableIds(true);
        this.adapter = adapter;
        CustomizeLinearLayoutManager linearLayoutManager = new CustomizeLinearLayoutManager(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(new MultiTypeItemDecoration(this, 1));
    }

    @Override
    public void onEvent(EventBusItem eventData) {
        // A matching event redraws all rows, and onBindViewHolder then looks up follow state
        // again.
        if (eventData != null && "com.syledor.tapatalkpro.activity|update_follow_user".equals(eventData.getEventName()) && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void search(String keyword, boolean reload) {
        this.keyword = keyword;
        // A null or repeated keyword does nothing. lastKeyword is set as soon as the request
        // starts, so repeating the keyword while results are pending also does nothing.
        if (keyword != null && !keyword.equals(lastKeyword)) {
            String currentKeyword = this.keyword;
            String forumId = forumStatus.getForumId();
            this.hideNoDataView();
            this.showLoading();
            recyclerView.setFootViewVisible(true);
            UserSearchCallback callback = new UserSearchCallback(forumStatus, host2);
            // The user search runs on an io thread, and results are delivered on the main thread,
            // bound to the fragment's lifecycle. Follow state is checked with the viewer's user id
            // only when logged in, and with null otherwise.
            Observable.create(new UserSearchAction(callback, currentKeyword), Emitter.BackpressureMode.BUFFER).
                    flatMap(users -> new MultiCheckAction(host2).rxCheckFollowRelationship((List<UserBean>) ((LoadState) users).items, forumId, forumStatus.isLogin() ? forumStatus.getUserId() : null)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new ConversationLoadSubscriber(this, 14));
            lastKeyword = this.keyword;
        }

    }

    @Override
    public final void showResults(ArrayList results) {
    }

    @Override
    public final void showLoading() {
        ResultAdapter adapter = this.adapter;
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showError(int position) {
    }

    @Override
    public final void showEmpty() {
    }
}

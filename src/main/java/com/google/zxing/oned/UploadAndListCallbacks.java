package com.google.zxing.oned;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.melvodex.base.forum.AccountOrderHelper;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.SubforumHelper;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tools.uploadservice.UploadSource;

import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import adapter.TopicListListener;
import ads2.TagMapHolder;
import ads2.ThreadPageInfo;
import app.download.ItemActionListener;
import app.forum.search.SearchFragment;
import app.forum.search.SearchResultsFragment;
import app.forum.search.PostSearchResultAdapter;
import app.pager.LoadingListener;
import profile.UserTopicsFragment;
import rx.Emitter;
import rx.functions.Action1;

/**
 * The app's small callbacks under one name; target is what each kind acts on.
 * 5: upload source reading a content uri. 9: history rows of the forum search (a keyword row
 * searches it again, the clear row clears the history). 13: loads the favourite forums with their
 * followed subforums (target is the order on screen to keep, or null for the saved order).
 * 15: the user-topic list of a profile. 21: a suggested search of the onboarding forum search.
 */
public final class UploadAndListCallbacks implements Action1, UploadSource, ItemActionListener, TopicListListener, LoadingListener {
    public final int kind;
    public final Object target;

    public UploadAndListCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // A parcelled content uri.
    public UploadAndListCallbacks(String uriString) {
        this(Uri.parse(uriString), 5);
    }

    @Override
    public InputStream openInputStream(Context context) throws IOException {
        return context.getContentResolver().openInputStream((Uri) target);
    }

    // kind 13
    @Override
    public void call(Object obj) {
        Emitter emitter = (Emitter) obj;
        ArrayList accounts = AccountOrderHelper.getAccountOrderItemList(MelvodexApp.instance);
        if (target != null) {
            // The rows on screen keep their order; forums followed since then go after them.
            final List shown = (List) target;
            Collections.sort(accounts, (x, y) -> Integer.compare(rank(shown, x), rank(shown, y)));
        }
        HashMap subforumMap = new HashMap();
        for (Object item : accounts) {
            if (item instanceof MelvodexForum) {
                Integer id = ((MelvodexForum) item).getId();
                subforumMap.put(id, SubforumHelper.getSubscribeForums(id));
            }
        }
        TagMapHolder holder = new TagMapHolder();
        holder.accounts = accounts;
        holder.subforumMap = subforumMap;
        emitter.onNext(holder);
        emitter.onCompleted();
    }

    private static int rank(List shown, Object item) {
        int index = shown.indexOf(item);
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    // kind 9
    public void onItemClick(int position, View view) {
        SearchFragment fragment = (SearchFragment) target;
        PostSearchResultAdapter adapter = fragment.adapter;
        if (position < 0 || position >= adapter.items.size() || !(adapter.items.get(position) instanceof String)) {
            return;
        }
        String item = (String) adapter.items.get(position);
        if ("type_clear_history".equals(item)) {
            fragment.activity.clearHistory();
            Iterator it = adapter.items.iterator();
            while (it.hasNext()) {
                if (it.next() instanceof String) {
                    it.remove();
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            fragment.activity.performSearch(item);
            ForumSearchActivity.hasPresetKeyword = true;
        }
    }

    // kind 21
    @Override
    public void onItemAction(int position, View view) {
        ObForumSearchActivity activity = (ObForumSearchActivity) target;
        if (position < 0 || position >= activity.searchAdapter.getItems().size()) {
            return;
        }
        Object item = activity.searchAdapter.getItems().get(position);
        if (item instanceof String) {
            // As after Enter: the text change searches the forums and asks for no new suggestions,
            // which would replace the hits.
            activity.loadingMore = true;
            activity.searchAdapter.getItems().clear();
            activity.searchAdapter.notifyDataSetChanged();
            activity.searchInput.setText((String) item);
        }
    }

    // A SearchResultsFragment target whose list came to rest at its last row: its next page.
    @Override
    public void onLoadMore() {
        SearchResultsFragment fragment = (SearchResultsFragment) target;
        fragment.isLoadingMore = true;
        fragment.load(false);
    }

    // kind 15: get_user_topic answers one list, with no further pages.
    @Override
    public void onTopicList(ThreadPageInfo info) {
        UserTopicsFragment fragment = (UserTopicsFragment) target;
        fragment.loading = false;
        fragment.hasMore = false;
        if (fragment.listView.getFooterViewsCount() > 0) {
            fragment.listView.removeFooterView(fragment.footerLoading);
        }
        fragment.items.clear();
        if (info.success && info.topics != null) {
            fragment.items.addAll(info.topics);
        }
        UserTopicsFragment.applyTopics(fragment);
    }
}

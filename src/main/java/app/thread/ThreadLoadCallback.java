/*
 * Serves the thread fragment as three callbacks. It merges link preview cards into the shown
 * posts. It maps a loaded forum to a status lookup in a stream. It also loads more posts when the
 * list is pulled at either end. All three read or write fields shared on the fragment.
 */
package app.thread;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.postlib.action.AnalyseLinksAction;
import com.melvodex.postlib.model.IUniversalCardView;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.UniversalCard;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.melvodex.postlib.view.SwipyRefreshLayout;
import com.melvodex.postlib.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Func1;

public final class ThreadLoadCallback implements AnalyseLinksAction.AnalyseLinkCallback, SwipyRefreshLayout.OnRefreshListener, Func1 {

    public final ThreadFragment fragment;

    public ThreadLoadCallback(ThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnAnalyseLinkCallback(HashMap<String, UniversalCard> card) {
        // A null result changes nothing. The cache is only added to, so cards from earlier results
        // remain.
        if (card != null) {
            HashMap<String, UniversalCard> cardCache = fragment.linkCardCache;
            cardCache.putAll(card);
            ArrayList<Object> objectList = fragment.adapter.getItems();
            for (Object object : objectList) {
                if (object instanceof PostData) {
                    PostData postData = (PostData) object;
                    // Posts that already have card views are refreshed from the whole cache. A
                    // link with no cached card passes null to updateView.
                    if (!CollectionUtil.isEmpty(postData.getUniversalCardViews())) {
                        for (IUniversalCardView universalCardView : postData.getUniversalCardViews()) {
                            universalCardView.updateView(cardCache.get(universalCardView.getLink()));
                        }
                    } else {
                        // Posts without card views only get the cards that arrived in this result,
                        // stored in their own card map.
                        if (!CollectionUtil.isEmpty(postData.getNeedParsingLinkList())) {
                            for (String key : postData.getNeedParsingLinkList()) {
                                if (card.containsKey(key)) {
                                    postData.getUniversalCardsMap().put(key, card.get(key));
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public Object call(Object o) {
        fragment.melvodexForum = (MelvodexForum) o;
        return ForumStatusFactory.getInstance().getForumStatusWithOutRetry(fragment.activity, fragment.melvodexForum);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A bottom pull loads more only when no tail load is running and the last item is visible.
        // For example, 5 visible rows starting at position 15 of 20 items gives 5 + 15 >= 20, so
        // it loads.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            fragment.refreshLayout.setDistanceToTriggerSync(120);
            if (fragment.tailLoading) {
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            int visibleItemCount = fragment.linearLayoutManager.getChildCount();
            if (visibleItemCount + fragment.linearLayoutManager.findFirstVisibleItemPosition() >= fragment.linearLayoutManager.getItemCount()) {
                fragment.tailLoading = true;
                // The next batch starts after the last loaded floor and asks for 10 posts: with
                // floor 20 loaded, floors 21 to 30 are requested.
                int endPos = fragment.lastLoadedFloor + 1;
                int preferCount = 10;
                fragment.loadPosts(endPos, endPos + preferCount - 1, false, false, true);
            }
        } else {
            fragment.refreshLayout.setDistanceToTriggerSync(-1);
            // headLoaded is set by the first top pull, which reloads page 0 from the first post.
            // Any pull while it is still set only stops the spinner.
            if (fragment.headLoaded) {
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            fragment.headLoaded = true;
            fragment.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST;
            fragment.threadParams.page = 0;
            fragment.threadParams.countPerPage = 10;
            fragment.loadPage(0, true, false, false);
        }
    }
}

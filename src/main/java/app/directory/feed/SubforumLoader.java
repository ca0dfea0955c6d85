/*
 * Feeds the forum feed with its topics card and its subforum card, and reloads the feed on
 * refresh. call turns a TopicListResult into a ViewItem, updating the fragment's pagingOffset and
 * hasPendingRefresh. emit reads the category subforums from the local DAO, fills each one's
 * children, then emits one ViewItem and completes.
 */
package app.directory.feed;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.util.CollectionUtil;

import java.util.List;

import ads2.ViewItem;
import app.forum.request.TopicListResult;
import app.card.CardActionHost;

import rx.Emitter;
import rx.functions.Func1;

public final class SubforumLoader implements Func1<Object, Object>, CardActionHost {
    public final ForumFeedFragment presenter;

    // Maps a topic list result to the threads card and advances the paging offset
    @Override
    public Object call(Object obj) {

        ViewItem viewItem = new ViewItem(10);
        TopicListResult result = (TopicListResult) obj;
        // On failure the reason and text go into the hidden item's position and label, and a
        // refresh is flagged.
        if (!result.result) {
            viewItem.visible = false;
            viewItem.position = result.resultReason;
            viewItem.label = result.resultTxt;
            presenter.hasPendingRefresh = true;
        } else {
            viewItem.visible = true;
            viewItem.data = result.topics;
            // The offset grows by the size of each page while it is below result.page. For
            // example, offset 20, page 40 and 20 topics move the offset to 40. The next result
            // with page 40 fails the test, so a pending refresh is flagged instead.
            if (presenter.pagingOffset < result.page) {
                presenter.pagingOffset += result.topics.size();
            } else {
                presenter.hasPendingRefresh = true;
            }
        }
        return viewItem;
    }


    public SubforumLoader(ForumFeedFragment presenter) {
        this.presenter = presenter;
    }



    public void emit(Object o) {
        Emitter<ViewItem> subscriber = (Emitter<ViewItem>) o;
        List<Subforum> list = TkForumDaoCore.getSubforumDao().fetchCategoryDataOrderAscByName(presenter.forumStatus.getForumId(),10);
        if (CollectionUtil.notEmpty(list)) {
            for (Subforum subforum : list) {
                List<Subforum> subForums = TkForumDaoCore.getSubforumDao().fetchChildData(presenter.forumStatus.getForumId(), subforum.getSubforumId());
                if (CollectionUtil.notEmpty(subForums)) {
                    // Clearing first keeps repeated emits from appending the same children twice.
                    // Categories with no child rows keep whatever children they already had.
                    subforum.getChildForumList().clear();
                    subforum.getChildForumList().addAll(subForums);
                }
            }
        }
        // The item is emitted even when the category list is empty or null, so the subscriber
        // still receives exactly one item before completion.
        subscriber.onNext(new ViewItem(4,presenter.forumStatus.getId(),list));
        subscriber.onCompleted();
    }

    @Override
    public void onRefresh() {
        presenter.loadFeed(false);
    }


}

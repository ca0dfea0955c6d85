/*
 * Serves as a pull-to-refresh scroll check and an Rx mapping step whose behaviour depends on mode.
 * Mode 0 turns a LoadState into an Observable: a successful load has its items checked for follow
 * relationships, and a failed load yields one hidden error item. Mode 1 wraps a parsed
 * PostBodyLazy in a ViewItem, dropping it unless it has both a title and images. Every other mode
 * unpacks a ThreadListState into the fragment's paging fields. All modes read or write shared
 * state on the ForumFeedFragment passed in.
 */
package app.directory.feed;

import android.view.View;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.MultiCheckAction;

import java.util.ArrayList;

import ads2.PostBodyLazy;
import ads2.ThreadListState;
import ads2.ViewItem;
import adapter.LoadState;
import app.dispatch2.TaggedDispatcher;
import app.refresh.ChildScrollUpCallback;

import rx.Observable;
import rx.functions.Func1;

public final class FollowStepMapper implements Func1, ChildScrollUpCallback {
    public final int mode;
    public final ForumFeedFragment presenter;

    public FollowStepMapper(ForumFeedFragment presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public boolean canChildScrollUp() {
        // If the first row is not laid out, for example because it has scrolled off screen, view
        // is null and the list counts as able to scroll up.
        View view = presenter.layoutManager.findViewByPosition(0);
        if (view != null) {
            return !(view.getTop() == 0);
        }
        return true;
    }

    @Override
    public Object call(Object t) {
        switch (mode) {

            case 0: {
                LoadState loadState = (LoadState) t;
                Observable<ViewItem> observable;
                if (loadState.success) {
                    // Logged-out users get a null user id for the relationship check.
                    String userId = presenter.forumStatus.isLogin() ? presenter.forumStatus.getUserId() : null;
                    MultiCheckAction action = new MultiCheckAction(presenter.activity);

                    observable = action.rxCheckFollowRelationship(loadState.items,presenter.forumStatus.getForumId(), userId)
                            .map(new TaggedDispatcher(this,14));

                } else {
                    int id = presenter.forumStatus.getId();
                    // The failure item is hidden and carries an empty list. Its label holds the
                    // load message, and its position field holds the failed page number.
                    ViewItem viewItem = new ViewItem(16,id,new ArrayList<>());
                    viewItem.visible = false;
                    viewItem.label = loadState.message;
                    viewItem.position = loadState.page;

                    observable = Observable.just(viewItem);
                }
                return observable;
            }
            case 1: {

                PostBodyLazy postBodyLazy = (PostBodyLazy) t;
                int id = presenter.forumStatus.getId();
                // The body survives only with a non-empty title and at least one image. For
                // example, title "Hi" with images null gets an empty list and is then nulled, and
                // an empty title is nulled at once. A ViewItem is returned either way.
                if (!StringUtil.isEmpty(postBodyLazy.title))
                {
                    if (postBodyLazy.images == null) {
                        postBodyLazy.images = new ArrayList<>();
                    }
                    if (CollectionUtil.isEmpty(postBodyLazy.images)) {
                        postBodyLazy = null;
                    }
                } else {
                    postBodyLazy = null;
                }
                return new ViewItem(14,id,postBodyLazy);
            }
            default: {
                ViewItem viewItem = (ViewItem) t;
                // A hidden item, or one with null data, is passed on unchanged.
                if (viewItem.visible) {
                    ThreadListState tlsData = (ThreadListState) viewItem.data;
                    if (tlsData != null) {
                        // The timestamp becomes the next page cursor and the loading flag becomes
                        // hasPendingRefresh. The data is then replaced by the announcements, so
                        // later steps see a list and not the state wrapper.
                        presenter.pageCursor = tlsData.timestamp;
                        presenter.hasPendingRefresh = tlsData.loading;
                        viewItem.data = tlsData.announcements;

                    }
                }
                return viewItem;
            }

        }
    }
}

/*
 * Receives results for SearchForumsFragment and applies them to its groupAdapter, with the type
 * given at construction picking how each value is read. Type 0 expects the list of interest
 * categories from the explore load and installs it as the interest group. Every other type expects
 * a Boolean from the follow request and redraws the list when it is true. Completion and errors
 * pass through per-type helper steps, which are also chosen by type.
 */
package app.search;

import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Subscriber;

public final class ResultSubscriber extends Subscriber {
    public final int type;
    public final SearchForumsFragment owner;

    public ResultSubscriber(SearchForumsFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }
    @Override
    public void onCompleted() {
        switch (type) {
            default:
                reset();
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (type) {
            default:
                reset();
                logError(e);
                release();
                onFailure(e);
                break;
        }
    }

    @Override
    public void onNext(Object o) {
        switch (type) {
            default:
                // A value that is not a Boolean throws ClassCastException here, and false leaves
                // the list unchanged.
                boolean isFollow = (boolean)o;
                if (isFollow) {
                    owner.groupAdapter.notifyDataSetChanged();
                }
                break;
            case 0:
                ArrayList<InterestTagBean> tagBeans = (ArrayList<InterestTagBean>) o;
                // Categories are applied only while the query is empty, so a result that arrives
                // after the user has typed a search is dropped.
                if (StringUtil.isEmpty(owner.keyword)) {
                    owner.groupAdapter.removePlaceholder();
                    SearchResultAdapter adapter = owner.groupAdapter;
                    if (CollectionUtil.notEmpty(tagBeans)) {
                        // The shared interest group is cleared before it is refilled, so a
                        // repeated load doesn't stack old tags. An empty result adds no interest
                        // group and leaves only the placeholder removed.
                        adapter.interestGroup.getChildList().clear();
                        adapter.interestGroup.getChildList().addAll(tagBeans);
                        adapter.items.add(adapter.interestGroup);
                        adapter.notifyDataSetChanged();
                        // Expanding after the data change makes the new group show its tags
                        // straight away.
                        adapter.expandManager.expandAll();
                    }
                }
                break;
        }
    }

    private void onFailure(Throwable e) {
        switch (type) {
            default:
                break;
        }
    }

    private void reset() {
        switch (type) {
            default:
                break;
        }
    }

    private void release() {
        switch (type) {
            default:
                break;
        }
    }

    private void logError(Throwable e) {
        switch (type) {
            default:
                break;
        }
    }
}

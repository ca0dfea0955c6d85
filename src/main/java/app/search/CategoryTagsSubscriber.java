/*
 * Rx subscriber that fills one horizontal category list with forums for a single second-level tag.
 * onNext receives a LinkedHashMap of forums and looks for a second tag in the activity's category
 * whose id matches tagId. On a match, it copies the current items without the "loading_more_view"
 * marker and appends the first CategoryGroup's forums and a "see_more_view" marker. DiffUtil then
 * dispatches only the rows that changed. Nothing is touched once the activity is finishing.
 */
package app.search;

import androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers;
import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.manager.CardListDiffCallback;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import rx.Subscriber;

import app.onboarding.CategoryGroup;
import app.onboarding.OnboardingForumAdapter;

public final class CategoryTagsSubscriber extends Subscriber {

    public final CategoryHorizontalActivity activity;
    public final OnboardingForumAdapter adapter;
    public final String tagId;
    public CategoryTagsSubscriber(CategoryHorizontalActivity activity, OnboardingForumAdapter adapter, String tagId) {
        this.activity = activity;
        this.adapter = adapter;
        this.tagId = tagId;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // On failure the loading placeholder is dropped so the list does not stay in loading state.
        if (!this.activity.isFinishing() && this.adapter.getItems().contains("loading_more_view")) {
            int index = this.adapter.getItems().indexOf("loading_more_view");
            this.adapter.getItems().remove(index);
            this.adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void onNext(Object o) {
        LinkedHashMap forums = (LinkedHashMap) o;
        if (!this.activity.isFinishing()) {
            OnboardingForumAdapter adapter = this.adapter;
            // An empty or null result only drops the loading marker; no forums and no see-more
            // marker are added.
            if (forums == null || forums.size() == 0) {
                if (adapter.getItems().contains("loading_more_view")) {
                    adapter.getItems().remove("loading_more_view");
                }
                adapter.notifyItemRangeChanged(adapter.getItems().size(), 1);
                return;
            }

            Iterator tagIterator = this.activity.category.getSecondTag().iterator();

            while (tagIterator.hasNext()) {
                InterestTagBean.InnerTag second = (InterestTagBean.InnerTag) tagIterator.next();
                // Second ids are turned into strings so they can be compared with tagId by equals;
                // for example, id 42 becomes "42".
                String secondTagId = "" + second.getSecondId();
                if (this.tagId.equals(secondTagId)) {
                    // The new list is built apart from the adapter's own, so DiffUtil can compare
                    // old against new before the adapter's list is replaced.
                    ArrayList items = new ArrayList();
                    items.addAll(adapter.getItems());
                    if (items.contains("loading_more_view")) {
                        items.remove("loading_more_view");
                    }

                    items.addAll(((CategoryGroup) CategoryGroup.fromMap(forums).get(0)).list);
                    items.add("see_more_view");
                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CardListDiffCallback(adapter.getItems(), items, false));
                    adapter.getItems().clear();
                    adapter.getItems().addAll(items);
                    result.dispatchUpdatesTo(adapter);
                    // Stops at the first matching tag, so the forums are added once even if the
                    // tag id appears again.
                    break;
                }
            }
        }
    }
}

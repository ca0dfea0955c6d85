/*
 * Receives emissions for the forum search screen and acts by the type chosen at construction. Type
 * 0 takes the loaded ForumStatus and builds the tabs. Type 1 takes a keyword, runs it in the
 * fragment on the current pager page and records a tracking event. Any other type takes a
 * GroupItem of suggestions and shows up to five of them in every fragment. Completion does nothing
 * for any type, and errors are acted on only for type 0.
 */
package app.forum.search;

import android.widget.Toast;

import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.TkRxException;

import java.util.ArrayList;

import rx.Subscriber;

public final class ForumSearchSubscriber extends Subscriber {
    /**
     * Selects the branch in each callback and fixes the class each emitted object is cast to. A
     * mismatched emission throws ClassCastException.
     */
    public final int type;
    public final ForumSearchActivity activity;

    public ForumSearchSubscriber(ForumSearchActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    private void onStartSearch() {}
    private void onSearchStarted() {}
    private void onSearchFinished() {}
    private void onSearchFailed(Throwable e) {}
    private void onSuggestionFailed(Throwable e) {}

    @Override
    public void onNext(Object object) {
        switch (type) {
            case 0:
                ForumStatus forumStatus = (ForumStatus) object;
                activity.forumStatus = forumStatus;
                activity.setupTabs();
                break;
            case 1:
                String keyword = (String) object;
                ((BaseSearchFragment) activity.fragments.get(activity.viewPager.getCurrentItem())).search(keyword, ForumSearchActivity.hasPresetKeyword);
                // The tracking label defaults to empty. It stays empty for a presenter whose
                // searchType is neither 0 nor 2, or for a fragment of any other class.
                String value = "";
                // The page index is read again, so this is the fragment that just ran the search
                // as long as the pager has not moved in between.
                BaseSearchFragment baseSearchFragment = (BaseSearchFragment) activity.fragments.get(activity.viewPager.getCurrentItem());
                if (baseSearchFragment instanceof ForumSearchPresenter) {
                    if (((ForumSearchPresenter) baseSearchFragment).searchType == 0) {
                        value = "Topic";
                    } else if (((ForumSearchPresenter) baseSearchFragment).searchType == 2) {
                        value = "Title";
                    }
                } else if (baseSearchFragment instanceof SubforumSearchFragment) {
                    value = "Subforum";
                } else if (baseSearchFragment instanceof SearchFragment) {
                    value = "Post";
                } else if (baseSearchFragment instanceof SearchUserFragment) {
                    value = "User";
                }
                MelvodexTracker.getInstance().trackEvent("Forum Search: Search", "Type", value);
                break;
            default:
                GroupItem groupItem = (GroupItem) object;
                ArrayList subList = new ArrayList<>();
                // Suggestions pass only when the group has children and its keyword still equals
                // the text in the search box. A reply for an older keyword therefore hands the
                // fragments an empty list instead of stale entries.
                if (groupItem != null
                        && CollectionUtil.notEmpty(groupItem.getChildList())
                        && activity.searchInput.getText().toString().equals(groupItem.getSearchKeyword())
                        && groupItem.getChildList() != null) {
                    // Seven children give a copy of the first five, and three children give a copy
                    // of all three. Copying means the fragments never hold a view into the group's
                    // own list.
                    subList = groupItem.getChildList().size() > 5 ? new ArrayList<>(groupItem.getChildList().subList(0, 5)) : new ArrayList<>(groupItem.getChildList());
                }
                // Every fragment gets the same list, not one per tab.
                if (CollectionUtil.notEmpty(activity.fragments)) {
                    for (BaseSearchFragment searchFragment : (ArrayList<BaseSearchFragment>) activity.fragments) {
                        searchFragment.showResults(subList);
                    }
                }
                break;
        }
    }

    @Override
    public void onCompleted() {
        switch (type) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (type) {
            case 0:
                // Only a type 0 TkRxException shows its message and closes the activity. Any
                // exception thrown here is swallowed and falls through to the return in case 1.
                try {
                    if (e instanceof TkRxException) {
                        Toast.makeText(activity, ((TkRxException) e).getMsg(), Toast.LENGTH_SHORT).show();
                        activity.finish();
                        return;
                    }
                    return;
                } catch (Exception ignored) {}
            case 1:
                return;
            case 2:
                return;
        }
    }
}

/*
 * Handles the Enter and Search keys in the search box of one of two activities. The activity is
 * held through a weak reference so the listener does not keep a finished activity alive. Type 0
 * drives the forum search: it hides the keyboard, saves history, empties every fragment and pushes
 * the keyword into the query subject. Any other type drives the onboarding forum search: it
 * cancels the running subscription and clears the result list. The constructor leaves the
 * reference null, so it must be set afterwards.
 */
package app.forum.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.melvodex.base.util.KeyBoardUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SearchKeyListener implements View.OnKeyListener {

    public WeakReference reference;
    public final int type;

    public SearchKeyListener (int type) {
        this.type = type;
    }

    // Key events are consumed only when the activity is no longer available
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (type) {
            case 0 :
                if (null == reference || reference.get() == null || ((ForumSearchActivity)reference.get()).isFinishing()) {
                    return true;
                }
                // Only the key-down half of a press is acted on, so one press runs a single search
                // rather than two.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                    KeyBoardUtils.hideSoftKeyb((Context)reference.get(),((ForumSearchActivity)reference.get()).searchInput);
                    ((ForumSearchActivity)reference.get()).searchInput.clearFocus();
                    ((ForumSearchActivity)reference.get()).saveHistory();
                    // This flag is what makes a later tab switch in TabActionHandler re-emit the
                    // keyword.
                    ForumSearchActivity.hasPresetKeyword = true;
                    for (BaseSearchFragment searchFragment : (ArrayList<BaseSearchFragment>) ((ForumSearchActivity)reference.get()).fragments) {
                        searchFragment.showEmpty();
                    }
                    ((ForumSearchActivity)reference.get()).querySubject.onNext(((ForumSearchActivity)reference.get()).keyword);
                }

                return false;
            default:
                if (null == reference || reference.get() == null || ((ObForumSearchActivity)reference.get()).isFinishing()) {
                    return true;
                }
                // Unlike type 0 there is no action check, so both key-down and key-up reach this
                // block.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // Cancelling the earlier request first keeps its late reply from reaching the
                    // list that is cleared below.
                    if (((ObForumSearchActivity)reference.get()).subscription != null && !((ObForumSearchActivity)reference.get()).subscription.isUnsubscribed()) {
                        ((ObForumSearchActivity)reference.get()).subscription.unsubscribe();
                    }
                    ((ObForumSearchActivity)reference.get()).loadingMore = true;
                    KeyBoardUtils.hideSoftKeyb((Context)reference.get(),((ObForumSearchActivity)reference.get()).searchInput);
                    ((ObForumSearchActivity)reference.get()).searchAdapter.getItems().clear();
                    ((ObForumSearchActivity)reference.get()).searchAdapter.notifyDataSetChanged();
                    ((ObForumSearchActivity)reference.get()).searchInput.clearFocus();
                    ((ObForumSearchActivity)reference.get()).searchInput.setCursorVisible(false);
                }
                return false;
        }
    }
}

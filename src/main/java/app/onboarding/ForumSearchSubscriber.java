/*
 * Feeds values from the forum search screen's reactive streams into ObForumSearchActivity, with
 * the type fixed at construction choosing how each value is read. Type 0 takes an OnboardingResult
 * and fills the adapter with forums or an empty-state marker. Type 1 takes a GroupItem and shows
 * up to five matches. Any other type takes the typed text, stores it, and starts a background
 * search whose result reaches a new type-1 subscriber on the main thread. Errors and completion
 * are ignored for every type.
 */
package app.onboarding;

import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import app.onboarding2.OnboardingResult;
import adapter.ContextHolder;
import adapter.SearchFunction;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ForumSearchSubscriber extends Subscriber {
  public final int type;
  public final ObForumSearchActivity activity;

  public ForumSearchSubscriber(ObForumSearchActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onNext(Object obj) {
    switch (this.type) {
      case 0: {
        OnboardingResult onboardingResult = (OnboardingResult) obj;
        ObForumSearchActivity searchActivity = this.activity;
        // The loading row, the searching flag and the loading view are reset before the result is
        // judged, so they clear even when the result is null.
        searchActivity.searchAdapter.removeMelvodexLoading();
        searchActivity.searching = false;
        searchActivity.loadingView.setVisibility(View.GONE);

        // A null result with an empty list shows the network-error marker, while a null result
        // after items are shown leaves them alone; for example, a failure while ten forums are
        // listed keeps all ten.
        if (onboardingResult == null && CollectionUtil.isEmpty(searchActivity.searchAdapter.getItems())) {
          OnboardingAdapter searchAdapter = searchActivity.searchAdapter;
          searchAdapter.getItems().clear();
          searchAdapter.getItems().add("no_data_net_error");
          searchAdapter.notifyDataSetChanged();
        } else if (onboardingResult == null) {
          // Items already on screen are kept as they are.
        } else if (onboardingResult.status && CollectionUtil.isEmpty(onboardingResult.forums)
            && CollectionUtil.isEmpty(searchActivity.searchAdapter.getItems())) {
          // Reached only for a successful status with no forums and nothing listed; other results
          // fall through to the next branch and are appended to what is shown.
          OnboardingAdapter searchAdapter = searchActivity.searchAdapter;
          searchAdapter.getItems().clear();
          searchAdapter.getItems().add("no_data");
          searchAdapter.notifyDataSetChanged();
        } else {
          OnboardingAdapter searchAdapter = searchActivity.searchAdapter;
          // Setting dataType makes getItemViewType type non-string items as forum cards (4103)
          // when the list is redrawn.
          searchAdapter.dataType = "forum_search_data";
          searchAdapter.addItems(onboardingResult.forums);
          searchActivity.searchAdapter.notifyDataSetChanged();
        }
        return;
      }
      case 1: {
        GroupItem groupItem = (GroupItem) obj;
        ObForumSearchActivity searchActivity = this.activity;
        searchActivity.searchAdapter.removeMelvodexLoading();
        ArrayList list = new ArrayList();
        // The result is used only if it has children and its keyword still matches the current
        // input, so a reply for an older keystroke is dropped; for example, with input "cat", a
        // reply for "ca" changes nothing.
        if (groupItem != null && CollectionUtil.notEmpty(groupItem.getChildList())
            && searchActivity.searchInput.getText().toString().equals(groupItem.getSearchKeyword())) {
          // at most five results are shown
          ArrayList childListGroup;
          if (groupItem.getChildList() != null) {
            if (groupItem.getChildList().size() > 5) {
              childListGroup = new ArrayList(groupItem.getChildList().subList(0, 5));
            } else {
              childListGroup = new ArrayList(groupItem.getChildList());
            }
          } else {
            childListGroup = list;
          }
          // Matches replace the whole list rather than being appended; a group with eight children
          // shows its first five.
          searchActivity.searchAdapter.getItems().clear();
          searchActivity.searchAdapter.addItems(childListGroup);
          searchActivity.searchAdapter.notifyDataSetChanged();
        }
        return;
      }
      default: {
        CharSequence editString = (CharSequence) obj;
        String editText = editString.toString();
        ObForumSearchActivity searchActivity = this.activity;
        searchActivity.searchQuery = editText;
        // A query starts a suggestion search only when it is non-empty and loadingMore is false;
        // otherwise loadingMore is reset so the next text change can search.
        if (!StringUtil.isEmpty(editText) && !searchActivity.loadingMore) {
          // This clears the list down to a single loading row, which stays until the type-1 result
          // arrives.
          searchActivity.searchAdapter.addMelvodexLoading();
          ContextHolder contextHolder = new ContextHolder(searchActivity);
          // The search runs on the io scheduler with buffered emissions, is tied to the activity's
          // lifecycle, and delivers on the main thread; the subscription is kept on the activity.
          searchActivity.subscription = Observable.create(new SearchFunction(contextHolder, editText),
                  Emitter.BackpressureMode.BUFFER)
              .compose(searchActivity.bindToLifecycle()).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread()).subscribe(new ForumSearchSubscriber(searchActivity, 1));
        } else {
          searchActivity.loadingMore = false;
        }
        // Non-empty text also starts a forum search.
        if (StringUtil.isEmpty(editString)) {
          searchActivity.clearButton.setVisibility(View.GONE);
        } else {
          searchActivity.clearButton.setVisibility(View.VISIBLE);
          searchActivity.searchForums();
        }
        return;
      }
    }
  }

  @Override
  public final void onError(Throwable throwable) {
    // No type handles errors or completion, so a failed stream changes nothing on screen.
    switch(this.type) {
      default:
    }
  }

  @Override
  public final void onCompleted() {
    switch(this.type) {
      default:
    }
  }
}

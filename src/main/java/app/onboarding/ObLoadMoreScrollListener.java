/*
 * Scroll listener that loads the next page of forums for one category once its list reaches the
 * last item. It marks the holder as loading, raises the holder's page number and appends a
 * loading_more_view item. It then requests that page for this category alone on the io scheduler.
 * The result is delivered on the main thread to a CategoryTagsSubscriber for the same adapter and
 * category name.
 */
package app.onboarding;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.onboarding2.ForumRepository;
import app.onboarding2.OnboardingForumsAction;
import app.search.CategoryTagsSubscriber;

public final class ObLoadMoreScrollListener extends RecyclerView.OnScrollListener {
   public final OnboardingForumAdapter adapter;
   public final InterestViewHolder fragment;
   public final CategoryGroup group;

   @Override
   public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      InterestViewHolder holder = this.fragment;

      // Load the next page once the last item is visible
      if (holder.layoutManager.findLastVisibleItemPosition() == holder.layoutManager.getItemCount() - 1 && !holder.isLoading) {
         // Set first, so later scroll events skip this block until isLoading is cleared again.
         holder.isLoading = true;
         TaskDispatcher dispatcher = holder.forumCallback;
         String name = this.group.name;
         // Pre-increment: if the holder is on page 1, it moves to 2 and page 2 is requested.
         int page = ++holder.page;
         // The dispatcher's target must be a CategoryHorizontalActivity; any other target throws
         // ClassCastException.
         CategoryHorizontalActivity activity = (CategoryHorizontalActivity) dispatcher.target;
         OnboardingForumAdapter adapter = this.adapter;
         adapter.getItems().add("loading_more_view");
         // Notifies only the newly added last position instead of the whole list.
         adapter.notifyItemInserted(adapter.getItems().size() - 1);
         ArrayList categories = new ArrayList();
         categories.add(name);
         ForumRepository repository = new ForumRepository();
         // The repository gets the application context rather than the activity itself.
         repository.context = activity.getApplicationContext();
         Observable.create(new OnboardingForumsAction(repository, categories, page), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io())
               .compose(activity.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
               .subscribe(new CategoryTagsSubscriber(activity, adapter, name));
      }

   }

   public ObLoadMoreScrollListener(InterestViewHolder fragment, OnboardingForumAdapter adapter, CategoryGroup group) {
      super();
      this.fragment = fragment;
      this.adapter = adapter;
      this.group = group;
   }
}

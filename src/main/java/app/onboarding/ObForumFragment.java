/*
 * Onboarding page that lists forums for the categories the user picked earlier. When the lazy-load
 * base calls loadData, it logs a view event and passes the host activity's category map to
 * loadForums. The category names go into a page-1 repository request that runs on the io
 * scheduler, and the results reach a subscriber built from this fragment on the main thread. The
 * adapter is given the activity's selected tags, second-level tags and selected forums, so both
 * sides refer to the same objects. Once forumsRequested is set, later calls skip the request.
 */
package app.onboarding;

import app.feed.CardDividerDecoration;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.syledor.tapatalkpro.util.CardPositionStatus;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.base.LazyLoadSupportFragment;
import app.feed.ClickDispatcher;
import app.instanceid.MultiCallback;
import app.listeners.ConversationLoadSubscriber;
import app.onboarding2.ForumRepository;
import app.onboarding2.OnboardingForumsAction;
import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class ObForumFragment extends LazyLoadSupportFragment {
   public ObInterestActivity activity;
   public RecyclerView recyclerView;
   public OnboardingAdapter adapter;
   public View progressLayout;
   /**
    * Set just before the first request is sent; after that, loadForums only reassigns the
    * adapter's tag lists and shows the progress view.
    */
   public boolean forumsRequested;
   public TextView skipView;

   @Override
   public final void loadData() {
      MelvodexTracker.getInstance().trackEvent("ob_forum_viewed");
      this.loadForums(this.activity.getCategoryMap());
   }

   /**
    * Needs onAttach to have set the activity, and the view and adapter to exist; with no activity
    * it does nothing.
    */
   public final void loadForums(LinkedHashMap categoryMap) {
      if (this.activity != null) {
         this.progressLayout.setVisibility(View.VISIBLE);
         ArrayList selectedTags = this.activity.getSelectedTags();
         // The tag lists are reassigned on every call, even when forums were already requested, so
         // the adapter points at the activity's current lists.
         this.adapter.selectedTags = selectedTags;
         this.adapter.selectedSecondTags = this.activity.selectedSecondTags;
         if (!this.forumsRequested) {
            this.forumsRequested = true;
            // Only the map keys are sent; keys in the order A, B give the list [A, B], and page 1
            // is requested.
            ArrayList categories = new ArrayList();
            Iterator iterator = categoryMap.keySet().iterator();

            while(iterator.hasNext()) {
               String category = (String)iterator.next();
               categories.add(category);
            }

            ForumRepository repository = new ForumRepository(this.activity);
            // Work runs on the io scheduler, stops with the activity lifecycle and delivers on the
            // main thread; BUFFER keeps every emitted item if the subscriber falls behind.
            Observable.create(new OnboardingForumsAction(repository, categories, 1), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).compose(this.activity.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConversationLoadSubscriber(this, 26));
         }
      }
   }

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
      this.recyclerView.setLayoutManager(manager);
      // The adapter has to exist before tryLoad below, because loadData reaches loadForums, which
      // writes into it.
      this.adapter = new OnboardingAdapter(this.activity, new MultiCallback(this, 16));
      // The adapter and the activity now hold the same selectedForums object.
      this.adapter.selectedForums = this.activity.selectedForums;
      this.adapter.dataType = "third_fragment_data";
      this.recyclerView.setAdapter(this.adapter);
      ObInterestActivity activity = this.activity;
      CardDividerDecoration decoration = new CardDividerDecoration(activity, CardPositionStatus.margin_bottom);
      // The divider drawable is transparent, so the decoration draws nothing visible between
      // cards.
      decoration.divider = activity.getResources().getDrawable(ColorResIds.transparent);
      this.recyclerView.addItemDecoration(decoration);
      this.tryLoad();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // Throws ClassCastException if the host is not an ObInterestActivity.
      this.activity = (ObInterestActivity)context;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      View view = inflater.inflate(LayoutResources.ob_interest_common_layout, container, false);
      this.recyclerView = (RecyclerView)view.findViewById(ViewIds.ob_choose_recyclerview);
      this.progressLayout = view.findViewById(ViewIds.ob_choose_progress_layout);
      this.skipView = (TextView)view.findViewById(ViewIds.ob_first_skip);
      // The skip link appears only when the function config enables it; the u tag underlines its
      // text.
      if (FunctionConfig.getFunctionConfig(this.activity).isOnboardingShowSkip()) {
         TextView skipView = this.skipView;
         Spanned skipText = Html.fromHtml("<u>" + this.getResources().getString(R.string.ob_skip) + "</u>");
         skipView.setText(skipText);
         this.skipView.setVisibility(View.VISIBLE);
      } else {
         this.skipView.setVisibility(View.GONE);
      }

      // The click listener is attached even when the link is hidden.
      this.skipView.setOnClickListener(new ClickDispatcher(this, 27));
      return view;
   }

   @Override
   public final void setUserVisibleHint(boolean visible) {
      super.setUserVisibleHint(visible);
      // Logs the same event as loadData each time the page becomes visible, so one visit can
      // record it through both paths.
      if (visible) {
         MelvodexTracker.getInstance().trackEvent("ob_forum_viewed");
      }

   }
}

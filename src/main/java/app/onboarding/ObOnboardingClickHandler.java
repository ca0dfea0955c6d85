/*
 * Routes clicks from the first onboarding page by event name. A no-data click retries the category
 * fetch, a search click opens the forum search screen, and a skip click tells the activity to
 * skip. Any other name only redraws the clicked position.
 */
package app.onboarding;

import android.content.Intent;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import com.melvodex.base.analytics.MelvodexTracker;

public final class ObOnboardingClickHandler implements OnboardingClickListener {
   public final ObInterestFragment fragment;

   public ObOnboardingClickHandler(ObInterestFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onOnboardingClick(OnboardingClickName name, Object data, int position) {
      if (OnboardingClickName.Interest_NetWork_No_data_Click == name) {
         this.fragment.fetchCategories();
      } else if (OnboardingClickName.Interest_Search_Click == name) {
         Intent intent = new Intent();
         intent.setClass(this.fragment.activity, ObForumSearchActivity.class);
         // Passes on the key_data_from value the host activity was started with, so the search
         // screen gets the same origin marker.
         intent.putExtra("key_data_from", this.fragment.getActivity().getIntent().getStringExtra("key_data_from"));
         this.fragment.startActivity(intent);
         MelvodexTracker.getInstance().trackEvent("ob_1st_category_click", "Type", "Search");
      } else if (OnboardingClickName.Skip_Click == name) {
         this.fragment.activity.skip();
         MelvodexTracker.getInstance().trackEvent("ob_1st_category_click", "Type", "Skip");
      } else {
         // Redraws only the item at the reported adapter position.
         this.fragment.adapter.notifyItemChanged(position);
      }

   }
}

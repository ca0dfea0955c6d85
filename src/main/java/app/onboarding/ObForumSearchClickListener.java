/*
 * Handles three buttons of the forum search screen, chosen by the action code. Code 0 logs a back
 * click, hides the keyboard and closes the screen, and code 1 empties the search field. Any other
 * code saves the found forums as accounts and as followed ids, then moves on. Where it goes
 * depends on the screen's dataFrom: type_for_feed leads to account sign-in, and anything else
 * reopens the interest screen marked as coming from the end of search.
 */
package app.onboarding;

import android.content.Intent;
import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.KeyBoardUtils;

import app.download.ActivityTransitions;
import account.signin.SignInHelper;

import java.util.Iterator;

public final class ObForumSearchClickListener implements View.OnClickListener {
   public final int action;
   public final ObForumSearchActivity activity;

   public ObForumSearchClickListener(ObForumSearchActivity activity, int action) {
      super();
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ObForumSearchActivity activity = this.activity;
      switch(this.action) {
      case 0:
         MelvodexTracker.getInstance().trackEvent("ob_search_click", "Type", "Back");
         KeyBoardUtils.hideSoftKeyb(activity, activity.searchInput);
         activity.finish();
         break;
      case 1:
         activity.searchInput.setText("");
         break;
      default:
         // An empty list skips the saving, so the stored followed ids stay as they were.
         if (!CollectionUtil.isEmpty(activity.forumList)) {
            TkAccountManager accountManager = TkAccountManager.getInstance();
            Iterator iterator = activity.forumList.iterator();

            while(iterator.hasNext()) {
               MelvodexForum forum = (MelvodexForum)iterator.next();
               // Each forum gets the current time as its last visit and list order and one more
               // visit count, then is saved through the account manager.
               forum.setLastVisitTimestamp(System.currentTimeMillis());
               forum.setVisitCounts(forum.getVisitCounts() + 1);
               forum.setListOrder(System.currentTimeMillis());
               accountManager.saveAccount(forum);
            }

            // The joined id string replaces the stored value.
            ObHelper.saveFollowedFids(ActivityTransitions.toFidString(activity.forumList));
         }

         if ("type_for_feed".equals(activity.dataFrom)) {
            SignInHelper.launchAccountEntry(activity);
         } else {
            Intent intent = new Intent(activity, ObInterestActivity.class);
            intent.putExtra("key_data_from", "type_end_ob_search");
            activity.startActivity(intent);
            MelvodexTracker.getInstance().trackEvent("ob_search_click", "Type", "Next");
            // Logs how many forums were carried forward from search.
            MelvodexTracker.getInstance().trackEvent("ob_search_next", "Num", activity.forumList.size());
         }
      }

   }
}

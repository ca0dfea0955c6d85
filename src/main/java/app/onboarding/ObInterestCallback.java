/*
 * Exposes the interest activity as a navigation listener; the shown body only stores the reference
 * it is given.
 */
package app.onboarding;

import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.syledor.tapatalkpro.ui.ObNavigationListener;

public final class ObInterestCallback implements ObNavigationListener {
   public final ObInterestActivity activity;


   public ObInterestCallback(ObInterestActivity activity) {
      super();
      this.activity = activity;
   }
}

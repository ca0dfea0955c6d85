/*
 * Click listener whose fixed type code decides which onboarding event it reports: type 0 reports a
 * search click and any other value reports a skip click, each with no data and position 0.
 */
package app.onboarding;

import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;

public final class ObClickListener implements View.OnClickListener {
   public final int type;
   public final OnboardingClickListener listener;

   public ObClickListener(OnboardingClickListener listener, int type) {
      super();
      this.type = type;
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
      case 0:
         if (this.listener != null) {
            this.listener.onOnboardingClick(OnboardingClickName.Interest_Search_Click, (Object)null, 0);
         }
         break;
      default:
         OnboardingClickName name = OnboardingClickName.Skip_Click;
         this.listener.onOnboardingClick(name, (Object)null, 0);
      }

   }
}

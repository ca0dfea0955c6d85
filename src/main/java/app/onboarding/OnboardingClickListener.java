/*
 * Callback that onboarding views use to report a named click with its item and adapter position.
 */
package app.onboarding;

import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;

public interface OnboardingClickListener {
  public void onOnboardingClick(OnboardingClickName obClickName, Object obj, int position);
}

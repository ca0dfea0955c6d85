/*
 * Reads holder.innerTag and the adapter position when the tap happens, not when the listener is
 * created, so it reports what the holder holds at that moment.
 */
package app.onboarding;

import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;

/** Reports a tap on "see more" with the holder's category tag. */
public final class SeeMoreClickListener implements View.OnClickListener {
    public final SeeMoreViewHolder holder;

    public SeeMoreClickListener(SeeMoreViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, the tap is dropped.
        if (holder.clickListener != null) {
            holder.clickListener.onOnboardingClick(OnboardingClickName.Category_see_more, holder.innerTag, holder.getAdapterPosition());
        }
    }
}

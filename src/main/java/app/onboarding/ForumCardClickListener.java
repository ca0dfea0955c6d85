/*
 * Click listener tied to one holder and one forum. On a tap it reports the click name chosen by
 * kind, that forum, and the holder's adapter position to the holder's clickListener.
 */
package app.onboarding;

import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import com.melvodex.base.model.MelvodexForum;

import app.decor.ForumCardViewHolder;

/** A forum card's taps: kind 0 its follow button, any other kind the card itself. */
public final class ForumCardClickListener implements View.OnClickListener {
    public final ForumCardViewHolder holder;
    public final MelvodexForum forum;
    public final int kind;

    public ForumCardClickListener(ForumCardViewHolder holder, MelvodexForum forum, int kind) {
        this.holder = holder;
        this.forum = forum;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // When the holder has no listener, the tap is ignored.
        if (holder.clickListener == null) {
            return;
        }
        OnboardingClickName name = kind == 0 ? OnboardingClickName.Interest_Follow_Btn_Click : OnboardingClickName.Interest_Forum_Item_Click;
        // The position is read at tap time, so it is where the holder sits now, not where it was
        // when bound.
        holder.clickListener.onOnboardingClick(name, forum, holder.getAdapterPosition());
    }
}

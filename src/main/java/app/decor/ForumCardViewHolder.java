package app.decor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.view.ForumCardView;

public final class ForumCardViewHolder extends RecyclerView.ViewHolder {
    public ForumCardView forumCardView;
    /**
     * Read by ForumRecommendClickListener at click time; null until assigned.
     */
    public MelvodexForum forum;
    /** Onboarding lists: where the card is shown and who hears its taps. */
    public String sourceType;
    public app.onboarding.OnboardingClickListener clickListener;

    public ForumCardViewHolder(View itemView) {
        super(itemView);
    }
}

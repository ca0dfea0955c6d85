package app.onboarding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.InterestTagBean;

/** The "see more" row at the end of a category's forum cards; innerTag is the category it opens. */
public final class SeeMoreViewHolder extends RecyclerView.ViewHolder {
    public OnboardingClickListener clickListener;
    public InterestTagBean.InnerTag innerTag;

    public SeeMoreViewHolder(View itemView) {
        super(itemView);
    }
}

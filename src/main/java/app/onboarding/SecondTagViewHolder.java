/*
 * Holds the views of a second-level tag row; the constructor sets none of them, so
 * OnboardingAdapter fills the icon, title, tag layout and listener after creating it.
 */
package app.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

public final class SecondTagViewHolder extends RecyclerView.ViewHolder {
  public ImageView icon;
  public TextView title;
  public FlexboxLayout tagsLayout;
  public OnboardingClickListener listener;

  public SecondTagViewHolder(View itemView) {
    super(itemView);
  }
}

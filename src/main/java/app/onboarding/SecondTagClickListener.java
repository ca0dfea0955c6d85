/*
 * Toggles one second-level tag chip on tap. It adds the tag to, or removes it from, the selection
 * list shared with OnboardingAdapter, recolors the chip to match, and then reports the tap to the
 * holder's OnboardingClickListener. The colors match those the adapter applies when binding, so a
 * later rebind shows the same state.
 */
package app.onboarding;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import com.melvodex.base.R;

import java.util.ArrayList;

public final class SecondTagClickListener implements View.OnClickListener {
  public final SecondTagViewHolder holder;
  /**
   * Same list as the adapter's selectedSecondTags, so changes here last across binds.
   */
  public final ArrayList selected;
  public final InterestTagBean.InnerTag tag;
  public final TextView tagView;
  public final InterestTagBean bean;

  public SecondTagClickListener(SecondTagViewHolder secondTagViewHolder, ArrayList arrayList, InterestTagBean.InnerTag oftag, TextView itemTv, InterestTagBean bean) {
    this.holder = secondTagViewHolder;
    this.selected = arrayList;
    this.tag = oftag;
    this.tagView = itemTv;
    this.bean = bean;
  }

  @Override
  public final void onClick(View v) {
    ArrayList mSelectedTags = this.selected;
    InterestTagBean.InnerTag oftag = this.tag;
    boolean contains = mSelectedTags.contains(oftag);
    SecondTagViewHolder secondTagViewHolder = this.holder;
    TextView itemTv = this.tagView;
    // A tag not yet chosen is added and shown in the bean's color with white text; a chosen one is
    // removed and shown white with black text.
    if (!contains) {
      String colorText = this.bean.getColor();
      int tagColor = Color.parseColor(colorText);
      ((GradientDrawable) itemTv.getBackground()).setColor(tagColor);
      mSelectedTags.add(oftag);
      int color = secondTagViewHolder.itemView.getContext().getResources().getColor(R.color.all_white);
      itemTv.setTextColor(color);
    } else {
      int whiteColor = secondTagViewHolder.itemView.getResources().getColor(R.color.all_white);
      ((GradientDrawable) itemTv.getBackground()).setColor(whiteColor);
      mSelectedTags.remove(oftag);
      int blackTextColor = secondTagViewHolder.itemView.getContext().getResources().getColor(R.color.text_black);
      itemTv.setTextColor(blackTextColor);
    }
    OnboardingClickListener onboardingClickListener = secondTagViewHolder.listener;
    OnboardingClickName onboardingClickName = OnboardingClickName.Interest_Second_Tag_Click;
    // Read at tap time, so it is the holder's current position, or RecyclerView.NO_POSITION (-1)
    // when it has none.
    int position = secondTagViewHolder.getAdapterPosition();
    onboardingClickListener.onOnboardingClick(onboardingClickName, oftag, position);
  }
}

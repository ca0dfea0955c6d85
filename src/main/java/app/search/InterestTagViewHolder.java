/*
 * View holder for an interest tag row with a circular icon and the first tag as its title. bindTag
 * stores the bean and paints the icon background white with a thin gray outline. It then tints the
 * tag's vector drawable with the tag's color and raises the icon by the circle shadow elevation.
 * icon and title must be assigned before bindTag is called.
 */
package app.search;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.melvodex.base.R;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.L;

import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public final class InterestTagViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public InterestTagBean tagBean;

    public final void bindTag(final InterestTagBean tagBean) {
        this.tagBean = tagBean;

        // Assumes the icon's background is a GradientDrawable; any other drawable type fails the
        // cast.
        GradientDrawable gradientDrawable = (GradientDrawable) icon.getBackground();
        gradientDrawable.setColor(itemView.getResources().getColor(R.color.all_white));
        gradientDrawable.setStroke(DensityUtil.dip2px(itemView.getContext(), 0.5f), itemView.getResources().getColor(ColorResIds.background_gray_f0));
        icon.setBackground(gradientDrawable);

        // A bad drawable id or an unparsable color string is logged, and the icon keeps its
        // previous image, while the title and elevation below are still set.
        try {
            Drawable d = VectorDrawableCompat.create(itemView.getResources(), this.tagBean.getDrawableResId(), itemView.getContext().getTheme());
            d.setTint(Color.parseColor(this.tagBean.getColor()));
            d.mutate();
            icon.setImageDrawable(d);
        } catch (Exception e) {
            L.e(e);
        }
        title.setText(tagBean.getFirstTag());
        icon.setElevation(itemView.getContext().getResources().getDimension(DimenResources.circle_shadow_size));
    }

    public InterestTagViewHolder(View view) {
        super(view);
    }
}

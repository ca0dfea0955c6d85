/*
 * Base class for RecyclerView rows that show an AdSlot. Each subclass's bind stores the slot in
 * the ad field and starts or shows its load through the given listener. updateMargins then makes
 * the row and its container visible. It keeps the container's top and bottom margins in step with
 * the slot's closed and destroyed flags.
 */
package ads;

import adevents.AdSlotListener;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.util.DensityUtil;

public abstract class AdHolder extends RecyclerView.ViewHolder {

    public AdSlot ad;
    public View adContainer;

    public AdHolder(View itemView) {
        super(itemView);
        itemView.getContext();
    }

    public abstract void bind(AdSlot ad, AdSlotListener mListener);

    public final void updateMargins() {
        if (ad != null) {
            AdSlot currentAd = ad;
            // Placeholder rows leave visibility and margins untouched.
            if (this instanceof PlaceholderHolder)
                return;
            if (itemView != null)
                itemView.setVisibility(View.VISIBLE);
            // Update the container's top and bottom margins from the ad's state
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
                // The container must sit in a parent whose layout params are margin params, or
                // this cast throws.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
                // A zero margin is read back as the current flag, so layout params are rewritten
                // only when the slot's flags disagree with what is shown.
                boolean isClose = lp.topMargin == 0;
                boolean isDestroyed = lp.bottomMargin == 0;

                if (currentAd.isClosed != isClose || currentAd.isDestroyed != isDestroyed) {
                    isClose = currentAd.isClosed;
                    isDestroyed = currentAd.isDestroyed;
                    // 12 dp converted to pixels for this device; a closed slot gets 0 on top, a
                    // destroyed one 0 on the bottom.
                    int margin = DensityUtil.dip2px(itemView.getContext(), 12.0F);
                    lp.topMargin = isClose ? 0 : margin;
                    lp.bottomMargin = isDestroyed ? 0 : margin;
                    adContainer.setLayoutParams(lp);
                }
            }
        }
    }
}

/*
 * Sets up a VIP purchase banner row entirely in its constructor. It hides the close icon, swaps
 * the description text when MelvodexId reports isLightHouse, adjusts elevation or top margin
 * according to the position value, and styles and wires the buy button. Nothing is rebound later,
 * so a holder keeps the layout chosen for the position it was created with.
 */
package app.decor;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.CardClickListener;
import app.resources2.DimenResources;
import app.resources2.ViewIds;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.IForumActivity;
import com.melvodex.base.util.ResUtil;
import com.melvodex.localization.R;

public final class VipBannerHolder extends RecyclerView.ViewHolder {

    /**
     * Only values 1 and 3 change the layout: 1 adds card-shadow elevation, and 3 adds a 12 dp top
     * margin to the purchase layout.
     */
    public final int position;

    public VipBannerHolder(View itemView, int position) {
        super(itemView);
        this.position = position;

        TextView buyButton = itemView.findViewById(ViewIds.buy_click);
        ImageView close = itemView.findViewById(ViewIds.vip_close);
        close.setVisibility(View.GONE);
        TextView des = itemView.findViewById(ViewIds.vip_des);
        if (MelvodexId.getInstance().isLightHouse()) {
            des.setText(R.string.vip_banner_msg_for_lighthouse);
        }
        if (position == 1) {
            itemView.setElevation(itemView.getContext().getResources().getDimension(DimenResources.card_shadow_size));
        } else if (position == 3){
            LinearLayout layout = itemView.findViewById(ViewIds.vip_purchase_layout);
            // The cast expects the purchase layout's params to be RecyclerView.LayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(itemView.getContext(), 12f);
            layout.setLayoutParams(layoutParams);
        }
        buyButton.setOnClickListener(new CardClickListener(18, this, itemView));
        // Inside a forum screen the button uses that forum's blue; elsewhere it uses the default
        // blue from resources.
        Drawable buyButtonDrawable = itemView.getContext() instanceof IForumActivity ?
                ResUtil.getBtnBgDrawable(itemView.getContext(), ForumColorManager.getInstance()
                        .getColorDefaultBlue((IForumActivity) itemView.getContext()), false) :
                ResUtil.getBtnBgDrawable(itemView.getContext(), ResUtil.getResourceColorDefaultBlue(itemView.getContext()), false);
        buyButton.setBackground(buyButtonDrawable);
    }
}

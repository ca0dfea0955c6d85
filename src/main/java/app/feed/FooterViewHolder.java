/*
 * Wraps a footer row. The three-argument constructor colors its clear_history text, raises the row
 * by the card shadow elevation and, when a listener is given, makes the whole row clickable.
 */
package app.feed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseForumActivity;
import app.download.ItemActionListener;
import app.resources2.DimenResources;
import app.resources2.ViewIds;

import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumColorManager;

public final class FooterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Leaves the row unstyled and without a click handler.
     */
    public FooterViewHolder(View itemView) {
        super(itemView);
    }

    public FooterViewHolder(View itemView,
                            final ItemActionListener clickListener, BaseForumActivity activity) {
        super(itemView);
        TextView ftvalue = (TextView) itemView.findViewById(ViewIds.clear_history);
        ftvalue.setTextColor(ForumColorManager.getInstance().getResourceColorDefaultBlue(activity));
        // On dark themes the blue is replaced by opaque white.
        if (!AppUtils.isLightTheme(itemView.getContext()))
            ftvalue.setTextColor(Color.WHITE);
        itemView.setElevation(itemView.getContext().getResources()
                .getDimension(DimenResources.card_shadow_size));
        // The handler goes on the whole item view, not only the text.
        if (clickListener != null)
            itemView.setOnClickListener(new CardClickListener(28, this, clickListener));
    }
}

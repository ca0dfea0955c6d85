/*
 * Caches the child views of one feed card row so binding code can reach them without repeated
 * lookups. The constructor resolves every view once from the item view by id. The views cover a
 * title with a more-action icon, an icon and text, one or two buttons, and a login prompt.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class CardHolder extends RecyclerView.ViewHolder {
    public final TextView anotherButton;
    public final TextView button;
    public final View buttonLayout;
    public final ImageView cardIcon;
    public final TextView cardText;
    public final View moreActionIcon;
    public final RelativeLayout loginLayout;
    public final TextView loginText;
    public final TextView title;

    /**
     * findViewById returns null for an id the inflated layout lacks, so any field may be null when
     * a card layout leaves that part out; callers must check before use.
     */
    public CardHolder(View itemView) {
        super(itemView);
        this.moreActionIcon = itemView.findViewById(ViewIds.google_trending_group_moreaction_icon);
        this.title = (TextView) itemView.findViewById(ViewIds.google_trending_group_title);
        this.cardIcon = (ImageView) itemView.findViewById(ViewIds.feed_confirm_card_icon);
        this.cardText = (TextView) itemView.findViewById(ViewIds.feed_confirm_card_text);
        this.buttonLayout = itemView.findViewById(ViewIds.feed_confirm_card_btn_layout);
        this.button = (TextView) itemView.findViewById(ViewIds.feed_confirm_card_button);
        this.anotherButton = (TextView) itemView.findViewById(ViewIds.feed_confirm_card_another_button);
        this.loginLayout = (RelativeLayout) itemView.findViewById(ViewIds.login_layout);
        this.loginText = (TextView) itemView.findViewById(ViewIds.tv_login);
    }
}

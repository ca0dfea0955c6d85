/*
 * View holder for a search list row with a search icon, a name and a trailing arrow. The
 * constructor finds the views once, makes the divider and both icons visible and picks light or
 * dark icons by theme. It also caches the card shadow size and, when a listener is given, routes
 * row clicks through ConversationItemDecoration. bindTitle sets the name and raises the row by the
 * cached shadow only when it is shown as a card.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.MelvodexApp;

import app.download.ItemActionListener;
import app.download.ThemeUtils;
import app.thread.ConversationItemDecoration;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

public final class SearchEntryViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final float shadowSize;

    public final void bindTitle(String title, boolean hasCard) {
        nameView.setText(title);
        if (hasCard)
            itemView.setElevation(shadowSize);
        else
            itemView.setElevation(0);
    }

    public SearchEntryViewHolder(View view, ItemActionListener listener) {
        super(view);

        view.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        nameView = view.findViewById(ViewIds.searchlist_search_name);
        ImageView searchIcon = view.findViewById(ViewIds.searchlist_search_icon);
        ImageView arrowIcon = view.findViewById(ViewIds.searchlist_search_arrowicon);

        arrowIcon.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        // Icons follow the theme of the application context, not the row's own context.
        searchIcon.setImageResource(ThemeUtils.pickByTheme(MelvodexApp.instance.getApplicationContext(),
                DrawableIds.icon_ssearch,
                DrawableIds.icon_ssearch_dark));
        arrowIcon.setImageResource(ThemeUtils.pickByTheme(MelvodexApp.instance.getApplicationContext(),
                DrawableIds.icon_arrow,
                DrawableIds.icon_arrow_dark));

        shadowSize = view.getContext().getResources().getDimension(DimenResources.card_shadow_size);

        // A null listener leaves the row without any click handler.
        if (listener != null)
            view.setOnClickListener(new ConversationItemDecoration(9, this, listener));
    }
}

/*
 * Holds one trending-forum card and styles it once, at construction, from its group holder. The
 * card takes the group's background color. The group's light-theme flag picks the trending icon
 * resource and a black or white text color for the forum name and title. The icon resource is only
 * stored in trendingIconRes for binding code to use. Taps anywhere on the card go to a
 * ConversationItemDecoration listener built with this holder and its view.
 */
package app.blog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.R;

import app.resources2.DrawableIds;
import app.resources2.ViewIds;
import app.thread.ConversationItemDecoration;

public final class TrendingForumViewHolder extends RecyclerView.ViewHolder {
    public final int trendingIconRes;
    public final ImageView forumIcon;
    public final TextView forumName;
    public final ImageView image;
    public final TextView title;
    public final TextView tag;
    public final ImageView trendingIcon;
    /**
     * The group holder whose backgroundColor and lightTheme the constructor reads.
     */
    public final TrendingGroupHolder adapter;

    public TrendingForumViewHolder(TrendingGroupHolder groupHolder, View view) {
        super(view);
        this.adapter = groupHolder;
        ((CardView) view).setCardBackgroundColor(groupHolder.backgroundColor);
        this.forumIcon = view.findViewById(ViewIds.forum_icon);
        this.forumName = view.findViewById(ViewIds.forum_name);
        this.image = view.findViewById(ViewIds.image);
        this.title = view.findViewById(ViewIds.title);
        this.tag = view.findViewById(ViewIds.tag);
        this.trendingIcon = view.findViewById(ViewIds.trending_icon);
        int iconRes;
        int colorRes;
        if (groupHolder.lightTheme) {
            iconRes = DrawableIds.cardview_trendingicon;
            colorRes = R.color.text_black;
        } else {
            iconRes = DrawableIds.cardview_trendingicon_dark;
            colorRes = R.color.text_white;
        }

        this.trendingIconRes = iconRes;
        // Colors are resolved through the app's static instance, so that instance must be set
        // before any holder is built.
        int color = MelvodexApp.instance.getApplicationContext().getResources().getColor(colorRes);
        this.forumName.setTextColor(color);
        color = MelvodexApp.instance.getApplicationContext().getResources().getColor(colorRes);
        this.title.setTextColor(color);
        view.setOnClickListener(new ConversationItemDecoration(15, this, view));
    }
}

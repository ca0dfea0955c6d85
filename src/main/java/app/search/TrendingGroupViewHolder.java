/*
 * View holder for a trending group card with a title bar, an optional forum icon and a more-action
 * icon that stays hidden. The constructor finds the views, colors the title bar for a light or
 * dark theme, picks a theme-matched placeholder image and wires row clicks through ClickHandler.
 * bindItem hides the card for items with nothing to show and sets both card backgrounds by whether
 * the item has children. It then shows either the forum's name and icon or the item's plain value
 * as the title.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.R;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;

import app.compose.ForumSelectActionHandler;
import app.download.ActivityTransitions;
import app.callbacks.ClickHandler;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

public final class TrendingGroupViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final View titleBar;
    public final View topView;
    public final TextView titleView;
    public final View moreAction;
    /**
     * Drawable id chosen once per holder from the theme and passed as the placeholder to both
     * image loaders in bindItem.
     */
    public final int placeholderIcon;
    public final ForumSelectActionHandler listener;

    public TrendingGroupViewHolder(View view, ForumSelectActionHandler listener) {
        super(view);

        this.listener = listener;
        Context context = view.getContext();
        boolean isLight = AppUtils.isLightTheme(context);
        iconView = view.findViewById(ViewIds.forum_icon);
        titleBar = view.findViewById(ViewIds.feed_card_title);
        titleView = view.findViewById(ViewIds.google_trending_group_title);
        moreAction = view.findViewById(ViewIds.google_trending_group_moreaction_icon);
        moreAction.setVisibility(View.GONE);
        if (isLight)
            titleBar.setBackgroundColor(ResUtil.getColor(context, R.color.text_white));
        else
            titleBar.setBackgroundColor(ResUtil.getColor(context, R.color.black_1c1c1f));
        topView = view.findViewById(ViewIds.top);
        placeholderIcon = ResUtil.getValueByTheme(view.getContext(), R.drawable.melvodex_icon_gray,
                R.drawable.melvodex_icon_gray_dark);

        itemView.setOnClickListener(new ClickHandler(this, 20));
    }

    public final void bindItem(GroupItem item, boolean needIcon) {

        // Hidden when the item has no children and its type is not 8, or when a type 2 item has an
        // empty value; for example, type 8 with no children still shows, while type 5 with no
        // children hides.
        if (CollectionUtil.isEmpty(item.getChildList()) && 8 != item.getType()
                || item.getType() == 2 && StringUtil.isEmpty(item.getValue())) {
            itemView.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            return;
        }

        // Visibility is set back because a recycled holder may have been hidden by an earlier
        // item.
        itemView.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);

        ActivityTransitions.setCardBackground(itemView.getContext(), itemView,
                CollectionUtil.isEmpty(item.getChildList()));
        ActivityTransitions.setCardBackground(itemView.getContext(), titleBar,
                CollectionUtil.isEmpty(item.getChildList()));

        // The icon starts hidden and is shown only for type 3 items or when the caller passes
        // needIcon; otherwise the title is the item's value.
        iconView.setVisibility(View.GONE);
        if (item.getType() == 3 || needIcon) {
            iconView.setVisibility(View.VISIBLE);
            // Without a forum the title falls back to "Melvodex" with a built-in image.
            String iconUrl = item.getMelvodexForum() == null ? "" : item.getMelvodexForum().getIconUrl();
            if (item.getMelvodexForum() != null) {
                titleView.setText(item.getMelvodexForum().getName());
                DirectoryImageTools.loadTkLevelAvatar(iconUrl, iconView,
                        placeholderIcon);
            }
            else {
                titleView.setText("Melvodex");
                DirectoryImageTools.displayImage(itemView.getContext(), DrawableIds.melvodex_trending, placeholderIcon, iconView);
            }
        } else
            titleView.setText(item.getValue());
    }
}

/*
 * Fills the cells of one page of a favourite-forum grid. FavForumPagerAdapter creates one instance
 * per page and sets its items, fragment and holder reference; RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder. Creation inflates the cell layout, caches its child
 * views on a CardViewHolder and attaches click and long-click listeners that receive this adapter.
 * Binding fills the title and image by item type and sets the cell width from
 * MyGroupsViewHolder.getItemWidth. The holder's imageHeight field remembers the last width
 * applied, so layout params change only when the computed width differs.
 */
package app.decor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.CardClickListener;
import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.IntegerResources;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.melvodex.base.R;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.SyledorFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Grid for one page of the favourite-forum pager. Items are MelvodexForum, Message, or the String
 * markers "add_more" and "num_30_more" that FavForumPagerAdapter places at the end of a page. Any
 * other item type only gets the width update.
 */
public final class FavForumGridAdapter extends RecyclerView.Adapter {
    /**
     * FavForumPagerAdapter.setItems replaces this list wholesale with a copy of the page's display
     * list; getItemCount and onBindViewHolder read it by position.
     */
    public ArrayList items;
    public SyledorFragment fragment;
    /**
     * Weak, so a page grid does not keep the owning MyGroupsViewHolder alive; the pager passes a
     * reference that may hold null.
     */
    public WeakReference<MyGroupsViewHolder> groupHolderRef;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        Object item = this.items.get(position);
        // Recomputed on every bind from the current screen width, so a reused holder still picks
        // up a new width after rotation.
        int itemWidth = MyGroupsViewHolder.getItemWidth(cardViewHolder.itemView.getContext());
        // Reset on every bind because the marker cells below switch to CENTER_INSIDE, and a
        // recycled holder would otherwise keep that mode for a forum icon.
        cardViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (item instanceof MelvodexForum) {
            MelvodexForum forum = (MelvodexForum) item;
            String name = forum.getName();
            cardViewHolder.title.setText(name);
            cardViewHolder.image.setVisibility(View.VISIBLE);
            String iconUrl = forum.getIconUrl();
            float textSize = cardViewHolder.itemView.getResources().getDimension(DimenResources.tk_textsize_32);
            DirectoryImageTools.loadForumIcon(name, iconUrl, cardViewHolder.image, cardViewHolder.imageWidth, "no_round_corner_rect_type", textSize);
        } else if (item instanceof Message) {
            Message message = (Message) item;
            String forumName = message.getForum_name();
            // The title comes from the chat room, while the icon request uses the forum name
            // together with the chat room logo.
            cardViewHolder.title.setText(message.getChat_room_name());
            String chatRoomLogo = message.getChat_room_logo();
            float textSize = cardViewHolder.itemView.getResources().getDimension(DimenResources.tk_textsize_32);
            DirectoryImageTools.loadForumIcon(forumName, chatRoomLogo, cardViewHolder.image, cardViewHolder.imageWidth, "no_round_corner_rect_type", textSize);
            // The unread_dot view stored as divider shows only for unread chats. It is set both
            // ways because holders are reused.
            if (message.getIs_chat_unread().booleanValue()) {
                cardViewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                cardViewHolder.divider.setVisibility(View.GONE);
            }
        } else if (item instanceof String) {
            String action = (String) item;
            // Marker cells get a solid blue background chosen by theme, plus white title text,
            // unlike forum and message cells.
            int backgroundColor = AppUtils.isLightTheme(cardViewHolder.itemView.getContext()) ? cardViewHolder.itemView.getResources().getColor(ColorResIds.blue_2092f2) : cardViewHolder.itemView.getResources().getColor(R.color.theme_dark_blue_1a75c2);
            cardViewHolder.container.setBackgroundColor(backgroundColor);
            cardViewHolder.title.setTextColor(cardViewHolder.itemView.getResources().getColor(R.color.all_white));
            if ("add_more".equals(action)) {
                cardViewHolder.title.setText(cardViewHolder.itemView.getContext().getString(com.melvodex.localization.R.string.forum_list_no_account_action));
                Context context = cardViewHolder.itemView.getContext();
                int drawableId = DrawableIds.feed_group_search;
                cardViewHolder.image.setImageResource(ResUtil.getDrawableIdByTheme(context, drawableId, drawableId));
                cardViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if ("num_30_more".equals(action)) {
                // The label's count is the account list size plus one, minus columns times ten.
                // With 4 columns and 45 accounts that is 45 + 1 - 40 = 6.
                int shownCount = cardViewHolder.title.getResources().getInteger(IntegerResources.favforum_columns) * 10;
                TextView title = cardViewHolder.title;
                Context context = cardViewHolder.itemView.getContext();
                int stringId = com.melvodex.localization.R.string.forum_list_30_account_action;
                Integer moreCount = Integer.valueOf(TkAccountManager.getInstance().getMelvodexForumList().size() + 1 - shownCount);
                title.setText(context.getString(stringId, moreCount));
                Context themeContext = cardViewHolder.itemView.getContext();
                int drawableId = DrawableIds.feed_group_more;
                cardViewHolder.image.setImageResource(ResUtil.getDrawableIdByTheme(themeContext, drawableId, drawableId));
                cardViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        // imageHeight starts at -1 from onCreateViewHolder, so the first bind always writes the
        // width. Later binds write it only when the computed width changes.
        if (cardViewHolder.imageHeight != itemWidth) {
            cardViewHolder.imageHeight = itemWidth;
            cardViewHolder.itemView.getLayoutParams().width = itemWidth;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.fav_forum_grid_item, viewGroup, false);
        CardViewHolder cardViewHolder = new CardViewHolder(view);
        // -1 marks both sizes as not yet set; imageWidth is overwritten a few lines below with the
        // theme value that is used as the icon load size.
        cardViewHolder.imageWidth = -1;
        cardViewHolder.imageHeight = -1;
        // Clips the cell's children to the outline of its background.
        view.setClipToOutline(true);
        cardViewHolder.image = (ImageView) view.findViewById(ViewIds.ob_tag_item_image);
        cardViewHolder.title = (TextView) view.findViewById(ViewIds.ob_tag_item_text);
        cardViewHolder.divider = view.findViewById(ViewIds.unread_dot);
        cardViewHolder.imageWidth = ResUtil.getValueByTheme(view.getContext(), R.drawable.melvodex_icon_gray, R.drawable.melvodex_icon_gray_dark).intValue();
        cardViewHolder.container = (LinearLayout) view.findViewById(ViewIds.favforum_item_info_area);
        // Both listeners are attached once, at creation, and each gets this adapter and the holder
        // rather than a specific item.
        cardViewHolder.itemView.setOnLongClickListener(new FeedLongClickListener(0, this, cardViewHolder));
        cardViewHolder.itemView.setOnClickListener(new CardClickListener(10, this, cardViewHolder));
        return cardViewHolder;
    }
}

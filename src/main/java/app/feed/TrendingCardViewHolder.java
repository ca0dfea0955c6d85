/*
 * Binds one trending card whose content is either a gallery ViewItem or a FeedRecommendDataModel.
 * The header, date range and icon are set from the model, then the list is handed to an inner
 * FeedAdapter. When the list is non-empty, a DiffUtil result is computed against the adapter's
 * current items, the items are replaced and the updates are dispatched. When it is empty, the
 * inner list is hidden and the empty view is shown. The holder remembers the last screen
 * orientation it saw so that the diff callback learns when the configuration has changed.
 */
package app.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decor.FeedAdapter;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import ads2.ViewItem;

import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrendingCardViewHolder extends RecyclerView.ViewHolder {
    public View cardRoot;
    public TextView titleView, viewAllText, dateText;
    public ImageView iconView;
    public View headerView;
    public View moreView;
    public RecyclerView recyclerView;
    public CardActionName seeMoreAction, moreAction;
    public View dividerAboveView, dividerView;
    public FeedAdapter adapter;
    public View emptyView;
    public ForumStatus forumStatus;
    /**
     * Starts at 0, so the first bind counts as a configuration change unless the device reports an
     * undefined orientation, which is also 0.
     */
    public int orientation;

    public TrendingCardViewHolder(View itemView) {
        super(itemView);
    }


    public final void bind(Object object) {
        Context mContext = itemView.getContext();
        ResUtil.setForumStyleTextColor(mContext, viewAllText);
        // Restored on every bind because the empty branch hides the divider, and a recycled holder
        // may arrive in that state.
        itemView.findViewById(ViewIds.divider_above_view_all_btn).setVisibility(View.VISIBLE);
        boolean configChange = false;
        if (orientation != itemView.getContext().getResources().getConfiguration().orientation) {
            configChange = true;
        }
        if (configChange) {
            orientation = itemView.getContext().getResources().getConfiguration().orientation;
        }

        List data = null;
        // Both content kinds report the gallery action names, because they are assigned before the
        // type is checked.
        moreAction = CardActionName.TrendingCard_Feed_ForumFeed_Gallery_MoreAction;
        seeMoreAction = CardActionName.TrendingCard_Feed_ForumFeed_Gallery_SeeMoreAction;
        if (object instanceof ViewItem) { // Gallery
            // The ViewItem payload is cast to a List and the cast is not checked; the gallery
            // title replaces the forum icon.
            data = (List) ((ViewItem) object).data;
            titleView.setText(itemView.getContext().getString(R.string.upper_gallery));
            iconView.setVisibility(View.GONE);
        } else if (object instanceof FeedRecommendDataModel) {
            FeedRecommendDataModel model = (FeedRecommendDataModel) object;
            data = model.getDataList();
            titleView.setText(model.getForumName());
            // The dates are compared as formatted strings. If the start and end both fall on
            // today, the label is "today"; if they differ, time_to_time is filled with endDate
            // first and then startDate; if they match but are not today, the single date is shown
            // as is.
            String today = TimeUtil.timeStamp2Date(String.valueOf(System.currentTimeMillis() / 1000L));
            String startDate = TimeUtil.timeStamp2Date(model.startTime);
            String endDate = TimeUtil.timeStamp2Date(model.endTime);
            if (today.equals(startDate) && today.equals(endDate)) {
                startDate = itemView.getContext().getString(R.string.today);
            } else if (!startDate.equals(endDate)) {
                startDate = itemView.getContext().getString(R.string.time_to_time, endDate, startDate);
            }
            String date = itemView.getContext().getString(R.string.upper_gallery_more, startDate);
            dateText.setText(date);
            if (model.getFlogo().contains("drawable://")) {
                iconView.setImageResource(DrawableIds.melvodex_trending);
            } else {
                DirectoryImageTools.loadForumIcon(model.getForumName(), model.getFlogo(),
                        iconView, ResUtil.getValueByTheme(itemView.getContext(),
                                Integer.valueOf(com.melvodex.base.R.drawable.melvodex_icon_gray),
                                Integer.valueOf(com.melvodex.base.R.drawable.melvodex_icon_gray_dark)));
            }
        }
        // The inner adapter receives the holder's forum status before its items change.
        if (adapter != null)
            adapter.forumStatus3 = forumStatus;
        // If the object is neither of the two types, data stays null and the card takes the empty
        // branch.
        if (CollectionUtil.notEmpty(data)) {
            L.v("-----------------bind data start to bind " + titleView.getText() + " data are " + data.toString());
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            viewAllText.setVisibility(View.VISIBLE);

            //diff compare
            com.bumptech.glide.manager.CardListDiffCallback cb = new com.bumptech.glide.manager.CardListDiffCallback(adapter.getItems(), data, configChange);
            // The diff must run before clear(), because the callback was given the adapter's own
            // list. Clearing first would make the old list look empty and turn every update into
            // inserts.
            androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(cb);
            adapter.getItems().clear();
            // The data must be an ArrayList, or this cast throws; addItems sends no notification
            // of its own.
            adapter.addItems((ArrayList) data);
            // The updates are dispatched only after the items are replaced, so the adapter already
            // holds the new data when the notifications arrive.
            diffResult.dispatchUpdatesTo(adapter);
            L.v("-----------------bind data diff  " + adapter.hashCode() + " recycler is " + recyclerView.hashCode() + titleView.getText() + " data are " + data.toString());
        } else {
            L.v("-----------------bind data empty data " + titleView.getText());
            // The empty branch leaves the adapter's old items in place and only hides the list,
            // the view-all link and the divider above it.
            recyclerView.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            dividerAboveView.setVisibility(View.GONE);
        }
    }
}

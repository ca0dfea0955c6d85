/*
 * Shows the user's groups as a paged grid with an empty state, sizing the ViewPager so its height
 * fits the rows that one page needs. bindData switches between the empty view and the pager,
 * computes the pager height from getItemWidth and getPageSize, and hands the list to
 * FavForumPagerAdapter. Removing a forum through onAccountItemAction reloads the account list,
 * rebinds without that forum, restores the current page, then deletes the forum in the background.
 * getPageSize is columns times maxRows, and the pager adapter reads it too.
 */
package app.decor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.download.ActivityTransitions;
import app.feed.ClickDispatcher;
import app.forum2.DeleteForumAction;
import app.forum2.ForumItemListener;
import app.forum2.ForumRef;
import app.base.BaseActivity;
import app.resources2.IntegerResources;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.melvodex.base.R;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.view.SyledorFragment;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import rx.Emitter;
import rx.Observable;
import rx.observers.Subscribers;
import rx.schedulers.Schedulers;

public final class MyGroupsViewHolder extends RecyclerView.ViewHolder implements ForumItemListener {
    /**
     * Row limit per page. getPageSize multiplies it by the column count, and bindData uses it as
     * the row count once the items exceed a page.
     */
    public int maxRows;
    /**
     * Orientation seen at the last bind; a change forces the pager to rebuild its pages.
     */
    public int orientation;
    public ViewStub emptyStub;
    public ViewPager viewPager;
    public TextView titleView;
    public View loadingView;
    public SyledorFragment fragment;
    public CircleIndicator indicator;
    public View emptyView;
    public View topDivider;
    public FavForumPagerAdapter pagerAdapter;

    public MyGroupsViewHolder(View view) {
        super(view);
    }

    public static int getItemWidth(Context context) {
        int margin = (int) context.getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
        int screenWidth = ActivityTransitions.getScreenSize(context).x;
        int columns = context.getResources().getInteger(IntegerResources.favforum_columns);
        // Example with a 1080 px screen, a 48 px margin, 12 dp = 36 px and 4 columns: (1080 - 96 -
        // 180) / 4 = 201 px. This leaves gaps on both outer edges and between columns.
        return (screenWidth - margin * 2 - DensityUtil.dip2px(context, 12.0f) * (columns + 1)) / columns;
    }

    public final void bindData(ArrayList accountOrderItemList) {
        this.titleView.setText(com.melvodex.localization.R.string.my_groups);
        View viewPager = this.viewPager;
        View indicator = this.indicator;
        if (CollectionUtil.isEmpty(accountOrderItemList)) {
            // Clears the pager's pages before the empty view is shown.
            this.pagerAdapter.setItems(null, 0, false);
            if (this.emptyView == null) {
                // The stub is inflated only on the first empty bind, and the resulting view is
                // kept for reuse.
                this.emptyView = this.emptyStub.inflate();
                this.emptyView.setOnClickListener(new ClickDispatcher(this, 6));
            }
            this.emptyView.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }
        View emptyView = this.emptyView;
        // Only needed after an earlier empty bind created the empty view and hid the pager and
        // indicator.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
        // The extra one counts the add cell, so the indicator shows once the items plus that cell
        // exceed one page.
        if (accountOrderItemList.size() + 1 > this.getPageSize()) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        int itemWidth = MyGroupsViewHolder.getItemWidth(this.itemView.getContext());
        int rowHeight = itemWidth + DensityUtil.dip2px(this.itemView.getContext(), 60.0f);
        int rowSpacing = DensityUtil.dip2px(this.itemView.getContext(), 12.0f);
        // Below a full page, one cell is added for the add marker.
        int itemCount = accountOrderItemList.size() < this.getPageSize() ? accountOrderItemList.size() + 1 : accountOrderItemList.size();
        // Example with 4 columns and maxRows 2 (page size 8). 5 items give 6 cells, so (6 - 1) / 4
        // + 1 = 2 rows. 3 items give 1 row. 9 items exceed a page and use maxRows.
        int rows = itemCount == 0 ? 0 : (itemCount > this.getPageSize() ? this.maxRows : (itemCount - 1) / this.itemView.getContext().getResources().getInteger(IntegerResources.favforum_columns) + 1);
        // With 2 rows, a 201 px cell, 60 dp = 180 px of text area and 36 px spacing: 36 + 2 * 381
        // = 798 px.
        int height = (rows - 1) * rowSpacing + rows * rowHeight;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            viewPager.setLayoutParams(layoutParams);
        }
        // Compared before the new value is stored. The result becomes forceRefresh, so pages are
        // rebuilt with freshly read columns and widths even when the list is the same.
        boolean orientationChanged = this.orientation != this.itemView.getContext().getResources().getConfiguration().orientation;
        this.orientation = this.itemView.getContext().getResources().getConfiguration().orientation;
        this.pagerAdapter.setItems(accountOrderItemList, this.getPageSize(), orientationChanged);
    }

    public final int getPageSize() {
        return this.itemView.getContext().getResources().getInteger(IntegerResources.favforum_columns) * this.maxRows;
    }

    /**
     * Only MelvodexForum items are handled; other items are ignored.
     */
    @Override
    public final void onAccountItemAction(AccountOrderItem accountOrderItem, int position, View view) {
        if (accountOrderItem instanceof MelvodexForum) {
            ViewPager viewPager = this.viewPager;
            // Read before rebinding because bindData can rebuild or drop pages; the page is
            // restored only if it is still within the new page count.
            int currentItem = viewPager.getCurrentItem();
            // Reloads at most columns times ten accounts, the same figure the grid uses for its
            // "num_30_more" count.
            int limit = view.getResources().getInteger(IntegerResources.favforum_columns) * 10;
            ArrayList<MelvodexForum> accounts = TkAccountManager.getInstance().getAllAccountWithLimit(this.itemView.getContext(), limit);
            accounts.remove(accountOrderItem);
            // The grid updates at once, before the deletion below has run.
            this.bindData(accounts);
            if (currentItem >= 0 && currentItem < this.pagerAdapter.getCount()) {
                viewPager.setCurrentItem(currentItem);
            }
            MelvodexForum forum = (MelvodexForum) accountOrderItem;
            ForumRef forumRef = new ForumRef(forum, (BaseActivity) this.itemView.getContext());
            // The deletion runs on the io scheduler, tied to the activity lifecycle, and its
            // results are ignored.
            Observable.create(new DeleteForumAction(forumRef), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).compose(((BaseActivity) this.itemView.getContext()).bindToLifecycle()).subscribe(Subscribers.empty());
            BaseEventBusUtil.post(new EventBusItem("com.syledor.tapatalkpro.activity|_update_forum_list_sort_type"));
        }
    }

    @Override
    public final void onDataChanged() {
        // Does nothing unless the holder sits in an AccountEntryActivity.
        if (this.itemView.getContext() instanceof AccountEntryActivity) {
            AccountEntryActivity accountEntryActivity = (AccountEntryActivity) this.itemView.getContext();
            accountEntryActivity.startActivity(new Intent(accountEntryActivity, TKSearchContainerActivity.class));
        }
    }
}

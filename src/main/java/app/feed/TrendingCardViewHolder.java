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

/**
 * Binds a trending card from either a gallery ViewItem or a FeedRecommendDataModel. The inner list
 * is updated through diff dispatch, not a full refresh.
 */
public final class TrendingCardViewHolder extends RecyclerView.ViewHolder {
    public View cardRoot;
    public TextView titleView, viewAllText, dateText;
    public ImageView iconView;
    public View headerView;
    public RecyclerView recyclerView;
    public CardActionName seeMoreAction, moreAction;
    public View dividerAboveView, dividerView;
    public FeedAdapter adapter;
    public View emptyView;
    public ForumStatus forumStatus;
    public int orientation;

    public TrendingCardViewHolder(View itemView) {
        super(itemView);
    }


    public final void bind(Object object) {
        Context mContext = itemView.getContext();
        ResUtil.setForumStyleTextColor(mContext, viewAllText);
        itemView.findViewById(ViewIds.divider_above_view_all_btn).setVisibility(View.VISIBLE);
        boolean configChange = false;
        // orientation starts at 0, so the first bind counts as a change. The flag is passed into
        // the diff callback.
        if (orientation != itemView.getContext().getResources().getConfiguration().orientation) {
            configChange = true;
        }
        if (configChange) {
            orientation = itemView.getContext().getResources().getConfiguration().orientation;
        }

        List data = null;
        // Both card kinds get the gallery actions.
        moreAction = CardActionName.TrendingCard_Feed_ForumFeed_Gallery_MoreAction;
        seeMoreAction = CardActionName.TrendingCard_Feed_ForumFeed_Gallery_SeeMoreAction;
        if (object instanceof ViewItem) { // Gallery
            ViewItem item = (ViewItem) object;
            data = (List) item.data;
            titleView.setText(itemView.getContext().getString(R.string.upper_gallery));
            iconView.setVisibility(View.GONE);
        } else if (object instanceof FeedRecommendDataModel) {
            FeedRecommendDataModel model = (FeedRecommendDataModel) object;
            data = model.getDataList();
            titleView.setText(model.getForumName());
            // Timestamps are in seconds. Dates are compared as formatted strings, so a same-day
            // range outside today keeps its single date. A multi-day range is passed to
            // time_to_time as endDate, then startDate.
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
        if (adapter != null)
            adapter.forumStatus3 = forumStatus;
        if (CollectionUtil.notEmpty(data)) {
            L.v("-----------------bind data start to bind " + titleView.getText() + " data are " + data.toString());
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            viewAllText.setVisibility(View.VISIBLE);

            //diff compare
            com.bumptech.glide.manager.w_2 cb = new com.bumptech.glide.manager.w_2(adapter.getItems(), data, configChange);
            androidx.recyclerview.widget.o_2 diffResult = androidx.recyclerview.widget.s_2.a(cb);
            adapter.getItems().clear();
            adapter.addItems((ArrayList) data);
            // Updates are collected through updateList and flushed once by updateList.a() after
            // the loop.
            androidx.recyclerview.widget.c_2 tmpAdapter = new androidx.recyclerview.widget.c_2(adapter);
            androidx.recyclerview.widget.d_2 updateList = new androidx.recyclerview.widget.d_2(tmpAdapter);
            ArrayList tmpList = new ArrayList();
            int posOld = diffResult.e;
            int posNew = diffResult.f;
            // Snapshots are walked from last to first, so work on later positions does not shift
            // earlier ones. posOld and posNew start at diffResult.e and f, then become each
            // snapshot's start.
            for (int i = diffResult.a.size() - 1; i >= 0; i--) {
                androidx.recyclerview.widget.r_2 snapshot = (androidx.recyclerview.widget.r_2) diffResult.a.get(i);
                int size = snapshot.c;
                // For example, a=3, b=5, c=2 gives endOld 5 and endNew 7. The rows from there up
                // to posOld or posNew form the gap handled below.
                int endOld = size + snapshot.a;
                int endNew = snapshot.b + size;
                if (endOld < posOld) {
                    int[] mOldItemStatuses = diffResult.b;
                    if (!diffResult.g) {
                        // When g is false the whole old gap goes in one call. For example, endOld
                        // 5 and posOld 8 gives e(5, 3).
                        updateList.e(endOld, posOld - endOld);
                    } else {
                        for (int pos = posOld - 1; pos >= endOld; pos--) {
                            // The low 5 bits are the status and the bits above are an index. For
                            // example, 100 gives status 4 and index 3. Status 0 calls e for one
                            // row and lowers every queued entry by one. 16 is queued, 4 and 8 go
                            // through o_2.b, and any other value throws.
                            int status = mOldItemStatuses[pos] & 31;
                            if (status != 0) {
                                if (status != 4 && status != 8) {
                                    if (status != 16) {
                                        throw new IllegalStateException(androidx.privacysandbox.ads.adservices.java.internal.a_2.u(pos, "unknown flag for pos ", " ") + Long.toBinaryString((long) status));
                                    }
                                    tmpList.add(new androidx.recyclerview.widget.p_2(pos, pos, true));
                                } else {
                                    androidx.recyclerview.widget.p_2 result = androidx.recyclerview.widget.o_2.b(tmpList, mOldItemStatuses[pos] >> 5, false);
                                    updateList.d(pos, result.b - 1);
                                    if (status == 4) {
                                        cb.getClass();
                                        updateList.b(result.b - 1, 1);
                                    }
                                }
                            } else {
                                updateList.e(pos, 1);
                                Iterator iter = tmpList.iterator();
                                while (iter.hasNext()) {
                                    ((androidx.recyclerview.widget.p_2) iter.next()).b--;
                                }
                            }
                        }
                    }
                }
                if (endNew < posNew) {
                    if (!diffResult.g) {
                        // New-side gaps are applied at endOld, because old positions after endOld
                        // are already handled.
                        updateList.c(endOld, posNew - endNew);
                    } else {
                        for (int pos = posNew - 1; pos >= endNew; pos--) {
                            int newItemStatus = diffResult.c[pos] & 31;
                            if (newItemStatus != 0) {
                                if (newItemStatus != 4 && newItemStatus != 8) {
                                    if (newItemStatus != 16) {
                                        throw new IllegalStateException(androidx.privacysandbox.ads.adservices.java.internal.a_2.u(pos, "unknown flag for pos ", " ") + Long.toBinaryString((long) newItemStatus));
                                    }
                                    tmpList.add(new androidx.recyclerview.widget.p_2(pos, endOld, false));
                                } else {
                                    updateList.d(androidx.recyclerview.widget.o_2.b(tmpList, diffResult.c[pos] >> 5, true).b, endOld);
                                    if (newItemStatus == 4) {
                                        cb.getClass();
                                        updateList.b(endOld, 1);
                                    }
                                }
                            } else {
                                // Each single call here raises every queued entry by one,
                                // mirroring the old-side loop.
                                updateList.c(endOld, 1);
                                Iterator iter = tmpList.iterator();
                                while (iter.hasNext()) {
                                    ((androidx.recyclerview.widget.p_2) iter.next()).b++;
                                }
                            }
                        }
                    }
                }
                // Rows inside the snapshot whose status is 2 get one b call each, at their old
                // index.
                for (int k = size - 1; k >= 0; k--) {
                    int oldIndex = snapshot.a + k;
                    if ((diffResult.b[oldIndex] & 31) == 2) {
                        cb.getClass();
                        updateList.b(oldIndex, 1);
                    }
                }
                posOld = snapshot.a;
                posNew = snapshot.b;
            }
            updateList.a();
            L.v("-----------------bind data diff  " + adapter.hashCode() + " recycler is " + recyclerView.hashCode() + titleView.getText() + " data are " + data.toString());
        } else {
            L.v("-----------------bind data empty data " + titleView.getText());
            // With no data the list, the view-all text and the divider are hidden, and the empty
            // view is shown.
            recyclerView.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            dividerAboveView.setVisibility(View.GONE);
        }
    }
}

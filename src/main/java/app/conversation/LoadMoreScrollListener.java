/*
 * Scroll listener whose mode picks the target held weakly in ref. Mode 0 updates an
 * InboxFragment's refresh control and pages in more inbox messages. Any other mode pages in more
 * forums on a CategoryActivity. Either target loads more only after a downward scroll shows the
 * last item, and a boolean flag on the target keeps a second load from starting while one is under
 * way.
 */
package app.conversation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.search.CategoryActivity;
import com.melvodex.base.util.DensityUtil;

import java.lang.ref.WeakReference;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener
{
    public final int mode;
    public WeakReference ref;

    public LoadMoreScrollListener(int x)
    {
        mode = x;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        switch (mode)
        {
        case 0:
            if (ref.get() != null)
            {
                InboxFragment fragment = (InboxFragment)ref.get();
                View firstView = fragment.layoutManager.getChildAt(0);
                int offset;
                if (firstView == null)
                {
                    offset = 0;
                } else
                {
                    int firstPosition = fragment.layoutManager.findFirstVisibleItemPosition();
                    int k = -firstView.getTop();
                    k = firstView.getHeight() * firstPosition + k;
                    // Offset is the first visible item's height times its position, minus its top,
                    // plus 46dp in pixels. For example, with 46dp equal to 92px, position 0 and a
                    // top of 92 give k = -92 and an offset of 0.
                    offset = DensityUtil.dip2px(fragment.activity, 46.0F) + k;
                }
                // The refresh control is re-enabled only at zero offset (or with no children) and
                // only while no load-more is pending.
                if (offset == 0 && !fragment.pendingRefresh)
                {
                    fragment.refreshLayout.setEnabled(true);
                }
                // j is the vertical scroll delta, so only downward scrolls count, and lists with
                // fewer than 10 items never page.
                if (j > 0 && fragment.initialLoadDone && !fragment.loading && fragment.adapter != null && fragment.adapter.getItemCount() >= 10)
                {
                    j = fragment.layoutManager.findLastVisibleItemPosition();
                    if (!fragment.pendingRefresh && j == fragment.adapter.getItemCount() - 1)
                    {
                        // pendingRefresh is set before loading starts, so later scroll callbacks
                        // skip this block and the refresh control stays disabled until the flag is
                        // cleared.
                        fragment.pendingRefresh = true;
                        fragment.refreshLayout.setEnabled(false);
                        InboxFragment.showLoadMoreIfNeeded(fragment);
                        fragment.loadForumMessages();
                    }
                }
            }
            break;

        default:
            // This is the same end-of-list test for CategoryActivity. Here hasMore serves as the
            // in-flight guard: it is set before page is advanced and loadForums is called.
            if (ref != null && ref.get() != null && !((CategoryActivity)ref.get()).isFinishing() && !((CategoryActivity)ref.get()).isLoading && j > 0 && !((CategoryActivity)ref.get()).hasMore && ((CategoryActivity)ref.get()).layoutManager.findLastVisibleItemPosition() == ((CategoryActivity)ref.get()).layoutManager.getItemCount() - 1)
            {
                ((CategoryActivity)ref.get()).hasMore = true;
                ((CategoryActivity)ref.get()).page = ((CategoryActivity)ref.get()).page + 1;
                ((CategoryActivity)ref.get()).loadForums();
                return;
            }
            break;
        }
    }
}

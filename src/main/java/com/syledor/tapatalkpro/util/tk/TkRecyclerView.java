/*
 * RecyclerView that wraps the caller's adapter in TkRecyclerWrapperAdapter, forwards every change
 * of that inner adapter to the wrapper, and asks its LoadingListener for more data when scrolling
 * stops at the end of the list. A footer view, by default a MelvoDexLoading, reflects the loading
 * state and is switched by setNoMore and setLoadingMoreEnabled. setAdapter should come before
 * setLayoutManager, because the grid span-size lookup is installed only when a wrapper already
 * exists.
 */
package com.syledor.tapatalkpro.util.tk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melvodex.base.view.MelvoDexLoading;

import app.pager.LoadingListener;
import app.pager.SpanSizeLookupImpl;
import app.pager.TkRecyclerWrapperAdapter;

@Deprecated
public class TkRecyclerView extends RecyclerView {
    /**
     * The adapter actually given to the base RecyclerView; null until setAdapter runs.
     */
    public TkRecyclerWrapperAdapter wrapperAdapter;
    /**
     * While true, onScrollStateChanged never calls onLoadMore; setNoMore(false) clears it.
     */
    public boolean noMore = false;
    public LoadingListener loadingListener;
    public boolean loadingMoreEnabled = true;
    public View footView;
    @Override
    public RecyclerView.Adapter getAdapter() {
        if (wrapperAdapter != null) {
            // Callers get back their own inner adapter, not the wrapper, or null before
            // setAdapter.
            return (RecyclerView.Adapter) wrapperAdapter.delegate;
        }
        return null;
    }

    public TkRecyclerView(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
    }

    public TkRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default footer, hidden until a load starts or its state is changed.
        footView = new MelvoDexLoading(getContext(), 1);
        footView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footView.setVisibility(GONE);
    }


    @Override
    public final void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only once scrolling settles, not on every scroll step.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (loadingListener != null && loadingMoreEnabled) {
                RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
                int lastVisibleItemPosition;
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Passing null lets the layout manager allocate an array with one entry per
                    // span.
                    int[] into = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                    // the furthest position over all spans
                    lastVisibleItemPosition = into[0];
                    for (int i = 0; i < into.length; i++) {
                        if (into[i] > lastVisibleItemPosition) {
                            lastVisibleItemPosition = into[i];
                        }
                    }
                } else {
                    // Any layout manager other than the two grid types must be a
                    // LinearLayoutManager for this cast to succeed.
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                // Loads more only if the child count is positive, the last visible position is at least
                // the item count - 1, the item count exceeds the child count, and noMore is false. For
                // example, with 20 items, position 19 qualifies.
                if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount() && !noMore) {
                    // The default footer is switched to state 0; a custom footer is only made
                    // visible.
                    if (footView instanceof MelvoDexLoading) {
                        ((MelvoDexLoading) footView).setState(0);
                    } else {
                        footView.setVisibility(VISIBLE);
                    }

                    // This fires again on each later idle stop at the end until noMore is set or
                    // loading-more is disabled.
                    loadingListener.onLoadMore();
                }
            }
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // getAdapter returns the inner adapter, so the observer is removed from the same
            // object it was registered on.
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapperAdapter = new TkRecyclerWrapperAdapter(this, adapter);
        super.setAdapter(wrapperAdapter);
        // Calling onChanged at once makes the new wrapper reflect the adapter's current contents;
        // adapter must be non-null.
        adapter.registerAdapterDataObserver(dataObserver);dataObserver.onChanged();
    }

    /** Passes every change of the inner adapter on to the wrapper, which adds the footer row. */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only this callback checks for null; the others run only after setAdapter has created
            // the wrapper before registering the observer.
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapperAdapter != null) {
            // Replaces any span-size lookup the caller already set on the grid.
            if (layout instanceof GridLayoutManager) {
                ((GridLayoutManager) layout).setSpanSizeLookup(
                        new SpanSizeLookupImpl(this, (GridLayoutManager) layout, 0));
            }
        }
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
        // Enabling again leaves the footer's state unchanged.
        if (!loadingMoreEnabled) {
            if (footView instanceof MelvoDexLoading) {
                ((MelvoDexLoading) footView).setState(1);
            }
        }
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // The default footer shows state 2 when there is no more data and 1 otherwise; a custom
        // footer is hidden in both cases.
        if (footView instanceof MelvoDexLoading) {
            ((MelvoDexLoading) footView).setState(noMore ?
                    2 : 1);
        } else {
            footView.setVisibility(GONE);
        }
    }

    public void setFootView(View footView) {
        // Only the field changes; the old footer keeps its state and visibility, and a
        // non-MelvoDexLoading footer is later driven by visibility alone.
        this.footView = footView;
    }

    public void setFootViewVisible(boolean show) {
        if (show) {
            footView.setVisibility(VISIBLE);
        }else {
            footView.setVisibility(GONE);
        }
    }
}

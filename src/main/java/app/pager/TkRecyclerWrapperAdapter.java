/*
 * Wraps a RecyclerView adapter in one of two modes chosen by the constructor. In mode 0 it
 * forwards items, view types, lifecycle callbacks and observers to a delegate adapter and appends
 * one footer row, taken from a TkRecyclerView, while loading more is enabled. In mode 1 it shows a
 * grid of square image cells, one per path String in source, inflated with a LayoutInflater held
 * in delegate. The fields are shared by every method, and each method branches on mode to decide
 * how to cast them.
 */
package app.pager;

import app.feed.FooterViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.forum.browse.SquareImageHolder;

import com.syledor.tapatalkpro.util.tk.TkRecyclerView;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.image.SquaredImageView;

import java.util.ArrayList;
import java.util.List;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public final class TkRecyclerWrapperAdapter extends RecyclerView.Adapter {

    /**
     * In mode 0 this holds the TkRecyclerView whose loadingMoreEnabled flag and footView drive the
     * footer. In mode 1 it holds the ArrayList of image path Strings.
     */
    public Object source;
    /**
     * In mode 0 this is the wrapped RecyclerView.Adapter. In mode 1 it is the LayoutInflater used
     * to build image cells.
     */
    public Object delegate;
    /**
     * This is 0 when the adapter is built around a TkRecyclerView and 1 from the no-argument
     * constructor. It never changes after construction.
     */
    public final int mode;

    public TkRecyclerWrapperAdapter(TkRecyclerView forumGridView, RecyclerView.Adapter delegate) {
        this.mode = 0;
        this.source = forumGridView;
        this.delegate = delegate;
    }

    /**
     * True only at the last position while loading more is on. For example, 5 delegate items give
     * a count of 6, so position 5 is the footer. Because source is cast to TkRecyclerView, this
     * works in mode 0 only.
     */
    public boolean isLoadMorePosition(int position) {
        return ((TkRecyclerView) source).loadingMoreEnabled && 
            position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        int count;

        switch (mode) {
            case 0:
                boolean footViewEnabled = ((TkRecyclerView) source).loadingMoreEnabled;
                RecyclerView.Adapter delegate = (RecyclerView.Adapter) this.delegate;
                
                // One slot is added for the footer when it is enabled. A null delegate counts as
                // empty, so the list is then just the footer (1) or nothing (0).
                if (footViewEnabled) 
                    if (delegate != null)
                        count = delegate.getItemCount() + 1;
                    else 
                        count = 1;

                else
                    if (delegate != null) 
                        count = delegate.getItemCount();
                    else
                        count = 0;

                break;
            default:
                // Mode 1 shows one cell per path in source.
                count = ((ArrayList) source).size();
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 0: {
                RecyclerView.Adapter delegate = (RecyclerView.Adapter) this.delegate;
            
                // Positions past the delegate's items, which means the footer, get id -1.
                if (delegate != null && position < delegate.getItemCount())
                    return delegate.getItemId(position);

                return -1L;
            }
        }

        return super.getItemId(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            case 0: {
                // 10001 is the type that getItemViewType gives the footer. Every footer holder
                // wraps the same footView of the TkRecyclerView.
                if (viewType == 10001) {
                    View footView = ((TkRecyclerView) source).footView;
                    return new FooterViewHolder(footView);
                }

                return ((RecyclerView.Adapter) delegate).onCreateViewHolder(viewGroup, viewType);
            }

            default: {
                // Mode 1 inflates an image-only cell, finds its SquaredImageView and sizes it
                // square before any binding happens.
                final int layout_only_imageview = LayoutResources.layout_only_imageview;
                final View inflate = ((LayoutInflater) delegate).inflate(layout_only_imageview, viewGroup, false);
                final SquareImageHolder squareImageHolder = new SquareImageHolder(inflate);

                squareImageHolder.imageView = (SquaredImageView) inflate.findViewById(ViewIds.squared_image);
                SquareImageHolder.fitSquareWidth(inflate.getContext(), squareImageHolder.imageView);
                return squareImageHolder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        switch (mode) {
            case 0: {
                RecyclerView.Adapter delegate = (RecyclerView.Adapter) this.delegate;
            
                // The footer position is left unbound, so its view is shown as it stands.
                if (delegate != null && position < delegate.getItemCount())
                    delegate.onBindViewHolder(recyclerViewHolder, position);

                return;
            }

            default: {
                // Holders of any other class are left untouched.
                if (recyclerViewHolder instanceof SquareImageHolder) {
                    final String path = (String) ((ArrayList) source).get(position);
                    final SquareImageHolder squareImageHolder = (SquareImageHolder) recyclerViewHolder;
                    // The preview for the path at this position is loaded, then the view is
                    // resized square again.
                    DirectoryImageTools.loadCardPreviewImage(path, squareImageHolder.imageView);
                    SquareImageHolder.fitSquareWidth(recyclerViewHolder.itemView.getContext(), squareImageHolder.imageView);
                }
                return;
            } 
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position, List list) {
        switch (mode) {
            case 0: {
                RecyclerView.Adapter delegate = (RecyclerView.Adapter) this.delegate;

                if (delegate != null && position < delegate.getItemCount()) {
                    // Bound as the delegate's own holder (the payloads go with it), so that its
                    // adapter position counts in the list that getAdapter() gives: the delegate.
                    delegate.bindViewHolder(recyclerViewHolder, position);
                }

                return;
            }
        }

        // Mode 1 falls through to the base class, which calls the two-argument onBindViewHolder.
        super.onBindViewHolder(recyclerViewHolder, position, list);
    }

    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 0: {
                // 10001 is the footer view type
                if (isLoadMorePosition(position))
                    return 10001;

                RecyclerView.Adapter delegate = (RecyclerView.Adapter) this.delegate;

                if (delegate != null && position < delegate.getItemCount()) {
                    final int itemViewType = delegate.getItemViewType(position);
                    
                    // A delegate type equal to 10001 would be taken for the footer in
                    // onCreateViewHolder, so it is rejected with an exception instead.
                    if (itemViewType != 10001)
                        return itemViewType;

                    throw new IllegalStateException("XRecyclerView require itemViewType in adapter should be" +
                            " less than 10000 ");
                }

                // Positions beyond the delegate's items that are not the footer get type 0.
                return 0;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        switch (mode) {
            case 0: {
                ((RecyclerView.Adapter) delegate).onViewRecycled(viewHolder);
                return;
            }
        }

        super.onViewRecycled(viewHolder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        switch (mode) {
            case 0: {
                return ((RecyclerView.Adapter) delegate).onFailedToRecycleView(viewHolder);
            }
        }

        return super.onFailedToRecycleView(viewHolder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        switch (mode) {
            case 0: {
                super.onViewAttachedToWindow(viewHolder);
                final ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                
                // In a staggered grid the footer is made full-span when it attaches, because
                // StaggeredGridLayoutManager reads span width from the item's layout params and
                // has no span-size lookup.
                if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams && isLoadMorePosition(viewHolder.getLayoutPosition()))
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);

                ((RecyclerView.Adapter) delegate).onViewAttachedToWindow(viewHolder);
                return;
            }
        }

        super.onViewAttachedToWindow(viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        switch (mode) {
            case 0: {
                ((RecyclerView.Adapter) delegate).onViewDetachedFromWindow(viewHolder);
                return;
            }
        }

        super.onViewDetachedFromWindow(viewHolder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        switch (mode) {
            case 0: {
                super.onAttachedToRecyclerView(recyclerView);

                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    // Type 1 makes SpanSizeLookupImpl call isLoadMorePosition on this wrapper, so
                    // the footer spans every column. This replaces any lookup already set on the
                    // manager.
                    gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupImpl(this, gridLayoutManager, 1));
                }

                ((RecyclerView.Adapter) this.delegate).onAttachedToRecyclerView(recyclerView);
                return;
            }
        }

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        switch (mode) {
            case 0: {
                ((RecyclerView.Adapter) this.delegate).onDetachedFromRecyclerView(recyclerView);
                return;
            }
        }

        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        switch (mode) {
            case 0: {
                ((RecyclerView.Adapter) this.delegate).registerAdapterDataObserver(observer);
                return;
            }
        }

        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        switch (mode) {
            case 0: {
                ((RecyclerView.Adapter) this.delegate).unregisterAdapterDataObserver(observer);
                return;
            }
        }

        super.unregisterAdapterDataObserver(observer);
    }


    /**
     * Mode 1 leaves source and delegate null. Before the adapter is used, source must be set to a
     * list of path Strings and delegate to a LayoutInflater.
     */
    public TkRecyclerWrapperAdapter() {
        mode = 1;
    }
}

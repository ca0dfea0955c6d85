package com.bumptech.glide.manager;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's diff of a card list's old and new items. With forceRebind set (e.g. the screen
 * orientation changed) every kept item is rebound.
 */
public final class CardListDiffCallback extends DiffUtil.Callback {
    public final List oldItems;
    public final List newItems;
    public final boolean forceRebind;

    public CardListDiffCallback(List oldItems, List newItems, boolean forceRebind) {
        // A copy: callers clear and refill the old list right after the diff is taken.
        this.oldItems = new ArrayList(oldItems);
        this.newItems = newItems;
        this.forceRebind = forceRebind;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldItems.get(oldItemPosition);
        Object newItem = newItems.get(newItemPosition);
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return !forceRebind && areItemsTheSame(oldItemPosition, newItemPosition);
    }
}

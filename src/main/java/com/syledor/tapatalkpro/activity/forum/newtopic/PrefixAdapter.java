/*
 * RecyclerView adapter that lists prefix strings, each with a checkbox. When rows are bound, only
 * the row at selectedIndex is checked. Checkbox clicks go to a CardClickListener that is given
 * this adapter and the row's holder.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.CardClickListener;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import java.util.ArrayList;

/** Prefixes Adapter */
public final class PrefixAdapter extends RecyclerView.Adapter {

    /**
     * Both prefixes and inflater are used without null checks, so they have to be set before the
     * list first asks for items.
     */
    public ArrayList prefixes;
    public LayoutInflater inflater;
    /** Index of the checked prefix. */
    public int selectedIndex;
    public boolean hasSelection = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(LayoutResources.layout_prefix_choose, parent, false);
        OptionViewHolder optionHolder = new OptionViewHolder(root);
        optionHolder.prefixText = (TextView) root.findViewById(ViewIds.prefix_content);
        final CheckBox checkBox = (CheckBox) root.findViewById(ViewIds.prefix_checkbox);
        optionHolder.checkBox = checkBox;
        // Recycled holders keep this listener, and the checked state is set again on every bind.
        checkBox.setEnabled(true);
        checkBox.setOnClickListener(new CardClickListener(26, this, optionHolder));
        return optionHolder;
    }

    @Override
    public int getItemCount() {
        return prefixes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OptionViewHolder) {
            OptionViewHolder viewHolder = (OptionViewHolder) holder;
            String prefix = (String) prefixes.get(position);
            // For example, with three prefixes and selectedIndex 1, only the middle row is
            // checked. An index outside 0 to 2 leaves every row unchecked.
            boolean isActive = position == selectedIndex;
            viewHolder.prefixText.setText(prefix);
            viewHolder.checkBox.setChecked(isActive);
        }
    }
}

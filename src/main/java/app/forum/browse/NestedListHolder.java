/*
 * Holds a horizontal image strip row. The adapter fills these fields when it creates the holder
 * and installs the strip's adapter on first bind.
 */
package app.forum.browse;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.pager.TkRecyclerWrapperAdapter;

public final class NestedListHolder extends RecyclerView.ViewHolder {
    public RecyclerView childList;
    public Context context;
    public TkRecyclerWrapperAdapter adapter;

    public NestedListHolder(@NonNull View itemView) {
        super(itemView);
    }
}

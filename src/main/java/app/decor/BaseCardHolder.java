/*
 * Holds a card row's views and context in public fields that the constructor leaves null, so each
 * must be assigned before use.
 */
package app.decor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BaseCardHolder extends RecyclerView.ViewHolder {
    public View donateButton;
    public Context context;
    public View contentView;
    public TextView descriptionView;

    public BaseCardHolder(View view) {
        super(view);
    }
}

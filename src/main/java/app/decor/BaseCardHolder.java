package app.decor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fields are not set by the constructor and are assigned by callers.
 */
public final class BaseCardHolder extends RecyclerView.ViewHolder {
    public View badgeView;
    public Context context;
    public View itemRoot;
    public TextView titleView;

    public BaseCardHolder(View view) {
        super(view);
    }
}

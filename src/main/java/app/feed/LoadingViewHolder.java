package app.feed;

import android.view.View;

import androidx.recyclerview.widget.s1_2;

/**
 * Holder for the loading row. It binds nothing.
 */
public final class LoadingViewHolder extends s1_2 {

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}

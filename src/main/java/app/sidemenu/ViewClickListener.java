/*
 * Implements a view click listener that keeps the position given at construction; onClick reads
 * that position into a local variable.
 */
package app.sidemenu;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int position;

    public ViewClickListener(int position) {
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
    }

    private final void handleBottomTap(final View view) {
    }

    private final void handleTopTap(final View view) {
    }
}

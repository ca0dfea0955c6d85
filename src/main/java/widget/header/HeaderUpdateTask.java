package widget.header;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A small runnable posted by the owning StickyHeaderHelper. Depending on its mode it
 * either updates the header's elevation according to whether the header is fully in
 * place, or removes the header if it has been marked for removal.
 */
public final class HeaderUpdateTask implements Runnable {
    // 0: update elevation, otherwise: remove the header if requested.
    public final int mode;
    // The helper that owns this task.
    public final StickyHeaderHelper owner;

    /**
     * Elevation mode; updateHeader posts one of these on the recycler view at the end of every
     * update.
     */
    public HeaderUpdateTask(StickyHeaderHelper owner) {
        this.mode = 0;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                StickyHeaderHelper helper = this.owner;

                // stickyOffset stays -1 until updateHeader derives it from offsetDp, so no
                // elevation is animated while offsetDp is unset.
                if (helper.stickyOffset != -1.0f && helper.headerView != null) {
                    // A zero translation means no following header is pushing this one aside.
                    if ((helper.orientation == RecyclerView.VERTICAL && helper.headerView.getTranslationY() == 0.0f) ||
                        (helper.orientation == RecyclerView.HORIZONTAL && helper.headerView.getTranslationX() == 0.0f)) {

                        // The tag records that the raised elevation is already applied, so each
                        // change in state starts only one animation.
                        if (helper.headerView.getTag() == null) {
                            helper.headerView.setTag(Boolean.TRUE);
                            helper.headerView.animate().z(helper.stickyOffset);
                        }
                    } else if (helper.headerView.getTag() != null) {
                        helper.headerView.setTag(null);
                        helper.headerView.animate().z(0.0f);
                    }
                }
                return;
            }
            default: {
                StickyHeaderHelper helper = this.owner;
                // A later updateHeader may bind a header before this task runs and clear the flag;
                // the header is then kept.
                if (helper.needsRebind) {
                    helper.removeHeader();
                }
                return;
            }
        }
    }

    public HeaderUpdateTask(StickyHeaderHelper owner, int previousPosition) {
        this.mode = 1;
        this.owner = owner;
    }
}

/*
 * Delayed step of a floating action menu's open or close sequence: kind 0 shows one child button
 * and its label, and any other kind hides them. Each step runs only while the menu's opened flag
 * still shows the opposite state, so a step that arrives after the menu has switched does nothing.
 */
package com.syledor.tapatalkpro.view;

import android.view.View;

import app.resources2.ViewIds;

public final class MenuItemAnimRunnable implements Runnable {
    /**
     * Passed straight to show or hide, and also gates the label animation. When it is false, the
     * label only changes visibility.
     */
    public final boolean hidden;
    public final FloatingActionButton item;
    public final int kind;
    public final FloatingActionMenu menu;

    public MenuItemAnimRunnable(FloatingActionMenu floatingActionMenu, FloatingActionButton floatingActionButton, boolean z, int i) {
        this.kind = i;
        this.menu = floatingActionMenu;
        this.item = floatingActionButton;
        this.hidden = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Show the item and its label while the menu is opening.
                FloatingActionMenu floatingActionMenu = this.menu;
                // opened stays false through the staggered opening, because the state runnable
                // sets it only after the last item's delay.
                if (!floatingActionMenu.opened) {
                    FloatingActionButton floatingActionButton = this.item;
                    // The menu button itself is never shown or hidden here, but its label is still
                    // handled.
                    if (floatingActionButton != floatingActionMenu.menuButton) {
                        floatingActionButton.show(this.hidden);
                    }
                    // The label is found through a view tag on the button, and buttons without one
                    // skip the label step.
                    FloatingActionLabel floatingActionLabel = (FloatingActionLabel) this.item.getTag(ViewIds.fab_label);
                    if (floatingActionLabel != null && floatingActionLabel.handleVisibilityChanges) {
                        if (this.hidden && floatingActionLabel.showAnimation != null) {
                            // The opposite animation is cancelled first so it cannot finish on top
                            // of the new one.
                            floatingActionLabel.hideAnimation.cancel();
                            floatingActionLabel.startAnimation(floatingActionLabel.showAnimation);
                        }
                        // VISIBLE is set even when no animation ran.
                        floatingActionLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Hide the item and its label while the menu is closing.
                FloatingActionMenu floatingActionMenu2 = this.menu;
                if (floatingActionMenu2.opened) {
                    FloatingActionButton floatingActionButton2 = this.item;
                    if (floatingActionButton2 != floatingActionMenu2.menuButton) {
                        floatingActionButton2.hide(this.hidden);
                    }
                    FloatingActionLabel floatingActionLabel2 = (FloatingActionLabel) this.item.getTag(ViewIds.fab_label);
                    if (floatingActionLabel2 != null && floatingActionLabel2.handleVisibilityChanges) {
                        if (this.hidden && floatingActionLabel2.hideAnimation != null) {
                            floatingActionLabel2.showAnimation.cancel();
                            floatingActionLabel2.startAnimation(floatingActionLabel2.hideAnimation);
                        }
                        // INVISIBLE hides the label but keeps its layout space.
                        floatingActionLabel2.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

/*
 * Runnable that marks a floating action menu as opened for kind 0, or closed for any other kind;
 * it is posted after the menu's item animations are scheduled.
 */
package com.syledor.tapatalkpro.view;

public final class MenuStateRunnable implements Runnable {
    public final int kind;
    public final FloatingActionMenu menu;

    public MenuStateRunnable(FloatingActionMenu floatingActionMenu, int i) {
        this.kind = i;
        this.menu = floatingActionMenu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FloatingActionMenu floatingActionMenu = this.menu;
                // Item runnables check this flag, so setting it closes the window in which opening
                // steps still apply.
                floatingActionMenu.opened = true;
                floatingActionMenu.getClass();
                return;
            default:
                FloatingActionMenu floatingActionMenu2 = this.menu;
                floatingActionMenu2.opened = false;
                floatingActionMenu2.getClass();
                return;
        }
    }
}

/*
 * Carries one background-state change to the owner's handler: action 0 unpauses it and any other
 * value pauses it.
 */
package app.background;

public final class AppStateRunnable implements Runnable {
    public final AppBackgroundListener owner;
    public final int actionType;

    public AppStateRunnable(AppBackgroundListener owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    public final void run() {

        switch (actionType) {

            case 0:
                owner.handler.unpauseAction();
                return;
            // Every code other than 0 pauses, not only 1.
            default:
                owner.handler.pauseAction();
                return;
        }
    }
}

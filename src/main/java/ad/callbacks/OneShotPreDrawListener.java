package ad.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;

// Runs the action once before the next draw, then unregisters itself.
public final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final Runnable action;
    public final View view;

    public OneShotPreDrawListener(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final boolean onPreDraw() {
        // Unregistering before the action runs means it runs once, even if the action causes
        // another draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.run();
        // Returning true lets the pending draw go ahead.
        return true;
    }
}

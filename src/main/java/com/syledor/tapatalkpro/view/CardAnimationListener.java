/*
 * Animation listener that shows or hides a forum card and the views around it during a view
 * animation. The constructor used to build it fixes its mode: mode 0 hides views once the
 * animation ends, and mode 1 reveals them when it starts and clears the animation when it ends.
 */
package com.syledor.tapatalkpro.view;

import android.view.View;
import android.view.animation.Animation;

import com.melvodex.base.view.ForumCardView;

public final class CardAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final View firstView;
    public final View secondView;
    public final ForumCardView cardView;

    /**
     * The argument order picks the mode. A card in the middle gives mode 0 and a card last gives
     * mode 1, so swapping the arguments changes the behaviour.
     */
    public CardAnimationListener(View firstView, ForumCardView forumCardView, View secondView) {
        this.kind = 0;
        this.firstView = firstView;
        this.cardView = forumCardView;
        this.secondView = secondView;
    }

    public CardAnimationListener(View firstView, View secondView, ForumCardView forumCardView) {
        this.kind = 1;
        this.firstView = firstView;
        this.secondView = secondView;
        this.cardView = forumCardView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                // Exceptions from the view calls are swallowed, so a failure here ends the
                // callback quietly and does not reach the animation framework.
                try {
                    this.firstView.setVisibility(View.GONE);
                    this.cardView.setVisibility(View.GONE);
                    // Only secondView's animation is cleared here; firstView and the card are just
                    // set GONE.
                    this.secondView.clearAnimation();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                try {
                    this.firstView.clearAnimation();
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {
            // Mode 0 does nothing at start, and its views stay as they are until the end callback.
            case 0:
                break;
            default:
                try {
                    this.secondView.setVisibility(View.VISIBLE);
                    this.cardView.setVisibility(View.VISIBLE);
                    break;
                } catch (Exception e) {
                    break;
                }
        }
    }
}

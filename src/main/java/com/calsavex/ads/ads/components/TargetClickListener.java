/*
 * Routes a view click to a static handler on one of three component types, chosen by kind: 0 goes
 * to Container.InnerContainer.onComponentClick, 1 goes to Container.onContainerClick, and any
 * other value goes to VideoPlayer.onPlayerClick, each receiving target cast to its type.
 */
package com.calsavex.ads.ads.components;

import android.view.View;

public final class TargetClickListener implements View.OnClickListener {

    public final int kind;
    // One of Container.InnerContainer, Container or VideoPlayer, depending on kind.
    public final Object target;

    public TargetClickListener(Object obj, int kind) {

        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0: {

                Container.InnerContainer.onComponentClick((Container.InnerContainer) target, view);
                break;
            }
            case 1: {

                Container.onContainerClick((Container) target, view);
                break;
            }
            // Any kind other than 0 or 1 lands here, so target must then be a VideoPlayer, or the
            // cast throws ClassCastException.
            default: {

                VideoPlayer.onPlayerClick((VideoPlayer) target, view);
                break;
            }
        }
    }
}

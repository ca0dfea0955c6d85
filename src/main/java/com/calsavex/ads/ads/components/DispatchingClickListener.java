/*
 * Forwards a view click to one of two static handlers chosen by kind: 0 goes to
 * Container.InnerContainer.onViewClick, and any other value goes to VideoPlayer.onViewClick, which
 * gets only the clicked view.
 */
package com.calsavex.ads.ads.components;

import android.view.View;

public final class DispatchingClickListener implements View.OnClickListener {

    public final int kind;

    public DispatchingClickListener(int kind) {

        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0: {

                Container.InnerContainer.onViewClick(view);
                break;
            }
            default: {

                VideoPlayer.onViewClick(view);
                break;
            }
        }
    }
}

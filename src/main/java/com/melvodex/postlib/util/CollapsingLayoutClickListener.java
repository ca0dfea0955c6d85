/*
 * Click handler tied to one collapsible layout that passes each click, with the clicked view, to
 * ForumViewUtil's quote or code expand handler, chosen by the mode fixed at construction.
 */
package com.melvodex.postlib.util;

import android.view.View;

import com.melvodex.postlib.view.TKCollapsingableLinearLayout;

public final class CollapsingLayoutClickListener implements View.OnClickListener {

    public final int mode;  // distinguish CodeExpand and QuoteExpand

    public final TKCollapsingableLinearLayout layout;

    public CollapsingLayoutClickListener(TKCollapsingableLinearLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 picks the quote handler; every other mode value falls through to the code
        // handler.
        switch (mode) {
            case 0:
                ForumViewUtil.onQuoteExpandClick(layout, v);
                break;
            default:
                ForumViewUtil.onCodeExpandClick(layout, v);
                break;
        }
    }
}

/*
 * A URLSpan created with a null URL that keeps the link styling but drops the underline.
 */
package com.syledor.tapatalkpro.ui;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderLineTextSpan extends URLSpan {
    protected NoUnderLineTextSpan() {
        super((String) null);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // This must run after the super call, because super.updateDrawState turns the underline
        // on.
        ds.setUnderlineText(false);
    }
}

/*
 * Routes taps on links to the subclass's onUrlClick instead of opening them. A lifted finger over
 * a URLSpan is handled here, and every other touch falls through to LinkMovementMethod.
 */
package text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement method that hands a tapped URLSpan's url to onUrlClick instead of opening it.
 * Other spans and touches behave as in LinkMovementMethod.
 */
public abstract class UrlMovementMethod extends LinkMovementMethod {

    public abstract void onUrlClick(String url);

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are relative to the view, so padding is subtracted and scroll is
            // added to reach layout coordinates. For example, x=120 with 16 padding and 0 scroll
            // gives 104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // A zero-width range returns every URLSpan that covers the tapped character. Only the
            // first of any nested spans is used.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                // Clearing the selection keeps the link from staying highlighted after the tap.
                Selection.removeSelection(buffer);
                onUrlClick(links[0].getURL());
                return true;
            }
        }
        // ACTION_DOWN, moves and taps off a link keep the default link behaviour.
        return super.onTouchEvent(widget, buffer, event);
    }
}

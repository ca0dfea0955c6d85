/*
 * Handles touches and keys on post text. A down touch records its time, and a quick up touch is
 * hit-tested against URLSpans. Phone links open the dialer and other links go to
 * PostContentBuilder.handleLink with the span's visible text. Taps away from links go to a gesture
 * detector, whose confirmed single tap toggles post selection in a ThreadActivity. Key, trackball
 * and focus calls mostly defer to the platform's shared LinkMovementMethod.
 */
package app.topiclist;

import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.syledor.tapatalkpro.forum.thread.ThreadActivity;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.ParseableData;
import com.melvodex.postlib.model.PostData;

public final class ContentLinkMovementMethod extends LinkMovementMethod implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * The platform's shared LinkMovementMethod instance, set in the constructor and used for
     * behavior this class does not override.
     */
    public MovementMethod delegate;

    public final PostContentBuilder holder;

    /**
     * Time in milliseconds of the last ACTION_DOWN, used to tell taps from long presses.
     */
    public long lastTouchTime;

    public final ParseableData data;

    public final GestureDetector gestureDetector;

    public ContentLinkMovementMethod(PostContentBuilder owner, ParseableData data) {
        super();
        this.delegate = null;
        this.holder = owner;
        this.delegate = LinkMovementMethod.getInstance();
        this.data = data;
        // Because this class also implements OnDoubleTapListener, GestureDetector registers it for
        // double-tap callbacks as well, which is how onSingleTapConfirmed gets called.
        this.gestureDetector = new GestureDetector(owner.context, (GestureDetector.OnGestureListener) this);
    }

    @Override
    public final boolean canSelectArbitrarily() {
        return delegate.canSelectArbitrarily();
    }

    @Override
    public final void initialize(TextView widget, Spannable text) {
        delegate.initialize(widget, text);
        // Places the cursor at the end of the text.
        Selection.setSelection(text, text.length());
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onGenericMotionEvent(TextView widget, Spannable buffer, MotionEvent event) {
        return false;
    }

    /**
     * DPAD_CENTER and ENTER open the whole buffer as a link when it starts with "http", and are
     * consumed either way.
     */
    @Override
    public final boolean onKeyDown(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        String text = buffer.toString();
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            if (text.trim().startsWith("http")) {
                PostContentBuilder.handleLink(holder, text, (String) null);
            }
            return true;
        default:
            // Every other key goes to the platform link behavior.
            return delegate.onKeyDown(widget, buffer, keyCode, event);
        }
    }

    @Override
    public final boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public final boolean onKeyUp(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(widget, buffer, keyCode, event);
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Consumes the tap whenever the post sits in a ThreadActivity, even when logged out.
        // Selection toggles only when the user is logged in and the thread fragment exists.
        // Elsewhere it returns false.
        if (holder.context instanceof ThreadActivity && data instanceof PostData) {
            if (holder.forumStatus.isLogin()) {
                if (((ThreadActivity) holder.context).threadFragment != null) {
                    ((ThreadActivity) holder.context).threadFragment.togglePostSelection((PostData) data);
                }
                return true;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final void onTakeFocus(TextView view, Spannable text, int direction) {
        delegate.onTakeFocus(view, text, direction);
        // When focus arrives moving down, the cursor moves to the end only if the layout is not
        // built yet. Other directions always move it to the end.
        if ((direction & View.FOCUS_DOWN) != 0) {
            if (view.getLayout() == null) {
                Selection.setSelection(text, text.length());
                return;
            }
            return;
        }
        Selection.setSelection(text, text.length());
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        buffer.toString();
        int action = event.getAction();
        // Moves and cancels go only to the gesture detector and then to Touch scrolling.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            this.gestureDetector.onTouchEvent(event);
        } else {
            long l;
            if (action == MotionEvent.ACTION_UP) {
                l = System.currentTimeMillis() - this.lastTouchTime;
                // A release after the long-press timeout is not consumed and reaches neither the
                // detector nor Touch. For example, with a 500 ms timeout, a 620 ms press returns
                // false.
                if (l >= (long) ViewConfiguration.getLongPressTimeout()) {
                    return false;
                }
            } else {
                this.lastTouchTime = System.currentTimeMillis();
            }
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates into layout coordinates. For example, x 120 with left
                // padding 16 and scrollX 0 gives 104.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                // Character offset nearest the tap on that line; only spans covering this offset
                // count as hit.
                int off = layout.getOffsetForHorizontal(line, (float) x);
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                float length = 0.0F;
                if (!StringUtil.isEmpty(buffer.toString())){
                    // Width of the whole buffer measured as a single run, not the width of the
                    // tapped line.
                    length = widget.getPaint().measureText(buffer.toString(), 0,
                            buffer.toString().length());
                }
                // With no span hit, or a tap more than 20 px past that width, the release goes to
                // the gesture detector and then falls through to Touch. For example, text
                // measuring 300 px and a tap at x 330 never opens a link.
                if (link.length == 0 || (float) x >= length + (float) 20) {
                    this.gestureDetector.onTouchEvent(event);
                } else {
                    try {
                        // With several spans at the offset, the first one that is not a tel link
                        // is opened. If all of them are tel links, nothing opens but the touch is
                        // still consumed.
                        if (link.length > 1) {
                            for (URLSpan spans: link) {
                                if (!spans.getURL().startsWith("tel")) {
                                    PostContentBuilder.handleLink(holder, spans.getURL(), buffer.toString().substring(buffer.getSpanStart(spans), buffer.getSpanEnd(spans)));
                                    return true;
                                }
                            }
                        } else {
                            // A single tel link launches the dial screen with the span URL as data
                            // instead of going through handleLink.
                            if (link[0].getURL().startsWith("tel") ){
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.DIAL");
                                intent.setData(Uri.parse(link[0].getURL()));
                                holder.context.startActivity(intent);
                                return true;
                            }
                            PostContentBuilder.handleLink(holder, link[0].getURL(), buffer.toString().substring(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0])));
                        }
                    } catch (Exception e) {

                    }
                    return true;
                }
            } else {
                // A down touch reaches the detector so it can later recognise a single tap.
                this.gestureDetector.onTouchEvent(event);
            }
        }
        // Touch handles scrolling for every event not consumed above.
        return Touch.onTouchEvent(widget, buffer, event);
    }

    @Override
    public final boolean onTrackballEvent(TextView widget, Spannable buffer, MotionEvent event) {
        return delegate.onTrackballEvent(widget, buffer, event);
    }
}

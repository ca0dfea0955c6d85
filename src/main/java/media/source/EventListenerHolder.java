/*
 * Pairs a listener object with an Android Handler.
 */
package media.source;

import android.os.Handler;

public final class EventListenerHolder {
    public Object listener;

    public Handler handler;
}

/*
 * A main-thread Handler whose behaviour is fixed when it is built by kind. Kind 0 reloads an inbox
 * fragment's messages, and handleMessage never reads the message's own what code.
 */
package app.conversation;

import android.os.Handler;
import android.os.Looper;

/**
 * The inbox's main-thread handler: every message reloads the inbox list.
 */
public final class EventHandler extends Handler
{
    public final int kind;
    public final Object payload;

    public EventHandler(Object obj, Looper looper, int n)
    {
        super(looper);
        this.kind = n;
        this.payload = obj;
    }

    @Override
    public void handleMessage(android.os.Message message) {
        switch (this.kind) {
            case 0:
                InboxFragment fragment = ((MainLooperCallback) this.payload).fragment;
                // The reload is skipped when the fragment has no adapter, so refreshMessages runs
                // only while an adapter exists.
                if (fragment.adapter != null) {
                    fragment.refreshMessages();
                }
                break;

            default:
                super.handleMessage(message);
                break;
        }
    }

}

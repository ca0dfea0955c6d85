package app.client.core.gdpr;

import android.content.Context;

import app.client.core.cmp.tool.callback.ConsentListener;

/**
 * The app's consent listener: when the tool closes, CMPConsentToolActivity records in the host's
 * context that a CMP is present and which consent state resulted.
 */
public class ConsentListenerImpl implements ConsentListener {
    public final Host host;

    public ConsentListenerImpl(Context context) {
        this.host = new Host(context);
    }

    /** The side that opened the tool. */
    public static final class Host {
        public final Context context;

        public Host(Context context) {
            this.context = context;
        }
    }
}

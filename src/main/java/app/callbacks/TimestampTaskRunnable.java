/*
 * Runnable that passes its stored timestamp unchanged to oe_2.a when type is 0 and to
 * UserSettingsManager.a for any other type.
 */
package app.callbacks;

import com.facebook.UserSettingsManager;
import com.inmobi.media.oe_2;

public final class TimestampTaskRunnable implements Runnable {
    public final long timestamp;
    public final int type;

    public TimestampTaskRunnable(final long timestamp, final int type) {
        this.type = type;
        this.timestamp = timestamp;
    }

    @Override public final void run() {
        switch (this.type) {
            case 0:
                oe_2.a(this.timestamp);
                break;
            default:
                UserSettingsManager.a(this.timestamp);
                break;
        }
    }
}

package app.callbacks;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.we;

// Runnable that passes a `we` target and a request status to one of two static `we` methods.
public final class StatusTask implements Runnable {
    public final we target;
    public final InMobiAdRequestStatus status;
    public final int kind;

    public StatusTask(we target, InMobiAdRequestStatus status, int kind) {
        this.kind = kind;
        this.target = target;
        this.status = status;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                we.a(target, status);
                break;
            // Any nonzero kind calls b. The status captured at construction is passed unchanged to
            // whichever method runs.
            default:
                we.b(target, status);
                break;
        }
    }
}

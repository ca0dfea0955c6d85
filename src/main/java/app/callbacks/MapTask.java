package app.callbacks;

import com.inmobi.media.we;

import java.util.Map;

// Runnable that passes a `we` target and a map to one of two static `we` methods.
public final class MapTask implements Runnable {
    public final we target;
    public final Map params;
    public final int kind;

    public MapTask(we target, Map params, int kind) {
        this.kind = kind;
        this.target = target;
        this.params = params;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                we.b(target, params);
                break;
            // Any nonzero kind calls a. The map is the instance captured at construction, not a
            // copy, so later changes to it show up here.
            default:
                we.a(target, params);
                break;
        }
    }
}

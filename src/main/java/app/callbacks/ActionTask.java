package app.callbacks;

import com.inmobi.media.V8;

// Runnable that passes a V8 target to one of three static V8 methods.
public final class ActionTask implements Runnable {
    public final V8 target;
    public final int kind;

    public ActionTask(V8 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 0 calls z, kind 1 calls y, and any other kind calls the uppercase A.
        switch (kind) {
            case 0:
                V8.z(target);
                break;
            case 1:
                V8.y(target);
                break;
            default:
                V8.A(target);
                break;
        }
    }
}

package app.callbacks;

import android.app.Activity;
import android.view.KeyEvent;

import com.inmobi.media.Jb;
import com.inmobi.media.ec_2;

// Runnable that passes an o0_2 target, a KeyEvent.Callback (an ec_2 or an Activity, by `kind`),
// a timestamp, a flag and a Jb to o0_2.a.
public final class KeyEventTask implements Runnable {
    public final com.inmobi.media.o0_2 target;
    public final long timestamp;
    public final int kind;
    public final KeyEvent.Callback obj1;
    public final Jb obj2;
    public final boolean flag;

    public KeyEventTask(com.inmobi.media.o0_2 target, KeyEvent.Callback obj1, long timestamp, boolean flag, Jb obj2, int kind) {
        this.kind = kind;
        this.target = target;
        this.obj1 = obj1;
        this.timestamp = timestamp;
        this.flag = flag;
        this.obj2 = obj2;
    }

    @Override
    public final void run() {
        // Both branches call o0_2.a and kind only picks the overload. obj1 must be an ec_2 for
        // kind 0 and an Activity for every other kind, or the cast throws.
        switch (kind) {
            case 0: com.inmobi.media.o0_2.a(target, (ec_2) obj1, timestamp, flag, obj2); break;
            default: com.inmobi.media.o0_2.a(target, (Activity) obj1, timestamp, flag, obj2); break;
        }
    }
}

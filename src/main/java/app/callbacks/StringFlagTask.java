package app.callbacks;

import com.inmobi.media.Z1;
import com.inmobi.media.x2_2;
import com.inmobi.media.z5;

// Runnable that passes a string, a flag, a z5 and a Z1 to one of two static x2_2 methods.
public final class StringFlagTask implements Runnable {
    public final String name;
    public final boolean other;
    public final int kind;
    public final z5 obj;
    public final Z1 obj2;

    /**
     * There is no target object here. All four captured values are arguments to the static x2_2
     * call.
     */
    public StringFlagTask(String name, boolean other, z5 obj, Z1 obj2, int kind) {
        this.kind = kind;
        this.name = name;
        this.other = other;
        this.obj = obj;
        this.obj2 = obj2;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                x2_2.a(name, other, obj, obj2);
                break;
            // Any nonzero kind calls b.
            default:
                x2_2.b(name, other, obj, obj2);
                break;
        }
    }
}

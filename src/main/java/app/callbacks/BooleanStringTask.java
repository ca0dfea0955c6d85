package app.callbacks;

import com.inmobi.media.ec_2;
import com.inmobi.media.v6_2;

// Runnable that passes an ec_2, a flag, a v6_2 and a string to one of two static v6_2 methods.
public final class BooleanStringTask implements Runnable {
    public final ec_2 target;
    public final boolean flag;
    public final v6_2 name;
    public final String other;
    public final int kind;

    /**
     * The v6_2 is stored in the field called name. run passes the fields in the order ec_2, flag,
     * v6_2, string.
     */
    public BooleanStringTask(ec_2 target, boolean flag, v6_2 name, String other, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.name = name;
        this.other = other;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: v6_2.b(target, flag, name, other); break;
            // Any nonzero kind calls a.
            default: v6_2.a(target, flag, name, other); break;
        }
    }
}

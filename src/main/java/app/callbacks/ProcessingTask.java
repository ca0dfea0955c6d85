package app.callbacks;

import com.inmobi.media.Cc;
import com.inmobi.media.ec_2;
import com.inmobi.media.kc_2;
import com.inmobi.media.lc_2;
import com.inmobi.media.tf_2;

// Runnable that passes its four captured objects to one of two static kc_2 methods;
// `kind` selects which one.
public final class ProcessingTask implements Runnable {
    public final tf_2 target;
    public final Cc recyclers;
    public final int kind;
    public final lc_2 output;
    public final ec_2 output2;

    /**
     * All fields are final and set once, so whichever method runs gets exactly these four objects.
     */
    public ProcessingTask(tf_2 target, Cc recyclers, lc_2 output, ec_2 output2, int kind) {
        this.kind = kind;
        this.target = target;
        this.recyclers = recyclers;
        this.output = output;
        this.output2 = output2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: kc_2.a(this.target, recyclers, output, output2); break;
            // Any kind other than 0, negative included, calls b.
            default: kc_2.b(this.target, recyclers, output, output2); break;
        }
    }
}

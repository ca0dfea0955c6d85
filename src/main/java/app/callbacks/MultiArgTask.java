/*
 * Defers one five-argument static call until run: the constructor stores four untyped objects, a
 * flag and a selector, and run casts the objects to the chosen method's parameter types. Kind 0
 * calls x2_2.a, kind 1 calls MaxFullscreenAdImpl.b_2.c, and any other kind calls
 * ImageDownloader.a.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.t2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.inmobi.media.Z1;
import com.inmobi.media.x2_2;
import com.inmobi.media.z5;

import java.util.Map;

// Runnable that casts its four captured objects and passes them, with the flag, to one of
// three static methods; `kind` selects which one.
public final class MultiArgTask implements Runnable {

    public final int kind;
    /**
     * Left untyped so one class fits all three call shapes; a mismatch between kind and the stored
     * objects shows up as ClassCastException in run, not at construction.
     */
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;
    public final Object fourth;

    public MultiArgTask(int kind, Object first, Object second, Object third, Object fourth, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            // In every branch the flag goes in the third argument position.
            case 0: x2_2.a((String) first, (Map) second, flag, (z5) third, (Z1) fourth); break;
            case 1: MaxFullscreenAdImpl.b_2.c((MaxFullscreenAdImpl.b_2) first, (MaxAd) second, flag, (t2) third, (MaxError) fourth); break;
            default: ImageDownloader.a((ImageRequest) first, (Exception) second, flag, (Bitmap) third, (ImageRequest.Callback) fourth); break;
        }
    }
}

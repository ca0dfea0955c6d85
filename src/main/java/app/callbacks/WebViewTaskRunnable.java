/*
 * Runnable that passes its stored WebView to q2_2.a when type is 0 and to
 * OMWebViewViewabilityTracker.b for any other type.
 */
package app.callbacks;

import android.webkit.WebView;

import com.inmobi.media.q2_2;
import com.smaato.sdk.core.openmeasurement.OMWebViewViewabilityTracker;

public final class WebViewTaskRunnable implements Runnable {
    public final WebView view;
    public final int type;

    public WebViewTaskRunnable(final WebView view, final int type) {
        this.type = type;
        this.view = view;
    }

    @Override public final void run() {
        switch (this.type) {
            case 0:
                q2_2.a(this.view);
                break;
            default:
                OMWebViewViewabilityTracker.b(this.view);
                break;
        }
    }
}

/*
 * Runs deferred work on one of several targets chosen by kind: 0 runs a
 * CustomWebView.DeferredTask, 1 and 2 call runDeferred on an AudioPlayer or a Container, and any
 * other value stops loading a WebView. target must have the type its kind expects, or the cast
 * throws.
 */
package com.calsavex.ads.ads.components;

import android.webkit.WebView;

public final class TargetRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TargetRunnable(Object obj, int kind) {

        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {

                CustomWebView.DeferredTask.runTask((CustomWebView.DeferredTask) target);
                break;
            }
            case 1: {

                AudioPlayer.runDeferred((AudioPlayer) target);
                break;
            }
            case 2: {

                Container.runDeferred((Container) target);
                break;
            }
            default: {

                ((WebView) target).stopLoading();
                break;
            }
        }
    }
}

/*
 * Handles single-tap-up gestures for one of three view types, chosen by caseId, and always returns
 * true so the tap counts as consumed. The stored ViewGroup is cast to the type each case expects,
 * so caseId and the view's real type must agree.
 */
package com.smaato.sdk.richmedia.widget;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StubOnGestureListener;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.VideoTapConsumer;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class TapGestureListener extends StubOnGestureListener {
    public final int caseId;
    public final ViewGroup viewGroup;

    public TapGestureListener(ViewGroup viewGroup, int i) {
        this.caseId = i;
        this.viewGroup = viewGroup;
    }

    @Override // com.smaato.sdk.core.util.StubOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (this.caseId) {
            case 0:
                ((RichMediaWebView) this.viewGroup).clicked = true;
                return true;
            case 1:
                // Passes the tap event to the player's presenter, wrapped in a VideoTapConsumer,
                // through Objects.onNotNull.
                Objects.onNotNull(((VideoPlayerView) this.viewGroup).videoPlayerPresenter, new VideoTapConsumer(motionEvent, 5));
                return true;
            default:
                // Any caseId other than 0 or 1 treats the view as a VastElementView, and the click
                // flag is set before clickWithDelay runs.
                VastElementView vastElementView = (VastElementView) this.viewGroup;
                vastElementView.webViewClicked = true;
                vastElementView.clickWithDelay();
                return true;
        }
    }
}

/*
 * Applies one stored string to whatever object the Consumer receives, and the caseId given at
 * construction picks the target type and the call. Cases 0 to 2 call listener or callback methods
 * directly. Cases 3 to 8, 11 to 13 and 15 to 17 pass the string and the object to static helpers
 * in other classes. Cases 9 and 10 forward the string to a nested Consumer. Case 14 logs it as a
 * loading error. Any other id treats the object as a TextView. The cast in each case must match
 * the object that is actually passed, or accept throws ClassCastException.
 */
package com.smaato.sdk.richmedia.widget;

import android.widget.TextView;

import browser.BrowserTarget;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class StringDispatchConsumer implements Consumer {
    public final int caseId;
    public final String value;

    public StringDispatchConsumer(String str, int i) {
        this.caseId = i;
        this.value = str;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.caseId) {
            case 0:
                String str = this.value;
                ((ResizeManager.Listener) obj).onResizeFailed(str);
                return;
            case 1:
                ((RichMediaWebView.Callback) obj).onUrlClicked(this.value);
                return;
            case 2:
                ((RichMediaWebView.Callback) obj).onAdViolation("AUTO_REDIRECT", this.value);
                return;
            case 3:
                MraidJsMethods.invokeWithString(this.value, (BiConsumer) obj);
                return;
            case 4:
                MraidJsMethods.notifyWithString(this.value, (BiConsumer) obj);
                return;
            case 5:
                MraidJsMethods.dispatchWithString(this.value, (BiConsumer) obj);
                return;
            case 6:
                MraidInteractor.invokeCallback(this.value, (MraidInteractor.Callback) obj);
                return;
            case 7:
                MraidInteractor.notifyCallback(this.value, (MraidInteractor.Callback) obj);
                return;
            case 8:
                MraidInteractor.forwardToCallback(this.value, (MraidInteractor.Callback) obj);
                return;
            // Cases 9 and 10 run identical code, forwarding the raw string unchanged.
            case 9:
                ((Consumer) obj).accept(this.value);
                return;
            case 10:
                ((Consumer) obj).accept(this.value);
                return;
            case 11:
                VastElementPresenterImpl.notifyListener(this.value, (VastElementPresenter.Listener) obj);
                return;
            case 12:
                VastElementView.passToPresenter(this.value, (VastElementPresenter) obj);
                return;
            case 13:
                VastElementView.forwardToPresenter(this.value, (VastElementPresenter) obj);
                return;
            case 14:
                ((VastElementPresenter) obj).logError(new VastElementLoadingException(this.value));
                return;
            case 15:
                BaseWebViewClient.notifyCallback(this.value, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 16:
                BaseWebViewClient.forwardToCallback(this.value, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 17:
                SmaatoSdkBrowserActivity.applyToBrowserTarget(this.value, (BrowserTarget) obj);
                return;
            // Every caseId outside 0 to 17, including negative values, lands here, so the object
            // must be a TextView.
            default:
                SmaatoSdkBrowserActivity.applyToTextView(this.value, (TextView) obj);
                return;
        }
    }
}

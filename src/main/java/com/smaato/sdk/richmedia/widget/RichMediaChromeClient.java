/*
 * Acts as the WebChromeClient of a RichMediaWebView, blocking JavaScript dialogs and controlling
 * console logging. Each dialog callback (prompt, alert, before-unload, confirm) reports to the
 * view's callback with its own CallbackAction code. It then confirms the result itself and returns
 * true, so the WebView shows no dialog. Console messages go to the default handling only when the
 * view's htmlUtils reports that logging is enabled.
 */
package com.smaato.sdk.richmedia.widget;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.interstitial.view.CallbackAction;

public final class RichMediaChromeClient extends WebChromeClient {

    @NonNull
    public final RichMediaWebView view;

    public RichMediaChromeClient(@NonNull RichMediaWebView view) {
        this.view = view;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        final Bitmap bitmap = super.getDefaultVideoPoster();
        if (bitmap != null) {
            return bitmap;
        }
        // When the platform supplies no poster, this returns a blank 64x64 ARGB bitmap, so this
        // method never returns null.
        return Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the message as handled, so with logging off it is dropped; with
        // logging on, the superclass decides.
        return !view.htmlUtils.isLoggingEnabled() || super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final boolean onJsPrompt(final WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Objects.onNotNull(this.view.callback, new CallbackAction(9));
        // Confirming here releases the waiting script, and returning true tells the WebView not to
        // show its own prompt.
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsAlert(final WebView view, String url, String message, JsResult result) {
        Objects.onNotNull(this.view.callback, new CallbackAction(11));
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(final WebView view, String url, String message, JsResult result) {
        Objects.onNotNull(this.view.callback, new CallbackAction(12));
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsConfirm(final WebView view, String url, String message, JsResult result) {
        Objects.onNotNull(this.view.callback, new CallbackAction(10));
        result.confirm();
        return true;
    }
}

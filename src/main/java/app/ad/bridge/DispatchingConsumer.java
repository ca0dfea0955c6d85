/*
 * Routes one accepted argument, together with two values captured at construction, to a handler
 * picked by the integer kind, so one class can serve as many different callbacks. Each branch
 * casts arg, receiver and payload to the types that branch expects and then either forwards them
 * to a static method of another class or does the work inline. Examples of inline work are
 * resizing, orientation, cancelling a scheduled callback and browser redirects. The kind and both
 * captured values are final, so one instance always runs the same branch on the same captured
 * objects.
 */
package app.ad.bridge;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.iab.omid.library.smaato.adsession.media.MediaEvents;
import com.smaato.sdk.banner.view.BannerViewDelegate;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.OMVideoViewabilityTracker;
import com.smaato.sdk.core.openmeasurement.VideoProps;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExpandProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.v_2;
import com.smaato.sdk.video.ad.VerificationResourceMapper;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.ArrayXmlClassParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.VastBeaconParser;
import com.smaato.sdk.video.vast.parser.VerificationParser;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

import mraid.RichMediaContext;
import scheduling.PendingCallback;
import browser.BrowserComponents;
import browser.BrowserModel;
import browser.BrowserPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DispatchingConsumer implements Consumer {
    /**
     * Second captured value; its type depends on kind, such as a Throwable, a String URL, an
     * Intent or a Rect.
     */
    public final Object payload;
    /**
     * First captured value; in most branches it is the object the work is done on, but its type
     * also varies by kind.
     */
    public final Object receiver;
    /**
     * Selects the switch branch in accept; values 0 to 25 have their own case and every other
     * value goes to the default browser-URL branch.
     */
    public final int kind;

    /**
     * Nothing is checked here, so a kind paired with receiver or payload objects of the wrong type
     * fails only later, with a ClassCastException in accept.
     */
    public DispatchingConsumer(int kind, Object receiver, Object payload) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void accept(Object arg) {
        Object captured = this.payload;
        Object capturedReceiver = this.receiver;

        switch (this.kind) {
            case 0:
                // Kind 0 expects arg to be an EventListener, receiver the notifications object and
                // payload the Throwable to report.
                RewardedAdEventListenerNotifications.f((EventListener) arg, (RewardedAdEventListenerNotifications) capturedReceiver, (Throwable) captured);
                return;
            case 1:
                BannerView banner = (BannerView) arg;
                BannerViewDelegate.e((BannerViewDelegate) capturedReceiver, (AdContentView) captured, banner);
                return;
            case 2:
                Boolean isMraid = (Boolean) arg;
                BannerViewModel.l((BannerViewModel) capturedReceiver, (Consumer) captured, isMraid);
                return;
            case 3:
                BannerView banner2 = (BannerView) arg;
                BannerViewModel.i((BannerViewModel) capturedReceiver, (BannerError) captured, banner2);
                return;
            case 4:
                AdContentView contentView = (AdContentView) captured;
                Boolean flag = (Boolean) arg;
                SmaatoSdkViewDelegate.a((SmaatoSdkViewDelegate) capturedReceiver, contentView, flag);
                return;
            case 5:
                Boolean val5 = (Boolean) arg;
                SmaatoSdkViewModel.e((SmaatoSdkViewModel) capturedReceiver, (Consumer) captured, val5);
                return;
            case 6:
                MediaEvents events = (MediaEvents) arg;
                OMVideoViewabilityTracker.b((OMVideoViewabilityTracker) capturedReceiver, (VideoProps) captured, events);
                return;
            case 7:
                ((com.smaato.sdk.interstitial.EventListener) arg).onAdError((InterstitialAd) capturedReceiver, (InterstitialError) captured);
                return;
            case 8:
                InterstitialCsmBaseDelegate delegate8 = (InterstitialCsmBaseDelegate) arg;
                InterstitialCsmAdLoader.a((InterstitialCsmAdLoader) capturedReceiver, (Network) captured, delegate8);
                return;
            case 9:
                InterstitialCsmBaseDelegate delegate9 = (InterstitialCsmBaseDelegate) arg;
                RewardedCsmAdLoader.c((RewardedCsmAdLoader) capturedReceiver, (Network) captured, delegate9);
                return;
            case 10:
                RichMediaWebView webView10 = (RichMediaWebView) captured;
                ResizeParams params10 = (ResizeParams) arg;
                RichMediaAdContentView.b((RichMediaAdContentView) capturedReceiver, webView10, params10);
                return;
            case 11:
                RichMediaWebView.Callback callback11 = (RichMediaWebView.Callback) arg;
                // The click flag is read from the receiver's field a at call time, then passed
                // with the payload string to the callback given as arg.
                boolean clicked11 = ((v_2) capturedReceiver).a.clicked;
                callback11.handleMraidUrl((String) captured, clicked11);
                return;
            case 12:
                Verification verification12 = (Verification) captured;
                JavaScriptResource jsResource12 = (JavaScriptResource) arg;
                // Here receiver is a HashMap, not an SDK object, and payload is the Verification
                // paired with the resource in arg.
                VerificationResourceMapper.a((HashMap) capturedReceiver, verification12, jsResource12);
                return;
            case 13:
                ArrayList parsers13 = (ArrayList) captured;
                Exception ex13 = (Exception) arg;
                ArrayXmlClassParser.a((ArrayXmlClassParser) capturedReceiver, parsers13, ex13);
                return;
            case 14:
                Exception ex14 = (Exception) captured;
                Consumer consumer14 = (Consumer) arg;
                // Unlike most kinds, receiver here is a String and arg is the consumer that the
                // payload exception is passed to.
                RegistryXmlParser.d((String) capturedReceiver, ex14, consumer14);
                return;
            case 15:
                ArrayList parsers15 = (ArrayList) captured;
                Exception ex15 = (Exception) arg;
                VastBeaconParser.a((VastBeaconParser) capturedReceiver, parsers15, ex15);
                return;
            case 16:
                Verification.Builder builder16 = (Verification.Builder) capturedReceiver;
                // Kinds 16 and 17 share the ParseResult arg but differ in receiver: a Verification
                // builder here, a List in kind 17.
                VerificationParser.b(builder16, (List) captured, (ParseResult) arg);
                return;
            case 17:
                VerificationParser.g((List) capturedReceiver, (List) captured, (ParseResult) arg);
                return;
            case 18:
                PlayerState state18 = (PlayerState) captured;
                List list18 = (List) arg;
                VastEventTracker.a((VastEventTracker) capturedReceiver, state18, list18);
                return;
            case 19:
                RichMediaAdContentView view19 = (RichMediaAdContentView) arg;
                ((RichMediaContext) capturedReceiver).mediaContext.orientationManager
                        .applyOrientationProperties(view19.getContext(), (MraidOrientationProperties) captured);
                return;
            case 20:
                Rect viewportRect20 = (Rect) captured;
                Rect contentRect20 = (Rect) capturedReceiver;
                Consumer consumer20 = (Consumer) arg;
                // The order is reversed from the fields: receiver becomes the first ResizeParams
                // argument and payload the second. For example, a kind 20 instance with receiver A
                // and payload B produces new ResizeParams(A, B).
                consumer20.accept(new ResizeParams(contentRect20, viewportRect20));
                return;
            case 21:
                BiConsumer consumer21 = (BiConsumer) arg;
                // Expand properties are fetched when accept runs, not at construction, so the
                // consumer gets whatever values the receiver's MRAID properties hold at that
                // moment.
                MraidExpandProperties expandProps21 = ((RichMediaContext) capturedReceiver).mediaContext.mraidJsProperties.getExpandProperties();
                consumer21.accept((String) captured, expandProps21);
                return;
            case 22:
                Runnable callback22 = (Runnable) arg;
                PendingCallback pendingCallback22 = (PendingCallback) capturedReceiver;
                Handler handler22 = (Handler) captured;
                // The Runnable in arg is removed from the captured Handler, and then the pending
                // slot is set to null so the receiver no longer refers to a scheduled callback.
                handler22.removeCallbacks(callback22);
                pendingCallback22.scheduled = null;
                return;
            case 23:
                VastElementException exception23 = (VastElementException) captured;
                VastElementPresenter.Listener listener23 = (VastElementPresenter.Listener) arg;
                VastElementPresenterImpl.a((VastElementPresenterImpl) capturedReceiver, exception23, listener23);
                return;
            case 24:
                BaseWebViewClient.WebViewClientCallback callback24 = (BaseWebViewClient.WebViewClientCallback) arg;
                BaseWebViewClient.b((WebResourceError) capturedReceiver, (WebResourceRequest) captured, callback24);
                return;
            case 25:
                BrowserView browserView25 = (BrowserView) arg;
                Logger logger25 = ((BrowserPresenter) capturedReceiver).components.logger;
                LogDomain domain25 = LogDomain.BROWSER;
                Intent intentToUse25 = (Intent) captured;
                // The intent is logged before the redirect, so the log entry exists even if the
                // view's redirect fails.
                logger25.debug(domain25, "Redirecting to the external app: %s", intentToUse25.toString());
                browserView25.redirectToExternalApp(intentToUse25);
                return;
            // Reached by kind 26 and by any kind without its own case, so such an instance needs a
            // BrowserPresenter receiver and a String payload.
            default:
                BrowserView browserView26 = (BrowserView) arg;
                BrowserComponents components26 = ((BrowserPresenter) capturedReceiver).components;
                Logger logger26 = components26.logger;
                LogDomain domain26 = LogDomain.BROWSER;
                String url26 = (String) captured;
                logger26.debug(domain26, "Redirecting to other url: %s", url26);
                BrowserModel model26 = components26.model;
                // The URL check comes before model.url is written, so a failed check leaves the
                // model unchanged.
                Objects.requireNonNull(url26, "Parameter url cannot be null for BrowserModel::load");
                model26.url = url26;
                // model.url is already assigned before the webView is checked, so it holds the new
                // URL even when that check stops the load.
                Objects.requireNonNull(model26.webView).loadUrl(url26);
                return;
        }
    }
}

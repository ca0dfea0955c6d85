/*
 * Builds and hosts the WebView companion card shown after an ad. The static createEndCard picks a
 * subclass from the JSON config, and each subclass supplies its page through createMarkup.
 * createView loads that page into a single SafeWebView, which getView hands out. Creative-view
 * beacons from the config fire once, when the view first attaches to a window. Any navigation
 * inside the page is reported as a click, and close destroys the view so that createView can build
 * a fresh one.
 */
package com.calsavex.ads.ads.companion;

import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.components.SafeWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EndCard {

    private final List<String> creativeViewBeacons = new ArrayList<>();
    private SafeWebView webView;
    private final int width;
    private final int height;
    protected String clickTrackingUrl;
    private EndcardClickListener clickListener;

    public EndCard(JSONObject config) {
        // Width and height are 0 when the keys are absent; they are only reported by the getters
        // and are not applied to the view, which fills its parent.
        width = config.optInt("width", 0);
        height = config.optInt("height", 0);

        JSONArray creativeViewBeaconsArray = config.optJSONArray("creativeViewBeacons");
        if (creativeViewBeaconsArray != null && creativeViewBeaconsArray.length() > 0) {
            // If reading an entry throws, the loop stops silently and the entries added before it
            // are kept.
            try {
                int i;
                for (i = 0; i < creativeViewBeaconsArray.length(); i++) {
                    creativeViewBeacons.add(creativeViewBeaconsArray.getString(i));
                }
            } catch (Exception e) {
            }
        }
    }

    public static EndCard createEndCard(JSONObject config) {
        if (config == null) return null;

        // optString gives an empty string for missing keys, so absent resources simply fail the
        // checks below.
        String staticUrl = config.optString("StaticResource");
        String htmlRes = config.optString("HTMLResource");
        String iFrameRes = config.optString("IFrameResource");

        // The order sets priority: a static resource starting with "https" wins over HTML, and
        // HTML wins over an iframe; a config matching none of these yields null, as does a null
        // config.
        if (staticUrl.startsWith("https")) {
            return new StaticEndCard(config);
        }

        if (!htmlRes.isEmpty()) {
            return new HtmlEndCard(config);
        }

        if (!iFrameRes.isEmpty()) {
            return new IFrameEndCard(config);
        }

        return null;
    }

    public void close() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public abstract String createMarkup();

    public void createView() {
        // Repeated calls keep the existing view, so the markup and the beacon listener are set up
        // only once per view.
        if (webView != null) return;

        webView = new SafeWebView(Controller.getInstance().getContext());
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setPadding(0, 0, 0, 0);
        webView.setWebViewClient(new EndCardWebViewClient());

        // createMarkup is called here, so subclasses must have their fields ready before they call
        // createView.
        webView.loadDataWithBaseURL("https://appsrv.adserver.example/srv", createMarkup(), "text/html", "utf-8", null);
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                for (String trackingUrl: creativeViewBeacons) {
                    AdUnit.callBeacon(trackingUrl);
                }

                // Removing the listener after the first attach keeps the beacons from firing again
                // when the view is detached and reattached.
                v.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });

        ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        webView.setLayoutParams(webViewParams);
    }

    public int getHeight() {
        return height;
    }

    public View getView() {
        return webView;
    }

    public int getWidth() {
        return width;
    }

    public void setEndcardClickListener(EndcardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private class EndCardWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlClick(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlClick(view, url);
        }

        private boolean handleUrlClick(WebView view, String url) {
            // Every navigation the page attempts counts as a click: the tracking beacon fires and
            // the listener gets the target URL. Returning true stops the WebView from loading that
            // URL itself.
            AdUnit.callBeacon(clickTrackingUrl);
            if (clickListener != null)
                clickListener.onClicked(url);
            return true;
        }

        // Pages with certificate errors are not loaded
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    public interface EndcardClickListener {
        void onClicked(String url);
    }
}

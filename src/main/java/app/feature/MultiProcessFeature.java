/*
 * Reports multi-process WebView support only when the base check passes, the androidx
 * MULTI_PROCESS feature is present and the WebView statics report multi-process mode enabled.
 */
package app.feature;

import webmessage.WebViewPackages;

public final class MultiProcessFeature extends FlaggedFeature {
    public MultiProcessFeature(String name, String featureName, int version) {
        super(name, featureName, version);
    }

    @Override
    public final boolean isRuntimeSupported() {
        if (!super.isRuntimeSupported()) {
            return false;
        }
        if (androidx.webkit.WebViewFeature.isFeatureSupported("MULTI_PROCESS")) {
            int initState = WebViewPackages.state;
            // Throws rather than returning false when the statics feature is missing.
            if (!WebFeatures.MULTI_PROCESS_STATICS.isRuntimeSupported()) {
                throw WebFeatures.unsupportedFeature();
            }
            return GlueHolder.factory.getStatics().isMultiProcessEnabled();
        }
        return false;
    }
}

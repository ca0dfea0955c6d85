/*
 * Decides whether WebView algorithmic darkening can be used. The framework API needs Android 13
 * (TIRAMISU) or later. Runtime support first needs the base check, is then granted outright on
 * Android 10 (Q) and up, and otherwise depends on the installed WebView package reporting a major
 * version of at least 105.
 */
package app.feature;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webmessage.WebViewPackages;

public final class AlgorithmicDarkeningFeature extends WebFeature {
    /**
     * Matches only the digits at the very start of a version name, so "105.0.5195.79" yields 105.
     */
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public final boolean isFrameworkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    @Override
    public final boolean isRuntimeSupported() {
        if (!super.isRuntimeSupported()) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            return true;
        }
        int initState = WebViewPackages.state;
        PackageInfo webViewPackageInfo;
        // Android 8 (O) and later look up the current WebView package directly. Older releases
        // fall back to reflection, where any failure leaves the info null.
        if (sdkInt >= Build.VERSION_CODES.O) {
            webViewPackageInfo = WebViewPackageLookup.current();
        } else {
            webViewPackageInfo = null;
            try {
                webViewPackageInfo = WebViewPackages.loadByReflection();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // Without package info the feature counts as unsupported.
            }
        }
        if (webViewPackageInfo == null) {
            return false;
        }
        Matcher matcher = this.versionPattern.matcher(webViewPackageInfo.versionName);
        // A version name without leading digits finds no match and counts as unsupported.
        if (matcher.find()) {
            return Integer.parseInt(webViewPackageInfo.versionName.substring(matcher.start(), matcher.end())) >= 105;
        }
        return false;
    }
}

package app.sidemenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syledor.tapatalkpro.ics.slidingMenu.WebActivity;
import com.syledor.tapatalkpro.net.CloudFlareWebActivity;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Mode selects the host type: 0 is WebViewFragment, 1 is WebActivity, and any other value is
 * CloudFlareWebActivity. A host of the wrong type throws ClassCastException on the first callback.
 */
public final class WebClientHandler extends WebViewClient {
    public final int mode;
    public final Object host;

    public WebClientHandler(Object obj, int i) {
        this.mode = i;
        this.host = obj;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.mode) {
            case 0:
                super.onPageFinished(view, url);
                ((WebViewFragment) this.host).loadingView.setVisibility(View.GONE);
                return;
            case 1:
                super.onPageFinished(view, url);
                WebActivity that = (WebActivity) this.host;
                that.loadingView.setVisibility(View.GONE);
                // Network images are re-enabled only while initialized is set, and the flag is
                // cleared so this runs once per setting.
                if (that.initialized) {
                    that.webView.getSettings().setBlockNetworkImage(false);
                    that.initialized = false;
                    return;
                }
                return;
            default:
                super.onPageFinished(view, url);
                ((CloudFlareWebActivity) this.host).loadingView.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (this.mode) {
            case 2:
                L.i("devlog", "error code:" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        switch (this.mode) {
            // Mode 2 never calls super here; each loaded resource is checked for cookies instead.
            case 2:
                try {
                    URI uri = URI.create(url);
                    String query = uri.getQuery();
                    String cookies = CookieManager.getInstance().getCookie(url);
                    boolean empty = StringUtil.isEmpty(query);
                    CloudFlareWebActivity that = (CloudFlareWebActivity) this.host;
                    // Cookies are collected when the URL has no query, or, during forum login,
                    // when the URL contains the configured login endpoint or the cookies contain
                    // the configured cookie endpoint. Empty endpoints never match.
                    if (empty
                        || (that.loginForum && !StringUtil.isEmpty(that.forumStatus.getConfig().getLoginWebviewUrlEndpoint()) && uri.toString().contains(that.forumStatus.getConfig().getLoginWebviewUrlEndpoint()))
                        || (that.loginForum && !StringUtil.isEmpty(that.forumStatus.getConfig().getLoginWebviewCookieEndpoint()) && !StringUtil.isEmpty(cookies) && cookies.contains(that.forumStatus.getConfig().getLoginWebviewCookieEndpoint()))) {
                        if (!StringUtil.isEmpty(cookies)) {
                            String[] cookieParms = cookies.split(";");
                            L.d("devlog", "Cookie count:" + cookieParms.length);
                            WebSettings webSettings = view.getSettings();
                            L.d("devlog", webSettings.getUserAgentString());
                            // With two or fewer cookie pairs nothing is sent, and a later resource
                            // load is checked again.
                            if (cookieParms.length > 2) {
                                HashMap<String, String> keypairs = new HashMap<>();
                                for (int i = 0; i < cookieParms.length; ++i) {
                                    // Pairs without exactly one '=' are dropped. The space left
                                    // by splitting on ';' is trimmed, so "a=1; b=2" yields keys
                                    // "a" and "b".
                                    String[] keys = cookieParms[i].trim().split("=");
                                    if (keys.length == 2) {
                                        keypairs.put(keys[0], keys[1]);
                                    }
                                }
                                // While a login is in progress, later resources send no further
                                // login or result.
                                if (!that.loginInProgress) {
                                    if (that.loginForum) {
                                        that.forumStatus.cookies = keypairs;
                                        that.fakeLogin();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("cookies", keypairs);
                                        intent.putExtra("useragent", webSettings.getUserAgentString());
                                        // The caller receives the cookie map and the user agent this
                                        // view used.
                                        that.setResult(Activity.RESULT_OK, intent);
                                        that.finish();
                                    }
                                }
                            }
                        }
                        return;
                    } else {
                        return;
                    }
                } catch (Exception exception) {
                    // Any exception, such as URI.create rejecting the URL, skips this resource and
                    // does not call super.
                    return;
                }
            default:
                super.onLoadResource(view, url);
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.mode) {
            case 0:
                // Every "mailto:" is removed. If what remains is a single address, a send chooser
                // opens and the load is consumed. Otherwise the stripped URL is loaded here and
                // false is returned.
                url = url.replace("mailto:", "");
                Pattern localPattern = Pattern.compile("^\\s*\\w+(?:\\.?[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
                boolean mailto;
                if (localPattern.matcher(url).matches()) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { url });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    ((WebViewFragment) this.host).startActivity(Intent.createChooser(emailIntent, ""));
                    mailto = true;
                } else {
                    view.loadUrl(url);
                    mailto = false;
                }
                return mailto;
            case 1:
                // Mode 1 always returns true. Mailto links open a send intent with no address;
                // other links load in this view and show the loading view again.
                boolean startsWithMailto = url.startsWith("mailto:");
                WebActivity activity = (WebActivity) this.host;
                if (startsWithMailto) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("plain/text");
                    activity.startActivity(sendIntent);
                } else {
                    view.loadUrl(url);
                    activity.loadingView.setVisibility(View.VISIBLE);
                }
                return true;
            default:
                // Other modes reapply the host's user agent before each navigation.
                view.getSettings().setUserAgentString(((CloudFlareWebActivity) this.host).userAgent);
                view.loadUrl(url);
                return false;
        }
    }
}

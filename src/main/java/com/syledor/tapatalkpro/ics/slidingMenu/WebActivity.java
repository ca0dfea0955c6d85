/*
 * Shows a web page in a WebView under a toolbar. onCreate reads a title, URL, optional cookie map
 * and push flag from the launching intent, sets those cookies for the URL, then loads it. The back
 * key and the toolbar home button both step back through the page history and close the screen
 * once there is none. Closing reports RESULT_OK, and each resume with the push flag set writes it
 * to shared preferences and starts a tracker session.
 */
package com.syledor.tapatalkpro.ics.slidingMenu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.AppUtils;

import app.download.ThemeUtils;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseActivity;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;
import app.sidemenu.WebClientHandler;

public class WebActivity extends BaseActivity {

    /**
     * Stays null unless the intent carries a "url" extra.
     */
    public String url = null;
    public String title;
    public WebView webView;
    public View loadingView;
    public boolean initialized = false;
    /**
     * Starts empty so the cookie loop has a map even when the intent carries none; replaced by the
     * intent's map when present.
     */
    private HashMap<String, String> cookie = new HashMap<>();
    public boolean editProfileFromPush = false;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.webview);
        loadingView = findViewById(ViewIds.loading);
        loadingView.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setToolbar(toolbar);
        prefs = Prefs.get(this);
        
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        if (getIntent().hasExtra("edit_profile_from_push")) {
            editProfileFromPush = getIntent().getBooleanExtra("edit_profile_from_push", false);
        }

        if (getIntent().hasExtra("cookie")) {
            // Unchecked cast: the extra must be a serialized HashMap of cookie names to values.
            cookie = (HashMap<String, String>) getIntent().getSerializableExtra("cookie");
        }

        ActionBar ab = getSupportActionBar();
        ab.setTitle(title);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        invalidateOptionsMenu();
        webView = (WebView) findViewById(ViewIds.webView);

        if (!AppUtils.isLightTheme(WebActivity.this)) {
        	webView.setBackgroundResource(R.color.dark_bg_color);
        }
        initialized = true;
        webView.setWebViewClient(new WebClientHandler(WebActivity.this, 1));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cookies go into the shared CookieManager before loadUrl, so the first request already
        // carries them. Each entry becomes a "name=value" string; for example {sid: abc} sets
        // "sid=abc" for the URL.
        if (cookie != null && url != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (Map.Entry<String, String> entry : cookie.entrySet()) {
                cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
            }
        }
        webView.loadUrl(url);
    }

    /**
     * Every close through finish, from the back key or the home button, returns RESULT_OK to the
     * caller.
     */
    @Override
    public final void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key-down, back moves one page back in the WebView history if it can and otherwise
        // closes. The event is consumed either way, and other keys get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack())
                    	webView.goBack();
                    else
                    	finish();
                    return true;
            } 
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button does what the back key does, and the item is then still passed
        // on to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}

		}
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // This runs on every resume, not just the first, so the preference writes and the tracker
        // call repeat each time the screen returns while the flag is set. commit writes
        // synchronously.
        if (editProfileFromPush) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("edit_profile_from_push", editProfileFromPush);
            editor.putBoolean(Prefs.NEED_CREATEPEDITPROFILEPUSH, false);
            editor.commit();
            MelvodexTracker.getInstance().saveStartSession("Push_LocNotification", MelvodexTracker.TrackerType.ALL);
        }
    }

    
}

/*
 * Shows a forum page in a WebView, then collects the page's cookies when the user taps Done.
 * onCreate reads the intent extras and fetches the forum and its status on an IO thread, and a
 * CloudFlareForumSubscriber gets the result on the main thread. setupWebView loads either the
 * login url or the plain url, depending on loginForum. The Done item appears only while
 * forumStatus is set. Tapping it either stores the cookies on forumStatus and runs fakeLogin, or
 * returns the cookies and user agent to the caller and finishes. onStop wipes every cookie and the
 * web cache.
 */
package com.syledor.tapatalkpro.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.UserAgent;

import java.net.URI;
import java.util.HashMap;

import app.base.BaseForumActivity;


import app.inbox.CloudFlareForumSubscriber;
import app.inbox.CloudFlareLoginCallback;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import app.sidemenu.WebClientHandler;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudFlareWebActivity extends BaseForumActivity {
    public ForumStatus forumStatus;
    public WebView webView;
    /**
     * This stays null unless the "url" extra is given, but Done parses it with URI.create.
     */
    public String url = null;
    public boolean loginForum = false;
    /**
     * While this is true, tapping Done after cookies are collected returns at once without
     * starting another login or finishing.
     */
    public boolean loginInProgress = false;
    public String loginForumUrl;
    public String userAgent;
    public ProgressDialogUtil progressDialog;

    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.webview);
        loadingView = findViewById(ViewIds.loading);
        loadingView.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setToolbar(toolbar);
        if (getIntent().hasExtra("title")) {
            getIntent().getStringExtra("title");
        }

        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        if (getIntent().hasExtra("login_forum_url")) {
            loginForumUrl = getIntent().getStringExtra("login_forum_url");
        }

        loginForum = getIntent().getBooleanExtra("login_forum", false);
        int id = getIntent().getIntExtra("melvodex_forum_id", 0);
        // The status is looked up at once, so the Done item can be shown before the asynchronous
        // fetch below has finished.
        forumStatus = ForumStatusFactory.getInstance().getForumStatus(id);
        ActionBar ab = this.getSupportActionBar();
        ab.setTitle(this.getString(com.melvodex.localization.R.string.loading));
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        // This rebuilds the menu, so onPrepareOptionsMenu can add Done now that forumStatus may be
        // set.
        this.invalidateOptionsMenu();
        // The fetch runs on an IO thread, and its result comes back on the main thread.
        // bindToLifecycle stops delivery once the activity's lifecycle ends.
        this.rxFetchForum(id)
                .flatMap(forum -> ForumStatusFactory.getInstance().getForumStatusWithOutRetry(this, (MelvodexForum) forum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new CloudFlareForumSubscriber(this, id));
    }

    /**
     * The user agent is built from activity.forumStatus, so this should run after that status is
     * known. Until it runs, webView is null, and onKeyDown checks for that.
     */
    public static void setupWebView(CloudFlareWebActivity activity) {
        activity.userAgent = UserAgent.getUserAgentStr(activity, activity.forumStatus);
        activity.webView = (WebView) activity.findViewById(ViewIds.webView);
        if (!AppUtils.isLightTheme(activity)) {
            activity.webView.setBackgroundResource(R.color.dark_bg_color);
        }

        activity.webView.getSettings().setUserAgentString(activity.userAgent);
        activity.webView.setWebViewClient(new WebClientHandler(activity, 2));

        WebSettings webSettings = activity.webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用js代码
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUserAgentString(UserAgent.getUserAgentStr(activity, activity.forumStatus));
        // In login mode the login page is loaded; otherwise the page from url is loaded.
        if (activity.loginForum) {
            activity.webView.loadUrl(activity.loginForumUrl);
        } else {
            activity.webView.loadUrl(activity.url);
        }
    }

    /**
     * The progress dialog is created once and reused on later calls. It is shown before the login
     * starts, and the outcome goes to CloudFlareLoginCallback.
     */
    public final void fakeLogin() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialogUtil(this, com.melvodex.localization.R.string.tapatalkid_progressbar);
        }

        this.progressDialog.showProgressDialog();
        (new ForumLoginOrSignAction(this, forumStatus)).fakeLoginForum(new CloudFlareLoginCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key press, go back in the page history first.
        // Close only when there is no history left.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // A null webView means setupWebView has not run yet, so back just closes the activity.
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item id 0 is the Done entry added in onPrepareOptionsMenu.
            case 0:
                // A url with a query string skips the cookie capture, and the tap then falls
                // through to the default handling.
                if (!StringUtil.isEmpty(URI.create(this.url).getQuery())) {
                    break;
                }

                // The cookies come back as one string of "name=value" pairs separated by
                // semicolons.
                String CookieStr = CookieManager.getInstance().getCookie(this.url);
                if (!StringUtil.isEmpty(CookieStr)) {
                    String[] cookie = CookieStr.split(";");
                    L.d("kwalker", "Number of cookies:" + cookie.length);
                    WebSettings webSettings = this.webView.getSettings();
                    L.d("kwalker", webSettings.getUserAgentString());
                    // Nothing happens unless there are more than two cookies. For example, "a=1;
                    // b=2; c=3" splits into 3 pieces and goes on, while "a=1; b=2" stops here.
                    if (cookie.length > 2) {
                        HashMap<String, String> cookie_map = new HashMap<>();

                        for (int i = 0; i < cookie.length; ++i) {
                            // Each piece is trimmed and split on '='. A value that contains '='
                            // gives more than two parts, and an empty value gives one part, so
                            // both are dropped. When a name repeats, the later value replaces the
                            // earlier one.
                            String[] cookie_each = cookie[i].trim().split("=");
                            if (cookie_each.length == 2) {
                                cookie_map.put(cookie_each[0], cookie_each[1]);
                            }
                        }

                        if (this.loginInProgress) {
                            return true;
                        }

                        if (this.loginForum) {
                            forumStatus.cookies = cookie_map;
                            this.fakeLogin();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("cookies", cookie_map);
                            intent.putExtra("useragent", webSettings.getUserAgentString());
                            this.setResult(Activity.RESULT_OK, intent);
                            this.finish();
                        }
                    }
                }
                break;
            // This is the platform id of the action-bar home button.
            case 16908332:
                this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The group is cleared on each pass, so Done is never added twice.
        menu.removeGroup(0);
        if (forumStatus != null) {
            menu.add(0, 0, 3, this.getString(com.melvodex.localization.R.string.done)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            ForumColorManager.getInstance().updateMenuTextColor(this, 0);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * CookieManager is shared by the whole process, so this clears cookies for every WebView in
     * the app, not just this one. The page loses its session when the activity comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        CookieManager cm = null;
        // CookieSyncManager must exist before CookieManager is used on older platform versions.
        CookieSyncManager.createInstance(this);
        cm = CookieManager.getInstance();
        cm.removeAllCookie();
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
        }
    }
}

package app.sidemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.account.entry.BaseTabFragment;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * Shows url in a WebView with title on the action bar. Both fields must be set before
 * onActivityCreated runs.
 */
public class WebViewFragment
    extends BaseTabFragment {
    public WebView webView;
    public View loadingView;
    public String url;
    public String title = "";

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
        // Shown here and hidden again by WebClientHandler mode 0 when the page finishes.
        loadingView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebClientHandler(this, 0));
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // webView and loadingView stay null until this runs; onActivityCreated depends on them.
        View view = inflater.inflate(LayoutResources.webview_fragment, container, false);
        webView = (WebView)view.findViewById(ViewIds.webView);
        loadingView = view.findViewById(ViewIds.loading);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Item 1001 reloads through JavaScript, which is enabled when the page is loaded; the
        // event still passes to super.
        if (item.getItemId() == 1001) {
            webView.loadUrl("javascript:window.location.reload( true )");
        }
        return super.onOptionsItemSelected(item);
    }
}

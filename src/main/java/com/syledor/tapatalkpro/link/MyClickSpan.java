/*
 * On click, this URL span shows a cancelable loading dialog and runs LinkOpenPipeline for the
 * stored url on an io thread. The result is delivered on the main thread to a RedirectSubscriber,
 * which receives this span and the dialog. The subscription is bound to the activity's lifecycle.
 * The activity, url, pageText and linkColor fields are assigned after construction, and activity
 * must be set before any click. The span always draws underlined.
 */
package com.syledor.tapatalkpro.link;

import android.app.ProgressDialog;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.localization.R;

import app.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MyClickSpan extends URLSpan {
    public BaseActivity activity;
    public int linkColor;
    public String pageText;
    /**
     * onClick reads this field rather than the URL given to the constructor, so it must be
     * assigned separately.
     */
    public String url;

    public MyClickSpan(String url) {
        super(url);
    }

    @Override
    public final void onClick(View widget) {
        String urlString = this.url;
        final BaseActivity baseActivity = this.activity;
        ProgressDialog openDialog = ProgressDialogUtil.getProgressDialog(baseActivity, baseActivity.getResources().getString(R.string.loading), 0);
        openDialog.setCancelable(true);
        openDialog.setIndeterminate(true);
        openDialog.show();
        NumberUtil.parserInt(this.pageText);
        LinkOpenPipeline.create(baseActivity, urlString, null, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(baseActivity.bindToLifecycle()).subscribe(new RedirectSubscriber(this, openDialog));
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        int color = this.linkColor;
        // A color of 0 keeps the color already set by the superclass.
        if (color != 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(true);
    }
}

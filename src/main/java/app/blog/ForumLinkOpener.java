/*
 * Opens a URL tapped in a blog post. It first works out the post's own address from the adapter's
 * blog, using its title or else the CMS base URL. A tapped link that matches that address opens in
 * a plain web view. Any other link goes through a link-opening pipeline on an IO thread behind a
 * cancellable loading dialog.
 */
package app.blog;

import android.app.ProgressDialog;

import app.base.BaseActivity;
import app.feed.ActionSubscriber;
import text.UrlMovementMethod;
import ads2.PostBody;

import com.syledor.tapatalkpro.link.LinkOpenPipeline;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ForumLinkOpener extends UrlMovementMethod {
    public final BlogFeedAdapter owner;
    public final PostBody link;

    public ForumLinkOpener(BlogFeedAdapter adapter, PostBody linkSpecs) {

        this.owner = adapter;
        this.link = linkSpecs;
    }

    @Override
    public final void onUrlClick(String str) {
        // Stays null when the adapter has no blog, which sends every link down the pipeline.
        String title;
        BlogFeedAdapter blogFeedAdapter = this.owner;
        String linkUrl = this.link.content;
        PostBody blog = blogFeedAdapter.blog;
        BaseActivity baseActivity = blogFeedAdapter.context;
        if (blog == null) {
            title = null;
        } else {
            title = blog.title;
            if (StringUtil.isEmpty(title)) {
                // Without a stored URL, build the post URL from the CMS base URL
                String cmsUrl = blogFeedAdapter.forumStatus.getCmsUrl(baseActivity);
                // Adds a slash before the query key only when the base lacks one. For example, a
                // base ending in "/blog/" gives "/blog/?p=" and a base ending in "/blog" gives
                // "/blog/?p=". The blog's thumbUrl is then appended after that.
                title = net.pubnative.lite.sdk.AppHelpers.newBuilder(androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.joinTwo
                        (androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat
                                ("", cmsUrl), cmsUrl.endsWith("/") ? "?p=" : "/?p="))
                        .append(blogFeedAdapter.blog.thumbUrl).toString();
            }
        }
        // The match ignores case, and an empty computed address always counts as a different link.
        if (StringUtil.isEmpty(title) || !title.equalsIgnoreCase(linkUrl)) {
            ProgressDialog progressDialog = ProgressDialogUtil.getProgressDialog(baseActivity, baseActivity.getResources().getString(R.string.loading), 0);
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            NumberUtil.parserInt(blogFeedAdapter.forumStatus.getForumId());
            // Opening runs on an IO thread and results come back on the main thread. The
            // subscriber is handed the adapter and the dialog, and the subscription ends with the
            // activity lifecycle.
            LinkOpenPipeline.create(baseActivity, linkUrl, null, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(baseActivity.bindToLifecycle()).subscribe(new ActionSubscriber(18, blogFeedAdapter, progressDialog));
        } else {
            OpenWebViewUtil.openNormalWeb(baseActivity, linkUrl);
        }
    }
}

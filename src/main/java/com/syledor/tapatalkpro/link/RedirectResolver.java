/*
 * Decides how a parsed link reaches its forum and emits a RedirectBean for it. call takes one of
 * four paths: a server redirect lookup when the bean needs a redirect, a forum lookup by id, a
 * forum lookup by site host, or an immediate emit when none of these applies. The lookups finish
 * asynchronously through callbacks, and the two forum lookups end in ForumResultHandler. The
 * activity comes from the shared LinkOpenPipeline.
 */
package com.syledor.tapatalkpro.link;

import android.app.Activity;
import android.content.Context;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumListAction;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;

import java.net.URI;
import java.util.ArrayList;

import content.ContentLoadState;
import rx.Observable;
import rx.Subscriber;

public final class RedirectResolver implements Observable.OnSubscribe {

    public final LinkOpenPipeline pipeline;
    public final LinkOpenModeBean openModeBean;

    public RedirectResolver(LinkOpenPipeline pipeline, LinkOpenModeBean openModeBean) {
        this.pipeline = pipeline;
        this.openModeBean = openModeBean;
    }

    @Override
    public final void call(Object o) {
        Subscriber s = (Subscriber)o;
        Activity activity = pipeline.activity;
        LinkParams params = new LinkParams();
        params.context = activity.getApplicationContext();
        TkAccountManager.getInstance();
        LinkOpenModeBean mb = openModeBean;

        // Here forumId holds the open link url, which is sent with the target forum id to the
        // redirect endpoint. The reply comes back through RedirectCallBack, which gets the loader
        // wrapping this resolver and the subscriber.
        if (mb.isNeedRedirect()) {
            String forumId = mb.getOpenLinkUrl();
            // A missing forum id becomes 0. The assignment inside the call below also stores it on
            // params.
            int targetForumId = mb.getMelvodexForumId() != null
                    ? NumberUtil.parserInt(mb.getMelvodexForumId()) : 0;

            ContentLoadState loader = new ContentLoadState(21, this, s);
            new MelvodexAjaxAction(params.context)
                    .getJsonObjectAction(DirectoryUrlUtil
                            .getRedirectUrl(params.context, forumId, params.forumId = targetForumId),
                            new RedirectCallBack(params, loader));
        } else
            if (!StringUtil.isEmpty(mb.getMelvodexForumId())) {
                RedirectBean redirectBean = new RedirectBean();
                activity.getApplicationContext();
                String forumId = mb.getMelvodexForumId();
                ForumResultHandler handler = new ForumResultHandler(this, redirectBean, s,0);
                ArrayList<String> forumIds = com.facebook.CommonUtil.listOf(forumId);
                // A forum the account manager already holds resolves at once. Otherwise the forum
                // list is fetched by id, and FirstForumListCallback hands the result to the
                // handler.
                MelvodexForum melvodexForum = TkAccountManager.getInstance().getAccountById(forumId);
                if (melvodexForum != null) {
                    handler.onForumResolved(melvodexForum);
                } else {
                    new GetMelvodexForumListAction(activity).getMelvodexForumList(forumIds, null, new FirstForumListCallback(handler));
                }
            } else if (!StringUtil.isEmpty(mb.getSiteUrl()) && mb.getOpenMode() != LinkOpenModeBean.OPEN_MODE_APP_RE_SUBSCRIBE) {
                RedirectBean redirectBean = new RedirectBean();
                Context ctx = activity.getApplicationContext();
                String siteUrl = mb.getSiteUrl();
                ForumResultHandler handler = new ForumResultHandler(this, redirectBean, s, 1);
                String url = "";
                if (siteUrl.startsWith("melvodex://")) {
                    siteUrl = siteUrl.replace("com.syledor.tapatalkpro.activity", "");
                    url = siteUrl.replace("melvodex://", "http://").replaceAll("\\s*", "");
                } else if (!siteUrl.startsWith("http://") && !siteUrl.startsWith("https://")) {
                    url = "http://" + siteUrl;
                } else {
                    url = siteUrl;
                }
                ArrayList<String> list;
                try {
                    URI uri = URI.create(url);
                    String host = uri.getHost();
                    // For the directory host named here, the lookup key is the host plus the path
                    // rather than the host alone.
                    if(url.contains("www.forumapp.example")){
                        host = uri.getHost() + uri.getPath();
                    }
                    list = new ArrayList<>();
                    list.add(host);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.onForumResolved(null);
                    return;
                }
                new GetMelvodexForumListAction(ctx).getMelvodexForumList(null, list, new FirstForumCallback(handler));
            } else {
                // With no redirect, no forum id and no usable site url, the parsed bean is emitted
                // unchanged inside a new RedirectBean that has no forum.
                RedirectBean redirectBean = new RedirectBean();
                redirectBean.setLinkOpenModeBean(mb);
                s.onNext(redirectBean);
                s.onCompleted();
            }
    }
}

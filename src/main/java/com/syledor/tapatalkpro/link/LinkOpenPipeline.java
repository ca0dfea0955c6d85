/*
 * Builds the Observable chain that turns a raw link into a RedirectBean. The url is normalized and
 * parsed into a LinkOpenModeBean, resolved by RedirectResolver, and then passed through three more
 * flatMap stages. A fresh LinkOpenPipeline is made for each call and handed to every stage, so its
 * activity is state shared by that one chain.
 */
package com.syledor.tapatalkpro.link;

import android.app.Activity;

import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.melvodex.base.model.LinkOpenModeBean;

import app.heartbeat.MiscDelegate;
import rx.Observable;

public final class LinkOpenPipeline {

    /**
     * RedirectResolver reads this for its context. It is set in create before the chain is
     * subscribed.
     */
    public Activity activity;

    public static Observable create(Activity activity
            , String url
            , String from
            , boolean fromSystem) {
        LinkOpenPipeline pipeline = new LinkOpenPipeline();
        pipeline.activity = activity;


        return Observable.create(new LinkUrlNormalizer(pipeline, url))
                .flatMap(normalized -> Observable.create(new LinkParseSubscriber((String) normalized)))
                .flatMap(bean -> {
                    // A link the system handed over comes from outside the app.
                    ((LinkOpenModeBean) bean).setInApp(!fromSystem);
                    return Observable.create(new RedirectResolver(pipeline, (LinkOpenModeBean) bean));
                })
                .flatMap(new NotificationParams(pipeline, 2)) 
                .flatMap(new MiscDelegate(pipeline))
                .flatMap(new MultiRoleCallback(pipeline, 2));
    }
}

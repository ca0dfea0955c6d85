/*
 * When subscribed, emits one normalised url and then completes. The first matching custom scheme
 * (tapa, melvodex, melvodex-byo, ttbyo with digits) is turned into http. The schemes are checked
 * in that order, because the tests use contains and a url may hold several of them.
 */
package com.syledor.tapatalkpro.link;

import rx.Observable;
import rx.Subscriber;

public final class LinkUrlNormalizer implements Observable.OnSubscribe {
    public final LinkOpenPipeline source;
    public final String url;

    public LinkUrlNormalizer(LinkOpenPipeline source, String url) {
        this.source = source;
        this.url = url;
    }

    @Override
    public final void call(Object subscriber) {
        Subscriber sub = (Subscriber) subscriber;
        String url = this.url;
        String targetUrl = "";
        if(url != null) {
            if(url.contains("tapa:")) {
                targetUrl = url.replace("tapa:", "http:").trim();
            } else if(url.contains("melvodex:")) {
                String stripped = url.replace(" com.syledor.tapatalkpro.activity", "");
                if(!url.contains("http")) {
                    targetUrl = stripped.replace("melvodex:", "http:").trim();
                } else {
                    targetUrl = stripped.replace("melvodex://", "").trim();
                }
            } else if(url.contains("melvodex-byo:")) {
                targetUrl = url.replace("melvodex-byo:", "http:").trim();
            } else if(url.contains("ttbyo-")) {
                targetUrl = url.replaceAll("ttbyo-\\d*:", "http:").trim();
            } else {
                targetUrl = url.trim();
            }
        }

        // A null url emits an empty string. "&amp;" is unescaped in every result.
        sub.onNext(targetUrl.replaceAll("&amp;", "&").trim());
        sub.onCompleted();
    }
}

/*
 * Turns one url into a LinkOpenModeBean and emits it once. Tracking values and a re-subscribe
 * marker come from the decoded query string. LinkifyUtils then works out the link's target and
 * applies it to the same bean. A failure while decoding or resolving goes to onError instead.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.util.StringUtil;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;

public final class LinkParseSubscriber implements Observable.OnSubscribe {

    public final String url;

    public LinkParseSubscriber(String url) {
        this.url = url;
    }

    @Override
    public final void call(Object o) {
        Subscriber s = (Subscriber)o;
        LinkOpenModeBean openModeBean = new LinkOpenModeBean(url);

        // An empty url, or a bare scheme with nothing after it, gets the APP_HOME mode without any
        // parsing.
        if (StringUtil.isEmpty(url)
                || url.equalsIgnoreCase("melvodex://")
                || url.equalsIgnoreCase("tapa://")
                || url.equals("http://")) {
                openModeBean.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_HOME);
                s.onNext(openModeBean);
                s.onCompleted();
        } else {
            try {
                // URLDecoder throws on a malformed percent escape, and that lands in the outer
                // catch and goes to onError.
                String decodeUrl = URLDecoder.decode(url, "utf-8");
                // Each match is one name=value pair that opens with '?', '&' or '|', since the
                // character class also holds '|'. For a decoded url ending
                // "?utm_campaign=spring&x=1", the first match gives name utm_campaign and value
                // spring.
                Matcher m = Pattern.compile("([\\?|&])(.+?)=([^&?]*)").matcher(decodeUrl);
                while (m.find()) {
                    if ("utm_campaign".equalsIgnoreCase(m.group(2).trim())) {
                        openModeBean.setUtmCampaign(m.group(3).trim());
                    }
                    if ("utm_piwikid".equalsIgnoreCase(m.group(2).trim())) {
                        openModeBean.setUtmPiwikid(m.group(3).trim());
                    }
                    try {
                        // Only this exact, case-sensitive pair sets APP_RE_SUBSCRIBE.
                        if ("location".equals(m.group(2)) && "app_resubscribe".equals(m.group(3))){
                            openModeBean.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_RE_SUBSCRIBE);
                        }
                    } catch (Exception e) {
                    }
                }

                // Resolution gets the raw url, not the decoded one, and is applied to the bean
                // after the query scan.
                LinkifyUtils.resolveLink(url).applyTo(openModeBean);
                s.onNext(openModeBean);
                s.onCompleted();
            } catch (Exception e) {
                s.onError(e);
            }
        }
    }
}

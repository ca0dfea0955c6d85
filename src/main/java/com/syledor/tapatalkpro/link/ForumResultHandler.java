/*
 * Ends the forum lookups started by RedirectResolver. onForumResolved gets the forum found, or
 * null, fills the RedirectBean passed in and closes the subscriber's stream. The resolver's
 * LinkOpenModeBean is attached to the bean in every case, so the open mode decided earlier travels
 * with it. Each call emits and then completes, so one handler serves one lookup.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.model.MelvodexForum;

import rx.Subscriber;

/**
 * Finishes a forum lookup by putting the forum, or the APP_BROWSER mode when none was found, on the
 * bean. It then emits the bean once and completes.
 */
public final class ForumResultHandler {

    /**
     * Selects the switch branch in onForumResolved. RedirectResolver passes 0 for a lookup by id
     * and 1 for a lookup by site url, and both branches run the same steps.
     */
    public final int mode;
    public final RedirectResolver resolver;
    public final RedirectBean bean;
    public final Subscriber subscriber;

    public ForumResultHandler(RedirectResolver resolver, RedirectBean bean,
                              Subscriber subscriber, int mode) {
        this.mode = mode;
        this.resolver = resolver;
        this.bean = bean;
        this.subscriber = subscriber;
    }

    public final void onForumResolved(MelvodexForum forum) {
        switch (mode) {
            case 0: {
                RedirectResolver redirectResolver = resolver;
                RedirectBean redirectBean = bean;
                if (forum != null) {
                    redirectBean.setMelvodexForum(forum);
                } else {
                    // The mode is changed on the resolver's own LinkOpenModeBean, so any other
                    // holder of that bean sees the change as well.
                    redirectResolver.openModeBean.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_BROWSER);
                }
                redirectBean.setLinkOpenModeBean(redirectResolver.openModeBean);
                Subscriber s = subscriber;
                // Emits the same RedirectBean instance that was handed to the constructor.
                s.onNext(redirectBean);
                s.onCompleted();
                return;
            }
            default: {
                RedirectResolver resolver = this.resolver;
                RedirectBean bean = this.bean;
                if (forum != null) {
                    bean.setMelvodexForum(forum);
                } else {
                    resolver.openModeBean.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_BROWSER);
                }
                bean.setLinkOpenModeBean(resolver.openModeBean);
                Subscriber s = subscriber;
                s.onNext(bean);
                s.onCompleted();
            }
        }
    }
}

package com.syledor.tapatalkpro.link;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.util.StringUtil;

import rx.Observable;
import rx.Subscriber;

/**
 * Sets back-to on the redirect before emitting it. An in-app link gets 0. A link with a forum id
 * gets 6, or 16 in a byo build. Any other link gets 1 or 16, but the FORUM_PM and FORUM_CONVERSATION
 * modes get 5. A bean
 * without an open mode passes through unchanged.
 */
public final class BackToResolver implements Observable.OnSubscribe {
    public final RedirectBean redirect;

    public BackToResolver(RedirectBean redirect) {
        this.redirect = redirect;
    }

    @Override
    public final void call(Object subscriber) {
        Subscriber sub = (Subscriber) subscriber;
        RedirectBean bean = this.redirect;
        LinkOpenModeBean mode = bean.getLinkOpenModeBean();
        if(mode != null) {
            if(mode.isInApp()) {
                mode.setBackTo(0);
            } else if(!StringUtil.isEmpty(mode.getMelvodexForumId())) {
                mode.setBackTo(!TKBaseApplication.getInstance().isByo()?6:16);
            } else {
                mode.setBackTo(!TKBaseApplication.getInstance().isByo()?1:16);
                if(mode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_PM || mode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_CONVERSATION) {
                    mode.setBackTo(5);
                }
            }

            // Without a Melvodex ID login, 6 overrides every choice above.
            if(!MelvodexId.getInstance().isMelvodexIdLogin()) {
                bean.getLinkOpenModeBean().setBackTo(6);
            }
        }

        sub.onNext(bean);
        sub.onCompleted();
    }
}

/*
 * Turns the JSON reply of a redirect lookup into a RedirectBean and hands it to the RxJava
 * subscriber kept in the ContentLoadState. On success the bean gets the reply's url, the forum
 * parsed from data.forum, and a ForumConfig built from the forum's config with the LinkParams
 * context and forum id. It then updates the open-mode bean carried by the RedirectResolver
 * payload, and may replace the url with that mode's link. A null reply or a false status ends the
 * stream with an error.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.config.ForumConfig;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.JSONUtil;

import org.json.JSONObject;

import rx.Subscriber;

import content.ContentLoadState;

public final class RedirectCallBack extends MelvodexAjaxAction.ActionCallBack {
    public final LinkParams params;
    public final ContentLoadState request;

    public RedirectCallBack(LinkParams params, ContentLoadState request) {
        this.params = params;
        this.request = request;
    }

    @Override
    public void actionCallBack(Object object) {
        LinkParams linkParams = this.params;
        Subscriber sub = (Subscriber)this.request.subscriber;
        if (object != null) {
            // The reply must be a JSONObject, because any other type makes this cast throw.
            JSONUtil json = new JSONUtil((JSONObject)object);
            JSONObject data = json.optJSONObject("data");
            boolean status = json.optBoolean("status");
            String description = json.optString("description");
            if (status) {
                RedirectBean redirectBean = new RedirectBean();
                redirectBean.setUrl(data.optString("url"));
                JSONObject forumObj = data.optJSONObject("forum");
                JSONUtil forumJson = new JSONUtil(forumObj);
                MelvodexForum melvodexForum = MelvodexForumParser.getForum(forumObj);
                if (melvodexForum != null && melvodexForum.getId() != null) {
                    // If an account with the same id is already stored, that account object is
                    // used instead of the freshly parsed one.
                    MelvodexForum curForum = TkAccountManager.getInstance().getAccountById(melvodexForum.getId().intValue());
                    if (curForum != null) {
                        melvodexForum = curForum;
                    }
                }

                redirectBean.setMelvodexForum(melvodexForum);
                JSONObject forumConfigObj = forumJson.optJSONObject("config");
                // The config is keyed by the id given in LinkParams, not by the id of the forum in
                // the reply.
                redirectBean.setForumConfig(ForumConfig.parse(linkParams.context, linkParams.forumId, forumConfigObj));
                // This falls back to 0 when no forum was parsed or it has no id, and that 0 picks
                // the first open-mode branch.
                int forumId = melvodexForum != null && melvodexForum.getId() != null ? melvodexForum.getId().intValue() : 0;

                LinkOpenModeBean modeBean = ((RedirectResolver)request.payload).openModeBean;

                // A zero id forces APP_BROWSER. With a real id, only an unset mode
                // (OPEN_MODE_DEFAULT) becomes APP_BROWSER, and a mode chosen earlier is kept.
                if (forumId == 0) {
                    modeBean.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_BROWSER);
                } else {
                    modeBean.setMelvodexForumId(String.valueOf(forumId));
                    if (modeBean.getOpenMode() == LinkOpenModeBean.OPEN_MODE_DEFAULT) {
                        modeBean.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_BROWSER);
                    }
                }

                // When the mode does not open in the app, the url taken from the reply is
                // overwritten by the mode bean's own link.
                if (!modeBean.isInApp()) {
                    redirectBean.setUrl(modeBean.getOpenLinkUrl());
                }

                redirectBean.setLinkOpenModeBean(modeBean);
                sub.onNext(redirectBean);
                sub.onCompleted();
            } else {
                // The server's description becomes the error message, so the subscriber sees the
                // reason the server gave.
                sub.onError(new Throwable(description));
            }
        } else {
            sub.onError(new Throwable("call error"));
        }

    }
}

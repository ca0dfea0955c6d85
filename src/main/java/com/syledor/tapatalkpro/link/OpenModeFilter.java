package com.syledor.tapatalkpro.link;

import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.util.StringUtil;

import java.net.URI;

import rx.Observable;
import rx.Subscriber;

/**
 * Final open-mode adjustment once the forum is known. It switches to FORUM_HOME to open the forum
 * itself. It switches to APP_BROWSER when the link is not under the forum's url or hits an ignore
 * entry. It then emits the same bean once.
 */
public final class OpenModeFilter implements Observable.OnSubscribe {

    public final LinkOpenPipeline pipeline;
    public final RedirectBean redirectBean;

    public OpenModeFilter(LinkOpenPipeline pipeline, RedirectBean redirectBean) {
        this.pipeline = pipeline;
        this.redirectBean = redirectBean;
    }

    @Override
    public final void call(Object o) {
        Subscriber s= (Subscriber)o;

        RedirectBean bean = redirectBean;
        String url = bean.getUrl();

        boolean checkForumHost = true;
        // Applies only to a known forum (id not 0) whose mode lies outside
        // FORUM_SUBFORUM..FORUM_PROFILE.
        if (url != null
                && bean.getMelvodexForum() != null
                && bean.getMelvodexForum().getId() != 0
                && (bean.getLinkOpenModeBean().getOpenMode() < LinkOpenModeBean.OPEN_MODE_FORUM_SUBFORUM
                || bean.getLinkOpenModeBean().getOpenMode() > LinkOpenModeBean.OPEN_MODE_FORUM_PROFILE)) {

            // flag is false for index-style endings, and those links open the forum at once.
            boolean flag = !url.endsWith("location=index")
                    && !url.endsWith("index.php")
                    && !url.endsWith("index.php/forum/index")
                    && !url.endsWith("activity.php")
                    && !url.endsWith("forums.php");

            // Index pages and the forum's own url open the forum itself
            boolean openForum = true;
            if (flag) {
                // OPEN_MODE_DEFAULT also opens the forum without comparing urls.
                if (bean.getLinkOpenModeBean().getOpenMode() != LinkOpenModeBean.OPEN_MODE_DEFAULT) {
                    try {
                        String urlPath = "";
                        URI uri = URI.create(url);
                        urlPath = uri.getPath();
                        if (!"/".equals(urlPath) && !"".endsWith(urlPath)) {
                            if (bean.getMelvodexForum() != null) {
                                String forumUrl = bean.getMelvodexForum().getUrl();
                                String slashUrl = url.endsWith("/") ? url : url + "/";
                                String slashForumUrl;
                                if (!StringUtil.isEmpty(forumUrl) && !forumUrl.endsWith("/")) {
                                    slashForumUrl = forumUrl + "/";
                                } else {
                                    slashForumUrl = forumUrl;
                                }

                                openForum = slashUrl.equalsIgnoreCase(slashForumUrl);
                            } else {
                                openForum = false;
                            }
                        }
                    } catch (Exception e) {
                        // When the url can't be parsed, the link keeps its current mode.
                        openForum = false;
                    }
                }
            }

            if (openForum) {
                bean.getLinkOpenModeBean().setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_HOME);
                // Once the mode is switched to FORUM_HOME, the host check below is skipped.
                checkForumHost = false;
            }
        }
        if (checkForumHost
                && (redirectBean.getLinkOpenModeBean().getOpenMode() >= LinkOpenModeBean.OPEN_MODE_FORUM_HOME
                && redirectBean.getLinkOpenModeBean().getOpenMode() <= LinkOpenModeBean.OPEN_MODE_FORUM_PROFILE)
                && redirectBean.getMelvodexForum() != null) {
            String forumUrl = redirectBean.getMelvodexForum().getUrl();
            if (forumUrl.startsWith("https://")) {
                forumUrl = forumUrl.replace("https://", "");
            } else if (forumUrl.startsWith("http://")) {
                forumUrl = forumUrl.replace("http://", "");
            }
            if (forumUrl.contains("www.")) {
                forumUrl = forumUrl.replace("www.", "");
            }
            String forumUrlWithoutForums = forumUrl;
            if (forumUrl.contains("/forums")) {
                forumUrlWithoutForums = forumUrl.replace("/forums", "");
            }
            if (redirectBean.getUrl() != null && !redirectBean.getUrl().contains(forumUrlWithoutForums)) {
                redirectBean.getLinkOpenModeBean().setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_BROWSER);
            }
        }

        if (redirectBean.getMelvodexForum() != null
                && (redirectBean.getMelvodexForum() == null || !StringUtil.isEmpty(redirectBean.getMelvodexForum().getIgnoreStr()))) {
            String ignore = redirectBean.getMelvodexForum().getIgnoreStr();
            if (!StringUtil.isEmpty(ignore)) {
                // Entries are not trimmed. Each one is wrapped in slashes, so "archive" matches
                // "/archive/" anywhere in the open link url. The first hit sets APP_BROWSER and ends
                // the scan.
                String[] ignorearray = ignore.split(",");
                int l = ignorearray.length;
                int i = 0;

                while(true) {
                    if (i >= l) {
                        break;
                    }

                    String tempIgnore = ignorearray[i];
                    if (!tempIgnore.startsWith("/")) {
                        tempIgnore = "/" + tempIgnore;
                    }

                    if (!tempIgnore.endsWith("/")) {
                        tempIgnore = tempIgnore + "/";
                    }

                    if (redirectBean.getLinkOpenModeBean() != null
                            && redirectBean.getLinkOpenModeBean().getOpenLinkUrl() != null
                            && redirectBean.getLinkOpenModeBean().getOpenLinkUrl().contains(tempIgnore)) {
                        redirectBean.getLinkOpenModeBean().setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_BROWSER);
                        break;
                    }
                    ++i;
                }
            }
        }

        s.onNext(redirectBean);
        s.onCompleted();
    }
}

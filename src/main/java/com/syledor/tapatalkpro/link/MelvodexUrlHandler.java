/*
 * Turns a link into open settings on a LinkOpenModeBean. The constructor parses the URL once with
 * TkForumUrlParser, and every later lookup reads that map. applyTo first derives a site base path
 * and handles ucp.php links early. Otherwise it sets page defaults, the channel and the link to
 * open. The first matching id among cid, blog_id, pm, pid, tid, fid and uid then selects the open
 * mode. Last, it decides whether a redirect is needed. Links with no host and no chosen mode are
 * mapped from the "location" parameter to an app screen.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.link.TkForumUrlParser;
import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;

import java.net.URI;
import java.util.HashMap;

public final class MelvodexUrlHandler implements ResolvedLink {

    /**
     * Parameter map filled once in the constructor; its values are cast to String when read.
     */
    public final HashMap params;
    public final String url;

    public MelvodexUrlHandler(String url) {
        this.url = url;
        this.params = TkForumUrlParser.getIdFromUrl(url);
    }

    /**
     * A missing key yields "", so callers can compare the result without a null check. A key that
     * is present with a null value still returns null.
     */
    public final String getParam(String key) {
        HashMap map = params;
        return map.containsKey(key) ? (String) map.get(key) : "";
    }

    /**
     * True only when the key is present with a non-null, non-empty value.
     */
    public final boolean hasParam(String key) {
        HashMap map = params;
        return map.containsKey(key) && map.get(key) != null && ((String) map.get(key)).length() > 0;
    }

    @Override
    public final void applyTo(LinkOpenModeBean opt) {
        String location = getParam("location");
        String pageParam = getParam("page");
        // A parsed value at or below zero falls back to page 1 further down.
        int page = NumberUtil.parserInt(pageParam);
        String perPage = getParam("perpage");
        int parsePerpage = NumberUtil.parserInt(perPage);
        String channel = getParam("channel");
        String subtab = getParam("subtab");
        String ttId = getParam("ttid");
        getParam("room_id");
        String view = getParam("view");
        String type = getParam("type");
        String siteUrl = url;
        String host = URI.create(siteUrl).getHost();
        String hostPath = (host == null ? "" : host) + URI.create(siteUrl).getPath();
        // Drop the script or page name so only the forum's base path remains
        if (hostPath.contains(".php") || hostPath.contains(".html")) {
            // Cuts at the last slash. For example, host "h" with path "/board/viewtopic.php" gives
            // "h/board". When the host is empty, the slash sits at index 0 and the string is left
            // unchanged.
            int lastIndexOf = hostPath.lastIndexOf("/");
            if (lastIndexOf > 0) {
                hostPath = hostPath.substring(0, lastIndexOf);
            }
        }
        // ucp.php links take the PM mode only when a pm value exists; otherwise the mode is left
        // untouched. They never redirect, open the original URL and skip all handling below.
        if (url.contains("ucp.php")) {
            HashMap map = params;
            if (map.get("pm") != null) {
                opt.setPmId((String) map.get("pm"));
                opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_PM);
            }
            opt.setNeedRedirect(false);
            opt.setOpenLinkUrl(siteUrl);
            opt.setSiteUrl(hostPath);
            return;
        }
        opt.setSiteUrl(hostPath);
        if (page > 0) {
            opt.setPage(page);
        } else {
            opt.setPage(1);
        }
        // A per-page value of 10 or less becomes 10. For example, 5 gives 10 and 25 stays 25.
        if (parsePerpage > 10) {
            opt.setPerPage(parsePerpage);
        } else {
            opt.setPerPage(10);
        }
        // A missing or empty channel becomes "banner".
        if (!hasParam("channel")) {
            channel = "banner";
        }
        opt.setChannel(channel);
        if (hasParam("target_url")) {
            opt.setOpenLinkUrl(getParam("target_url"));
        } else {
            opt.setOpenLinkUrl(siteUrl);
        }
        // The order of these checks sets priority. A URL carrying both cid and tid opens as a
        // conversation. When no id matches, the bean keeps whatever mode it already had.
        if (hasParam("cid")) {
            opt.setCid(getParam("cid"));
            opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_CONVERSATION);
        } else if (hasParam("blog_id")) {
            opt.setBlogid(getParam("blog_id"));
            opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_BLOG);
        } else if (hasParam("pm")) {
            // A pm value counts as a conversation id only when the type is "conv". Any other type,
            // including "pm" or none, opens it as a private message.
            if (!"pm".equals(type)) {
                if ("conv".equals(type)) {
                    opt.setCid(getParam("pm"));
                    opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_CONVERSATION);
                } else {
                    opt.setPmId(getParam("pm"));
                    opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_PM);
                }
            } else {
                opt.setPmId(getParam("pm"));
                opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_PM);
            }
        } else if (hasParam("pid")) {
            // A post link also carries tid and fid when they are present, but the mode stays post.
            opt.setPostId(getParam("pid"));
            opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_POST);
            if (hasParam("tid")) {
                opt.setTopicId(getParam("tid"));
            }
            if (hasParam("fid")) {
                opt.setSubforumId(getParam("fid"));
            }
        } else if (hasParam("tid")) {
            opt.setTopicId(getParam("tid"));
            opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_TOPIC);
            if (hasParam("fid")) {
                opt.setSubforumId(getParam("fid"));
            }
            // hasParam guards against an empty view. Any view containing "unread", in any letter
            // case, turns on jump to unread.
            if (hasParam("view") && view.toLowerCase().contains("unread")) {
                opt.setJumpToUnread(true);
            }
        } else if (hasParam("fid")) {
            opt.setSubforumId(getParam("fid"));
            opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_SUBFORUM);
        } else if (hasParam("uid")) {
            opt.setForumUserId(getParam("uid"));
            opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_PROFILE);
        }
        // Links on this host never redirect. Links on other hosts redirect unless a location
        // parameter is present.
        if ("www.melvodex.com".equals(URI.create(siteUrl).getHost())) {
            opt.setNeedRedirect(false);
        } else {
            opt.setNeedRedirect(!hasParam("location"));
        }
        // The location mapping runs only when the mode is still the default and the URL has no
        // host. Every other link stops here with its site URL already set.
        if (opt.getOpenMode() != LinkOpenModeBean.OPEN_MODE_DEFAULT || !StringUtil.isEmpty(URI.create(siteUrl).getHost())) {
            return;
        }
        opt.setSiteUrl("");
        // Without a location parameter the mode stays at the default. Location values not matched
        // below fall through to home.
        if (hasParam("location")) {
            if ("feed".equals(location)) {
                opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_FEED);
                return;
            }
            if ("auprofile".equals(location)) {
                // A ttid value opens that user; without one, the app profile mode is used.
                if (!StringUtil.isEmpty(ttId)) {
                    opt.setTaptalkUserId(ttId);
                    opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_MELVODEX_USER);
                    return;
                } else {
                    opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_PROFILE);
                    return;
                }
            }
            if ("notification".equals(location)) {
                // Subtab "sub" opens subscriptions and "msg" opens the inbox. Any other subtab
                // value, or none, opens the "you" screen.
                if ("sub".equals(subtab)) {
                    opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_SUBSCRIBE);
                    return;
                } else if ("msg".equals(subtab)) {
                    opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_INBOX);
                    return;
                } else {
                    opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_YOU);
                    return;
                }
            }
            if ("home".equals(location)) {
                opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_HOME);
                return;
            }
            if ("follow".equals(location)) {
                opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_FOLLOWING);
                return;
            }
            if ("inbox".equals(location)) {
                opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_INBOX);
                return;
            }
            opt.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_HOME);
        }
    }
}

/*
 * Pulls forum identifiers out of forum URLs with ordered groups of regexes, and decides whether a
 * link should be prefetched. getIdFromUrl tries private-message, conversation, post, topic, forum
 * and topic-slug patterns in that order and stops at the first group that matches. If none match,
 * it falls back to collecting all query parameters. needToPrefetchUC builds on that result.
 * rxNeedToPrefetchTopicUC wraps the check in an Observable that writes the flag into a UCBean.
 */
package com.melvodex.base.link;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;

/**
 * @description this is for tk url parser
 */

public class TkForumUrlParser {

    public static boolean needToPrefetch(String url, String forumUrl) {
        return needToPrefetchUC(url, forumUrl);
    }




    /**
     * Renames keys found by the query-parameter fallback: u becomes the uid key and mid becomes
     * the pm key. Every other key passes through unchanged.
     */
    private static String adjustKey(String key){
        if("u".equals(key)){
            return UrlParam.UID;
        }else if("mid".equals(key)){
            return UrlParam.PMID;
        }
        return key;
    }

    /**
     * Returns a new map that is never null. It holds one id key from the first matching pattern
     * group, or every query parameter if no pattern matched.
     */
    public static HashMap<String, String> getIdFromUrl(String url) {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        // Every pattern is compiled on each call, case-insensitively. The id sits in a different
        // capture group in each pattern, so each loop below picks the group by pattern index.
        String[] FORUM_REGXS = {
                "(\\?|&|;)(f|fid|board)=(\\d+)(\\W|$)", // viewforum.php?f=15
                "\\W(f|forum)-?(\\d+)(?:\\w|-)*(\\/$|$|\\.html)", // word start .forum2345.html
                "\\/forum\\/(\\d+)-(\\w|-)+(\\W|$)",  //index.php/forum/7-news-and-announcement/
                "forumdisplay\\.php(\\?|\\/)(\\d+)(\\W|$)",
                "(f|fid|board)(=|,)(\\d+)(\\W|$)",
                "(index\\.php\\?|\\/)forums\\/.+\\.(\\d+)" //invision board
        };
        String[] TOPIC_REGXS = {
                "(\\?|&|;)(t|tid|topic|threadid)=(\\d+)(\\W|$)", // viewtopic.php?t=348
                "[\\/&\\?#](t|(\\w|-)+-t_|topic|article)-?(\\d+)([^\\w-]|$)", // forum/chatroom-ab-1147.html
                "showthread\\.php(\\?|\\/)(\\d+)(\\W|$)",
                "(index\\.php\\?|\\/)threads\\/(.+\\.)?(\\d+)",
                "(index\\.php)[?/]topic,?(\\d+)",
                "(archive\\/.*?\\/)t-(\\d+)", // (forum-link)archive/index.php/t-24539.html it can be a thread or a post
                "(\\w+\\/)(forum\\/thread\\/)(\\w+)(\\/|$)" // .../forum/thread/abcdefg
        };
        String[] TOPIC_SLUG_REGXS = {
                "(\\?|\\/)(\\w|-)+-t(\\d+)(\\.|\\/|\\?|#|$|-)", // viewtopic.php/sticky-t30796.html
                "(\\?|\\/)(\\d+)-(\\w|-)+(\\.|\\?|\\/$|$|#)", // rs-showthread.php?13869-ROG-Drivers-any-place-to-download-this-tool
                "(\\?|\\/)(\\d+)-(\\w|-)+(\\.|\\/|$)", // forum/viewtopic.php/107733-test_xmp
                "(\\?|\\/)(\\w|-)+-(\\d+)\\/(\\w|-)+-(\\d+)(\\.|\\/|$)", // smf/index.php/topic,45815-test-thread/
                "(\\?|\\/)(\\w|-)+-(\\d+)(\\.|\\/|$)", // pokrovsk-mybb/44898-goroda-rossii.html
                "\\/forum\\/.+?\\.(\\d+)(\\/|$)",
                "(index\\.php\\?|\\/)(\\w|-)+\\.(\\d+)" // ?performanceforum.70.html
        };
        String[] POST_REGXS = {
                "(\\?|&|;)(p|pid)=(\\d+)(\\W|$)",// viewtopic.php?p=348
                "\\W(p|(\\w|-)+-p|post|posts|msg)(-|_|\\/)?(\\d+)(\\W|$)",
                "__p__(\\d+)(\\W|$)", // C__p__ thread=content
        };
        String[] CONVERSATION_REGXS = {
                "\\/conversations\\/.*?\\.(\\d+)\\/",
                "(index\\.php\\?|\\/).*?conversations\\/.*?\\.(\\d+)\\/"
        };

        String[] PM_REGXS = {
                "(private\\.php\\?|\\/).*?\\&pmid=(\\d+)",
                "(ucp\\.php\\?|\\/).*?(i=pm\\&mode=view).*?\\&p=(\\d+)"
        };

        // Each group of patterns is tried in turn; the first group that matches decides the result
        for (int i = 0; i < PM_REGXS.length; i++) {
            Pattern r = Pattern.compile(PM_REGXS[i], Pattern.CASE_INSENSITIVE);
            Matcher m = r.matcher(url);
            boolean hasFound = false;
            // When a pattern matches several times, each match overwrites the same key, so the
            // last id in the URL wins.
            while (m.find()) {
                // Pattern 0 reads the pmid value from group 2. Pattern 1 reads the p value after
                // i=pm&mode=view from group 3, so ucp.php?i=pm&mode=view&p=42 gives pm=42.
                if(i == 0){
                    urlParams.put(UrlParam.PMID, m.group(2));
                }else{
                    urlParams.put(UrlParam.PMID, m.group(3));
                }
                hasFound = true;
            }
            if (hasFound) return urlParams;
        }

        for (int i = 0; i < CONVERSATION_REGXS.length; i++) {
            Pattern r = Pattern.compile(CONVERSATION_REGXS[i], Pattern.CASE_INSENSITIVE);
            Matcher m = r.matcher(url);
            boolean hasFound = false;
            while (m.find()) {
                if (i == 0) {
                    // For example, /conversations/hello.15/ gives cid=15.
                    urlParams.put(UrlParam.CID, m.group(1));
                } else {
                    urlParams.put(UrlParam.CID, m.group(2));
                }
                hasFound = true;
            }
            if (hasFound) return urlParams;
        }

        for (int i = 0; i < POST_REGXS.length; i++) {
            Pattern r = Pattern.compile(POST_REGXS[i], Pattern.CASE_INSENSITIVE);
            Matcher m = r.matcher(url);
            boolean hasFound = false;
            while (m.find()) {
                // Posts are checked before topics. So viewtopic.php?t=5&p=348 returns only pid=348
                // through pattern 0, and the topic id is dropped.
                if (i == 0) {
                    urlParams.put(UrlParam.PID, m.group(3));
                } else if (i == 1) {
                    urlParams.put(UrlParam.PID, m.group(4));
                } else {
                    urlParams.put(UrlParam.PID, m.group(1));
                }
                hasFound = true;
            }
            if (hasFound) return urlParams;
        }

        for (int i = 0; i < TOPIC_REGXS.length; i++) {
            Pattern r = Pattern.compile(TOPIC_REGXS[i], Pattern.CASE_INSENSITIVE);
            Matcher m = r.matcher(url);
            boolean hasFound = false;
            while (m.find()) {
                // Pattern 6 captures word characters, so topic ids need not be numeric:
                // .../forum/thread/abcdefg gives tid=abcdefg. Patterns 0 and 1 read group 3, so
                // viewtopic.php?t=348 gives tid=348.
                if (i == 0 || i == 1 || i == 6) {
                    urlParams.put(UrlParam.TID, m.group(3));
                } else if (i == 4) {
                    urlParams.put(UrlParam.TID, m.group(2)); // (index\\.php)[?/]topic,?(\\d+)
                } else if (i == 3) {
                    urlParams.put(UrlParam.TID, m.group(3)); // (index\\.php\\?|\\/)threads\\/(.+\\.)?(\\d+)
                } else {
                    urlParams.put(UrlParam.TID, m.group(2));
                }
                hasFound = true;
            }
            if (hasFound) return urlParams;
        }

        // Forum patterns run only when no post, topic or earlier pattern matched. A URL carrying
        // both a topic id and a forum id therefore reports only the tid.
        for (int i = 0; i < FORUM_REGXS.length; i++) {
            Pattern r = Pattern.compile(FORUM_REGXS[i], Pattern.CASE_INSENSITIVE);
            Matcher m = r.matcher(url);
            boolean hasFound = false;
            while (m.find()) {
                if (i == 0 || i == 4) {
                    urlParams.put(UrlParam.FID, m.group(3));
                } else if (i == 2) {
                    urlParams.put(UrlParam.FID, m.group(1)); //7-news-and-announcement
                } else if (i == 3) { //forumdisplay.php/7 or forumdisplay.php?7
                    urlParams.put(UrlParam.FID, m.group(2));
                    // Unlike the other patterns, forumdisplay.php?7 returns on its first match,
                    // giving fid=7.
                    return urlParams;
                } else {
                    urlParams.put(UrlParam.FID, m.group(2));
                }
                hasFound = true;
            }
            if (hasFound) return urlParams;
        }

        for (int i = 0; i < TOPIC_SLUG_REGXS.length; i++) {
            Pattern r = Pattern.compile(TOPIC_SLUG_REGXS[i], Pattern.CASE_INSENSITIVE);
            Matcher m = r.matcher(url);
            boolean hasFound = false;
            while (m.find()) {
                if (i == 6 || i == 4) { // (index\\.php\\?|\\/)(\\w|-)+\\.(\\d+) || (\\?|\\/)(\\w|-)+-(\\d+)(\\.|\\/|$)
                    urlParams.put(UrlParam.TID, m.group(3));
                } else if (i == 3) { // (\\?|\\/)(\\w|-)+-(\\d+)\\/(\\w|-)+-(\\d+)(\\.|\\/|$)
                    // This pattern has two numbers, and the second one (group 5) is taken as the
                    // topic id.
                    urlParams.put(UrlParam.TID, m.group(5));
                } else if (i == 2 || i == 1) { // 1. (\\?|\\/)(\\d+)-(\\w|-)+(\\.|\\?|\\/$|$|#), 2. (\\?|\\/)(\\d+)-(\\w|-)+(\\.|\\/|$)
                    urlParams.put(UrlParam.TID, m.group(2));
                } else if (i == 5) { // \\/forum\\/.+?\\.(\\d+)(\\/|$)
                    urlParams.put(UrlParam.TID, m.group(1));
                } else {
                    urlParams.put(UrlParam.TID, m.group(3));
                }
                hasFound = true;
            }
            if (hasFound) return urlParams;
        }

        // Fallback reached when nothing matched. It collects each key=value that follows ? or &,
        // so a query ?u=5&x=1 adds uid=5 and x=1. A repeated key keeps its last value.
        Pattern r = Pattern.compile("([?|&])(.+?)=([^&?]*)");
        Matcher m = r.matcher(url);
        while (m.find()) {
            urlParams.put(adjustKey(m.group(2)), m.group(3));
        }
        return urlParams;
    }

    private static boolean needToPrefetchUC(String url, String forumUrl) {
        boolean needPrefetch = false;
        // The URL must contain the forum address, compared case-insensitively. Only a tid or pid
        // in the parsed map then triggers a prefetch. A pm, cid or fid alone does not.
        if (url.toLowerCase().contains(forumUrl.toLowerCase())) {
            HashMap<String, String> params = getIdFromUrl(url);
            if (params.containsKey(UrlParam.TID)) {
                needPrefetch = true;
            } else if (params.containsKey(UrlParam.PID)) {
                needPrefetch = true;
            }
        }
        return needPrefetch;
    }

    /**
     * Map keys used by this class. Only UID, TID, PID, CID, PMID and FID are written here, and
     * PMID's key string is pm.
     */
    public static class UrlParam {
        public static final String UID = "uid";
        public static final String TID = "tid";
        public static final String TTID = "ttid";
        public static final String PID = "pid";
        public static final String CID = "cid";
        public static final String PAGE = "page";
        public static final String P = "p";
        public static final String PERPAGE = "perpage";
        public static final String BLOGID = "blog_id";
        public static final String OPENINAPP = "openinapp";
        public static final String PMID = "pm";
        public static final String VIEW = "view";
        public static final String FID = "fid";
        public static final String TYPE = "type";
        public static final String LOCATION = "location";
        public static final String SUBTAB = "subtab";
        public static final String CHANNEL = "channel";
        public static final String ROOM_ID = "room_id";
        public static final String USERID = "user_id";
        public static final String TARGET_URL = "target_url";
    }


    /**
     * Mutable holder. The caller sets url and domain, and rxNeedToPrefetchTopicUC fills in
     * needPrefetch.
     */
    public static class UCBean {
        String domain;
        String url;
        boolean isInlineAttachment;
        boolean needPrefetch;

        public String getDomain() {
            return domain;
        }

        public String getUrl() {
            return url;
        }

        public boolean isInlineAttachment() {
            return isInlineAttachment;
        }

        public boolean isNeedPrefetch() {
            return needPrefetch;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setInlineAttachment(boolean inlineAttachment) {
            isInlineAttachment = inlineAttachment;
        }

        public void setNeedPrefetch(boolean needPrefetch) {
            this.needPrefetch = needPrefetch;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * The check runs when a subscriber subscribes, on the subscribing thread unless a scheduler is
     * applied. It mutates the given ucBean and emits that same object once, then completes. url
     * and domain must already be set.
     */
    public static Observable<UCBean> rxNeedToPrefetchTopicUC(final UCBean ucBean) {
        return Observable.create(new Observable.OnSubscribe<UCBean>() {
            @Override
            public void call(Subscriber<? super UCBean> s) {
                boolean needPrefetch = TkForumUrlParser.needToPrefetch(ucBean.url, ucBean.domain);
                ucBean.needPrefetch = needPrefetch;
                s.onNext(ucBean);
                s.onCompleted();
            }
        });
    }
}

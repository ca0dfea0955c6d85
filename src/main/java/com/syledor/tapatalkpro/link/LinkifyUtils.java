/*
 * Finds web addresses, e-mail addresses and street addresses in a SpannableString and attaches a
 * MyClickSpan to each. It also maps a tapped url to a ResolvedLink. linkifySpannable clears the
 * old spans and gathers candidates through collectMatches and WebView.findAddress. It then sorts
 * them, prunes overlaps between neighbours and sets one span per survivor. resolveLink decodes the
 * url and strips a channel parameter. It then picks a share-link MelvodexUrlHandler, a deferred
 * server redirect, the forumhub url parser or a plain MelvodexUrlHandler.
 */
package com.syledor.tapatalkpro.link;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Patterns;
import android.webkit.WebView;

import app.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds click spans for web, e-mail and street addresses, and resolves the handler for a tapped url.
 */
public abstract class LinkifyUtils {

    /** Passed as a filter, it skips web matches that follow '@' (the domain of an e-mail). */
    public static final Object mentionFilter = new Object();

    /** Replaces the click spans on the given text with spans for every link found in it. */
    public static final void linkifySpannable(SpannableString sa, BaseActivity activity, String filter, int linkcolor) {
        final int base = 0;
        final int len = sa.length();

        // Old click spans are removed first, so running this again on the same text does not stack
        // spans.
        MyClickSpan[] existingSpans = sa.getSpans(base, len, MyClickSpan.class);
        for (int i = existingSpans.length - 1; i >= 0; i--) {
            sa.removeSpan(existingSpans[i]);
        }

        ArrayList<LinkInfo> matches = new ArrayList<LinkInfo>();
        collectMatches(matches, sa, Patterns.WEB_URL, new String[]{"http://", "https://", "rtsp://"}, mentionFilter);
        collectMatches(matches, sa, androidx.core.util.PatternsCompat.AUTOLINK_EMAIL_ADDRESS, new String[]{"mailto:"}, null);

        String text = sa.toString();
        int offset = 0;
        try {
            while (true) {
                // findAddress sees only the text after the last address found, and offset keeps
                // positions in the full string. For example, an address of length 4 at index 4
                // gives span 4..8 and offset 8, and the search resumes at text[8].
                String address = WebView.findAddress(text);
                if (address == null) {
                    break;
                }
                int start = text.indexOf(address);
                if (start < 0) {
                    break;
                }
                LinkInfo linkSpec = new LinkInfo();
                int end = start + address.length();
                linkSpec.first = start + offset;
                offset += end;
                linkSpec.second = offset;
                text = text.substring(end);
                String encodeAddress;
                try {
                    encodeAddress = URLEncoder.encode(address, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    continue;
                }
                // The address is URL-encoded, so its spaces become '+' in the geo query.
                linkSpec.name = "geo:0,0?q=" + encodeAddress;
                matches.add(linkSpec);
            }
        } catch (UnsupportedOperationException e) {
            // address lookup is not available; the other links are kept
        }

        // The overlap pass below only compares neighbouring entries, so which clashes it finds
        // depends on this ordering.
        Collections.sort(matches, new androidx.coordinatorlayout.widget.ListOrderComparator(5));

        // drop overlapping links, keeping the longer one
        int size = matches.size();
        int i = 0;
        while (i < size - 1) {
            LinkInfo a = matches.get(i);
            LinkInfo b = matches.get(i + 1);
            int remove = -1;

            // When a starts no later than b and they overlap, b inside a is dropped; otherwise the
            // shorter one goes. For example, a=0..10 and b=5..20 drops a. Equal lengths keep both.
            // After a removal i is not advanced, so the new neighbour is checked too.
            if (a.first <= b.first) {
                if (a.second > b.first) {
                    if (b.second <= a.second) {
                        remove = i + 1;
                    } else {
                        int aLength = a.second - a.first;
                        int bLength = b.second - b.first;

                        if (aLength <= bLength) {
                            if (aLength < bLength) {
                                remove = i;
                            }
                        } else {
                            remove = i + 1;
                        }
                    }

                    if (remove != -1) {
                        matches.remove(remove);
                        size--;
                        continue;
                    }
                }
            }
            i++;
        }


        for (LinkInfo link : matches) {
            String url = link.name;
            final int s = link.first;
            final int e = link.second;

            // Each span carries the activity, the filter text and the colour for its click
            // handling. The url is given both to the constructor and to the field.
            MyClickSpan myUrlSpan = new MyClickSpan(url);
            myUrlSpan.activity = activity;
            myUrlSpan.pageText = filter;
            myUrlSpan.linkColor = linkcolor;
            myUrlSpan.url = url;
            sa.setSpan(myUrlSpan, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Tests run on the raw url, but every handler except the share-link one receives the decoded,
     * trimmed text.
     */
    public static ResolvedLink resolveLink(final String url) {
        // A url that cannot be read fills nothing in, so the bean keeps its defaults.
        if (url == null) {
            return bean -> { };
        }
        String decode;
        try {
            decode = URLDecoder.decode(url, "utf-8").trim();
        } catch (Exception e) {
            return bean -> { };
        }
        // The test ignores case, but the removal matches only lowercase "channel=". So
        // .../t?channel=ab becomes .../t? and then .../t, because a trailing '?' drops every '?'.
        if (url.toLowerCase(Locale.US).contains("channel")) {
            decode = decode.replaceAll("channel=(\\w+)", "");
            if (decode.endsWith("?")) {
                decode = decode.replaceAll("\\?", "");
            }
        }

        // This is the short-link host, and only its share-topic path is resolved locally.
        if (url.toLowerCase().contains("r.forumhub.example")) {
            if (url.toLowerCase().contains("r.forumhub.example/sharelink/topic")) {
                // share links carry the target address in the url parameter
                String urlToBrowser = Uri.parse(url).getQueryParameter("url");
                // A missing url parameter makes getQueryParameter return null, and that null is
                // handed on as it is.
                return new MelvodexUrlHandler(urlToBrowser);
            }
            // other short links are left to the server's redirect (RedirectResolver)
            final String shortLink = decode;
            return bean -> {
                bean.setNeedRedirect(true);
                bean.setOpenLinkUrl(shortLink);
            };
        }

        // Only the forumhub topic, forum and user prefixes (http or https, with or without www)
        // and the bare www site are parsed. The test is case-sensitive and runs on the raw url.
        if (url.startsWith("http://forumhub.example/topic") || url.startsWith("https://forumhub.example/topic")
                || url.startsWith("http://www.forumhub.example/topic") || url.startsWith("https://www.forumhub.example/topic")
                || url.startsWith("http://forumhub.example/forum") || url.startsWith("https://forumhub.example/forum")
                || url.startsWith("http://www.forumhub.example/forum") || url.startsWith("https://www.forumhub.example/forum")
                || url.startsWith("http://forumhub.example/user") || url.startsWith("https://forumhub.example/user")
                || url.startsWith("http://www.forumhub.example/user") || url.startsWith("https://www.forumhub.example/user")
                || "https://www.forumhub.example".equals(url) || "http://www.forumhub.example".equals(url)) {
            MelvodexUrlParser urlParser = new MelvodexUrlParser();
            // Every field starts empty with Type.None. A parseUrl failure is only printed, and the
            // parser is still returned with whatever it had set.
            urlParser.url = decode;
            urlParser.forumId = "";
            urlParser.topicId = "";
            urlParser.blogId = "";
            urlParser.userId = "";
            urlParser.type = MelvodexUrlRegular.Type.None;
            try {
                urlParser.parseUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return urlParser;
        }

        // Any other url goes to MelvodexUrlHandler with the decoded text.
        return new MelvodexUrlHandler(decode);
    }

    /**
     * Collects the pattern's matches into the list, giving a match without a known scheme the
     * first one.
     */
    public static final void collectMatches(ArrayList matches, SpannableString sa, Pattern pattern, String[] schemes, Object filter) {
        Matcher m = pattern.matcher(sa);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Any non-null filter turns this check on. A match at position 0 has no preceding
            // character and is kept.
            if (filter != null && start != 0) {
                char charBefore = sa.charAt(start - 1);
                if (charBefore == '@') {
                    continue;
                }
            }

            LinkInfo info = new LinkInfo();
            String url = m.group(0);
            boolean hasPrefix = false;
            for (int i = 0; i < schemes.length; i++) {
                if (url.regionMatches(true, 0, schemes[i], 0, schemes[i].length())) {
                    hasPrefix = true;
                    if (!url.regionMatches(false, 0, schemes[i], 0, schemes[i].length())) {
                        url = schemes[i] + url.substring(schemes[i].length());
                    }
                    break;
                }
            }
            if (!hasPrefix) {
                url = schemes[0] + url;
            }

            info.name = url;
            info.first = start;
            info.second = end;
            matches.add(info);
        }
    }

}

/*
 * Recognises forum, topic, blog and user links by their path and writes the result onto a
 * LinkOpenModeBean. parseUrl matches url against a series of patterns and stores the ids and the
 * type in public fields. applyTo reads those fields to pick the open mode and the backTo value.
 * url must be set before parseUrl runs, because every pattern matches against it.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MelvodexUrlParser implements ResolvedLink {

    public String url;
    public MelvodexUrlRegular.Type type;
    public String forumId;
    public String topicId;
    public String blogId;
    public String userId;

    @Override
    public final void applyTo(LinkOpenModeBean bean) {
        bean.setComingUrl(url);
        bean.setOpenLinkUrl(url);
        // RedirectResolver takes its redirect branch only when this flag is true.
        bean.setNeedRedirect(false);
        // The default is APP_BROWSER. A forum id raises it to MELVODEX_FORUM, and an id matching
        // the type then overrides that.
        bean.setOpenMode(LinkOpenModeBean.OPEN_MODE_APP_BROWSER);

        if (!StringUtil.isEmpty(forumId)) {
            bean.setMelvodexForumId(forumId);
            bean.setOpenMode(LinkOpenModeBean.OPEN_MODE_MELVODEX_FORUM);
        }

        // A type whose id is empty keeps MELVODEX_FORUM or APP_BROWSER.
        if (type == MelvodexUrlRegular.Type.Topic) {
            if (!StringUtil.isEmpty(topicId)) {
                bean.setTopicId(topicId);
                bean.setOpenMode(LinkOpenModeBean.OPEN_MODE_MELVODEX_FORUM_TOPIC);
            }
        } else if (type == MelvodexUrlRegular.Type.Blog) {
            if (!StringUtil.isEmpty(blogId)) {
                bean.setBlogid(blogId);
                bean.setOpenMode(LinkOpenModeBean.OPEN_MODE_MELVODEX_BLOG);
            }
        } else if (type == MelvodexUrlRegular.Type.User) {
            if (!StringUtil.isEmpty(userId)) {
                bean.setTaptalkUserId(userId);
                bean.setOpenMode(LinkOpenModeBean.OPEN_MODE_MELVODEX_USER);
            }
        }

        // Uses the bean's forum id whether it was set just above or was already present. A
        // followed forum gives backTo 16, and anything else gives 1.
        if (!StringUtil.isEmpty(bean.getMelvodexForumId())) {
            boolean isFollowed = TkAccountManager.getInstance().isFollowed(NumberUtil.parserInt(bean.getMelvodexForumId()));
            bean.setBackTo(isFollowed
                    ? 16 : 1);
        } else {
            bean.setBackTo(1);
        }
    }

    /**
     * Patterns are tried in a fixed order and each match overwrites the fields it sets, so the
     * last matching pattern decides the type. Fields that a later match does not touch keep the
     * earlier values, for example forumId after a user match.
     */
    public final void parseUrl() {
        Pattern topicPattern = Pattern.compile("(.*/topic/)(\\d+)(-(\\w|-)+)?\\/(\\d+)(-(\\w|-)+)?", Pattern.CASE_INSENSITIVE);
        Matcher m = topicPattern.matcher(url);
        // New topic form: a path /topic/123-abc/456-def gives forumId 123 and topicId 456.
        if (m.matches()) {
            forumId = m.group(2);
            topicId = m.group(5);
            type = MelvodexUrlRegular.Type.Topic;
        }

        Pattern topicPatternOld = Pattern.compile("(.*/topic/)(\\d+)-(\\d+)(.*)", Pattern.CASE_INSENSITIVE);
        Matcher m2 = topicPatternOld.matcher(url);
        // The old topic form puts the topic first: /topic/456-123 gives topicId 456 and forumId
        // 123.
        if (m2.matches()) {
            forumId = m2.group(3);
            topicId = m2.group(2);
            type = MelvodexUrlRegular.Type.Topic;
        }

        Pattern bloggerPatternOld = Pattern.compile("(.*/topic/)(\\w{32})-(\\d+)(.*)", Pattern.CASE_INSENSITIVE);
        Matcher m3 = bloggerPatternOld.matcher(url);
        // A 32-character id before the dash marks an old-form blog, and the number after the dash
        // is the forum id.
        if (m3.matches()) {
            forumId = m3.group(3);
            blogId = m3.group(2);
            type = MelvodexUrlRegular.Type.Blog;
        }

        Pattern bloggerPatternNew = Pattern.compile("(.*/topic/)(\\d+)-(\\w|-)+\\/(\\w{32})-(\\w|-)+", Pattern.CASE_INSENSITIVE);
        Matcher m4 = bloggerPatternNew.matcher(url);
        if (m4.matches()) {
            forumId = m4.group(2);
            blogId = m4.group(4);
            type = MelvodexUrlRegular.Type.Blog;
        }

        Pattern forumPattern = Pattern.compile("(.*/forum/)(\\d+)(.*)", Pattern.CASE_INSENSITIVE);
        Matcher m5 = forumPattern.matcher(url);
        if (m5.matches()) {
            forumId = m5.group(2);
            type = MelvodexUrlRegular.Type.Forum;
        }

        Pattern.compile("(.*/forum/)(\\d+)(.*)", Pattern.CASE_INSENSITIVE);
        forumPattern.matcher(url);
        if (m5.matches()) {
            forumId = m5.group(2);
            type = MelvodexUrlRegular.Type.Forum;
        }

        Pattern userPattern = Pattern.compile("(.*/user/)(\\d+)(.*)", Pattern.CASE_INSENSITIVE);
        Matcher m7 = userPattern.matcher(url);
        if (m7.matches()) {
            userId = m7.group(2);
            type = MelvodexUrlRegular.Type.User;
        }
    }
}

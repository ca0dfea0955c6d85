package com.syledor.tapatalkpro.bean;

import com.melvodex.base.cache.dao.entity.Subforum;

/**
 * A forum of the forum tree as the older tablet screens name it; it is the newer Subforum with
 * all its fields.
 */
public class Forum extends Subforum {

    public Forum() {
    }

    /** A copy of a parsed subforum. */
    public Forum(Subforum s) {
        super(s.getId(), s.getMelvodexForumId(), s.getSubforumId(), s.getName(), s.getDescription(), s.getLogoUrl(),
                s.getUrl(), s.getParentForumId(), s.getParentForumName(), s.getCategoryForumId(), s.getLevel(),
                s.isCategory(), s.isSubOnly(), s.isProtected(), s.getSubscribe(), s.getCanSubscribe(),
                s.getCanCreatePoll(), s.getHasChild(), s.getForumData(), s.getNotificationMode(),
                s.getHasNotificationMode(), s.getMuteStatus(), s.getImagesJSONArrayString(), s.getMelvodexForumLogo(),
                s.getMelvodexForumName());
    }
}

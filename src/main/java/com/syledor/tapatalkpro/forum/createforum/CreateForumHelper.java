package com.syledor.tapatalkpro.forum.createforum;

import java.io.Serializable;

/**
 * Holds what is kept of a group created on this device.
 */
public final class CreateForumHelper {

    private CreateForumHelper() {
    }

    /**
     * One created group: its name, its url (unique among the stored entries) and when it was
     * created.
     */
    public static final class CreateForum implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String url;
        public long createTimestamp;

        public CreateForum(String name, String url) {
            this.name = name;
            this.url = url;
            this.createTimestamp = System.currentTimeMillis();
        }
    }
}

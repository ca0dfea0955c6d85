package com.melvodex.postlib.util;

/**
 * Implemented by activities that can jump to a post in the open thread. Returning false makes
 * openQuotedPost open the thread instead.
 */
public interface IThreadBehavior {
    /**
     *
     * @return true if scroll success otherwise false
     */
    boolean scrollToSpecPost(String postid);
}

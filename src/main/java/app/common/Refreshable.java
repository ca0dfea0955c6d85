package app.common;

/**
 * A request that failed for want of moderator rights. After the moderator login succeeds the
 * cookies are kept and the request runs again.
 */
public interface Refreshable {

    void saveCookies();
}

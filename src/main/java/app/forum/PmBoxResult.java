package app.forum;

import com.melvodex.base.cache.dao.entity.PmBoxId;

/**
 * The box ids of a forum's private messages (inbox and sent box), from the local cache or the
 * forum's get_box_info call; on failure the result reason, message and URL of the call.
 */
public final class PmBoxResult {
    public PmBoxId boxId;
    public boolean success;
    public int count;
    public String text;
    public String errorMessage;
}

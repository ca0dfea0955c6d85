package app.instanceid;

/**
 * What opening a forum from a blog list carries to ActionDispatcher.handleForumAdded: the screen,
 * the forum, the status made for it, and the MultiCallback told when the forum is ready.
 */
public final class InstanceIdParams {
    public Object activity;
    public Object forum;
    public Object forumStatus;
    public Object callback;
}

package app.login;

/**
 * The listener a ForumLoginFlow keeps for its login run (ForumRefreshListener kind 11); the flow
 * reports through its LoginResultListener, so this type carries no calls of its own.
 */
public interface LoginFlowListener {
}

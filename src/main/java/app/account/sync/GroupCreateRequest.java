package app.account.sync;

import com.syledor.tapatalkpro.forum.createforum.CreateGroupActivity;

/**
 * The requests of the create-group screen, made for its activity.
 */
public final class GroupCreateRequest {
    public CreateGroupActivity activity;
}

/*
 * Carries the forum id and the dispatcher that SubforumListCallback uses.
 */
package adapter;

import app.callbacks2.ActionDispatcher;

public final class RecommendedSubforumRequest {
    public String melvodexForumId;
    public ActionDispatcher listener;
}

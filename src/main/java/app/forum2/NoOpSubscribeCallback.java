/*
 * Subscription callback that ignores the result, for callers that must pass a callback but need no
 * reaction.
 */
package app.forum2;

import com.melvodex.base.network.action.SubscribeSubForumAction;

public final class NoOpSubscribeCallback implements SubscribeSubForumAction.SubscribeSubforumActionCallBack
{
    public NoOpSubscribeCallback()
    {
    }

    @Override
    public final void actionCallback(boolean result)
    {
    }
}

/*
 * Runnable that turns on the fragment's refresh indicator, and both modes do the same thing.
 */
package app.conversation;

public final class RefreshStarter implements Runnable
{
    public final int mode;

    public final InboxFragment owner;

    public RefreshStarter(InboxFragment fragment, int x)
    {
        mode = x;
        owner = fragment;
    }

    @Override
    public final void run()
    {
        // refreshLayout is read when run executes, so it must be set on the fragment by then.
        InboxFragment owner = this.owner;
        switch (mode)
        {
        case 0:
            owner.refreshLayout.setRefreshing(true);
            break;

        default:
            owner.refreshLayout.setRefreshing(true);
            break;
        }
    }
}

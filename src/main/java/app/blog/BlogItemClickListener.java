/*
 * Handles a tap on part of a blog list row, choosing the behaviour from the action type fixed at
 * construction. Type 0 opens the author's forum profile. Every other type shows an action dialog
 * titled with the blog title, and the dialog's choice is handled by a ShareDialogClickListener
 * that reads this object's owner and item back.
 */
package app.blog;

import android.app.AlertDialog;
import android.view.View;

import app.dialog.ThreadActionAdapter;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.util.OpenForumProfileBuilder;

public final class BlogItemClickListener implements View.OnClickListener {

    public final int actionType;
    public final BlogListAdapter owner;
    public final BlogListItem item;

    public BlogItemClickListener(
            BlogListAdapter owner, BlogListItem item, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                BlogListAdapter listAdapter = owner;
                // When the owning adapter lists an RSS source, the tap does nothing. Otherwise the
                // profile builder gets the forum id plus the item's user name, id and avatar, with
                // config fetching turned off.
                if (!listAdapter.isRssSource) {
                    new OpenForumProfileBuilder(listAdapter.context, listAdapter.forumStatus9.melvodexForum.getId().intValue())
                            .setForumUserName(item.getUserName())
                            .setForumUserId(item.getUserId())
                            .setUserIconUrl(item.getAvatar())
                            .setNeedGetConfig(false)
                            .create();
                }
                return;
            }
            default: {
                final BlogListAdapter listAdapter = owner;
                final BlogListItem blogItem = item;
                ThreadActionAdapter ad = new ThreadActionAdapter(listAdapter.context, "blog_list_frag");
                ad.buildActions();
                AlertDialog.Builder builder = new AlertDialog.Builder(listAdapter.context);
                // The listener is given this object rather than the item, so it can reach both the
                // owning adapter and the tapped item when an entry is picked.
                ShareDialogClickListener listener = new ShareDialogClickListener(this);
                builder.setAdapter(ad, listener);
                builder.setTitle(blogItem.getBlogTitle());
                builder.create().show();
                return;
            }
        }
    }
}

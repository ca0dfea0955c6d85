/*
 * Handles the choice made in the blog action dialog by sharing the tapped item with the forum id
 * and CMS URL of the adapter that owns the row. The chosen position is not read, so each entry
 * leads to the same share call.
 */
package app.blog;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.link.ShareIntents;
import com.melvodex.base.analytics.MelvodexTracker;

/**
 * Dialog click listener for share/action selection.
 */
public final class ShareDialogClickListener 
        implements DialogInterface.OnClickListener {

    public final BlogItemClickListener clickListener;

    public ShareDialogClickListener(BlogItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BlogListAdapter owner = clickListener.owner;
        // A share event is tracked only for forums whose site type is 3. The share itself happens
        // for every site type.
        if (owner.forumStatus9.melvodexForum.getSiteType() == 3) {
            MelvodexTracker.getInstance().trackEvent(
                    "Blog Home : Action",
                    "ActionType", "share",
                    MelvodexTracker.TrackerType.ALL);
        }
        ShareIntents.shareBlog(owner.context, clickListener.item,
                owner.forumStatus9.getForumId(),
                owner.forumStatus9.melvodexForum.getCms_url());
    }
}

/*
 * Handles the result of a forums lookup for BlogListFragment: when at least one forum comes back,
 * the first is stored on the fragment and loadForumConfig is called; a null or empty result does
 * nothing.
 */
package app.blog;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;

import java.util.ArrayList;

public final class ForumsLoadCallback implements GetMelvodexForumsAction.GetForumsCallback {

    public final BlogListFragment owner;

    public ForumsLoadCallback(BlogListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void callback(ArrayList forums) {
        if (forums != null && forums.size() > 0) {
            owner.melvodexForum = (MelvodexForum) forums.get(0);
            owner.loadForumConfig();
        }
    }
}

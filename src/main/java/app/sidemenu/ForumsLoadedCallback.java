package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;

import java.util.ArrayList;

public final class ForumsLoadedCallback
    implements GetMelvodexForumsAction.GetForumsCallback {
    public final SlidingMenuActivity activity;
    public ForumsLoadedCallback(SlidingMenuActivity slidingMenuActivity) {
        this.activity = slidingMenuActivity;
    }

    @Override
    public final void callback(ArrayList arrayList) {
        // Only the first forum is used; a null or empty list closes the activity.
        if (arrayList != null && arrayList.size() > 0) {
            activity.melvodexForum = (MelvodexForum)arrayList.get(0);
            int id = SlidingMenuActivity.NO_TAB_ID;
            activity.forumStatus.melvodexForum = activity.melvodexForum;
            // The action bar is fetched only if it is not already cached.
            if (activity.actionBar == null) {
                activity.actionBar = activity.getSupportActionBar();
            }
            activity.setToolbar(activity.toolbar);
            activity.actionBar.setTitle(activity.melvodexForum.getName());
            activity.updateStatusBarColor(activity);
            // The title and status bar colour are set before reloadIfForumReady runs.
            activity.reloadIfForumReady();
        } else {
            activity.finish();
        }
    }
}

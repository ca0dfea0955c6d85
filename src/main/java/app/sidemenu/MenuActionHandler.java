package app.sidemenu;

import android.graphics.drawable.Drawable;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumColorManager;

import app.resources2.DrawableIds;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Mode 0 emits the search icon once and completes; any other mode handles a logout result.
 */
public final class MenuActionHandler
    implements Action1 {
    public final int mode;
    public final SlidingMenuActivity activity;
    public MenuActionHandler(SlidingMenuActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void call(Object o) {
        switch (this.mode) {
            case 0:
                Emitter<Drawable> emitter = (Emitter<Drawable>) o;
                int id = SlidingMenuActivity.NO_TAB_ID;
                Drawable icon = ForumColorManager.getInstance().getIcon(activity.forumActivity, DrawableIds.ic_menu_search_dark);
                emitter.onNext(icon);
                emitter.onCompleted();
                break;
            default:
                // The logout result is ignored: the forum is always announced as removed, the tab
                // is reset to 0 and login or join starts again.
                Boolean logoutSuccess = (Boolean)o;
                id = SlidingMenuActivity.NO_TAB_ID;
                String forumIdString = activity.forumStatus.getForumId();
                EventBusItem event = new EventBusItem("com.syledor.tapatalkpro.activity|del_or_logout_forum");
                event.put("forumid", forumIdString);
                BaseEventBusUtil.post(event);
                activity.selectedTabId = 0;
                activity.setupTabs();
                activity.startLoginOrJoin(false);
                break;
        }
    }
}

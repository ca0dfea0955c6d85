package app.sidemenu;

import android.graphics.drawable.Drawable;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.util.CollectionUtil;

import rx.Subscriber;

/**
 * Mode 0 receives a Boolean load result and any other mode the search icon Drawable. Completion
 * and errors are ignored in both modes.
 */
public final class SubforumLoadSubscriber
    extends Subscriber {
    public final int mode;
    public final SlidingMenuActivity activity;
    public SubforumLoadSubscriber(SlidingMenuActivity slidingMenuActivity, int i) {
        this.mode = i;
        this.activity = slidingMenuActivity;
    }

    private final void onSubforumsCompleted() {
    }

    private final void onIconCompleted() {
    }

    private final void onSubforumsError(Throwable throwable) {
    }

    private final void onIconError(Throwable throwable) {
    }

    @Override
    public final void onCompleted() {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNext(Object o) {
        switch (this.mode) {
            case 0:
                // false means there is nothing to save and the menu is left as is.
                if (!((Boolean)o).booleanValue()) {
                    return;
                }
                // Subforums are written in one transaction, replacing existing rows. An empty list
                // skips the write, but the menu is still invalidated.
                if (!CollectionUtil.isEmpty(activity.getSubforums())) {
                    TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(activity.getSubforums());
                }
                activity.invalidateOptionsMenu();
                return;
            default:
                // searchMenuItem must already exist when the icon arrives.
                activity.searchMenuItem.setIcon((Drawable)o);
                return;
        }
    }
}

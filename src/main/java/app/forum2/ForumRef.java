/*
 * Pairs a forum with a weakly held activity, so a pending delete does not keep the activity
 * reachable; DeleteForumAction checks for a cleared reference.
 */
package app.forum2;

import app.base.BaseActivity;

import com.melvodex.base.model.MelvodexForum;

import java.lang.ref.WeakReference;

public final class ForumRef {
    public final WeakReference activityRef;
    public final MelvodexForum forum;

    public ForumRef(MelvodexForum melvodexForum, BaseActivity baseActivity) {
        this.activityRef = new WeakReference<>(baseActivity);
        this.forum = melvodexForum;
    }
}

/*
 * Routes clicks on the subforum page's header views back to the owning SubforumFragment, with the
 * action fixed by the kind given at construction.
 */
package app.forum.action;

import app.base.BaseActivity;
import app.feed.ForumStatusDialogs;
import app.feed.ItemKey;

import android.view.View;

import com.syledor.tapatalkpro.view.FollowGroupOrKinMultiTipBannerBehavior;
import com.melvodex.base.cache.pref.Prefs;

/**
 * Click listener for forum header views.
 *   kind 0, 1 -> follow the forum
 *   kind 2 -> dismiss the follow tip
 *   other kinds -> handle the forum status error
 */
public final class ForumHeaderClickListener implements View.OnClickListener {

    public final int kind;
    public final SubforumFragment owner;

    public ForumHeaderClickListener(SubforumFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind){
            case 0:
                owner.followForum();
                break;
            case 1:
                owner.followForum();
                break;
            case 2:
                // The clicked view is replaced by the follow card, so the card is hidden whichever
                // view was tapped.
                view = owner.followCard;
                view.setVisibility(View.GONE);
                FollowGroupOrKinMultiTipBannerBehavior behavior =  owner.tipBannerBehavior;
                if (behavior != null){
                    behavior.isShown = false;
                }
                owner.topShadow.setVisibility(View.GONE);
                // The dismiss time is stored under a per-forum key, e.g. forum 42 gives
                // "last_dismiss_forum_follow_tip_time_mills_42".
                Prefs.updateDismissTimeMills(owner.activity,
                        "last_dismiss_forum_follow_tip_time_mills_" + owner.forumStatus.getId());
                break;
            default:
                BaseActivity activity = owner.activity;
                // The activity's dialogShowing flag is cleared before the status error is handled
                // with the fragment's stored error code and message.
                activity.dialogShowing = false;
                ForumStatusDialogs.handleStatusError(new ItemKey("subforum_tab_not_login", owner.errorCode, owner.errorMessage), activity, owner.forumStatus);
                break;
        }
    }
}

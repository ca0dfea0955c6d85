/*
 * Routes clicks on favourite-forum rows to the fragment held through a weak reference. A tap on
 * the more icon always opens the item menu. Otherwise the action code decides: 257 and 513 open
 * the group's forum, 258 and 514 trigger the add-more refresh, and 4 and 16 show the menu, with 4
 * dismissing a tip first. When the reference is unset or cleared, nothing happens.
 */
package app.forum2;

import android.view.View;

import app.resources2.ViewIds;
import app.thread.ForumOpenIntentBuilder;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.localization.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ItemClickHandler
{
    /**
     * Weak so the handler does not keep the fragment alive; every branch checks both the reference
     * and its referent for null.
     */
    public WeakReference listenerRef;

    public final void handleItemAction(int position, View view, int action)
    {
        Reference menuRef;
        FavoriteForumFragment fragment;
        // The more icon takes precedence over the action code, and if the fragment is gone the
        // click is dropped.
        if (view.getId() == ViewIds.favforum_more_iv)
        {
            menuRef = this.listenerRef;
            if (menuRef != null)
            {
                fragment = (FavoriteForumFragment) menuRef.get();
                if (fragment != null)
                {
                    FavoriteForumFragment.showItemMenu(fragment, view, position, action);
                    return;
                }
            }
        }
        else
        {
            Reference ref = this.listenerRef;
            switch (action)
            {
                case 257:
                case 258:
                case 513:
                case 514:
                {
                    if (ref == null)
                    {
                        return;
                    }

                    FavoriteForumFragment target = (FavoriteForumFragment) ref.get();
                    if (target == null)
                    {
                        return;
                    }

                    // The outer case already narrowed the action to these four codes and resolved
                    // the fragment, so this switch only splits them into two pairs.
                    switch (action)
                    {
                        case 257:
                        case 513:
                        {
                            // The group at the adapter position is looked up; null and non-forum
                            // groups are ignored.
                            Object item = target.adapter.forumData.getGroup(position);
                            if (item != null)
                            {
                                if (item instanceof MelvodexForum)
                                {
                                    MelvodexForum forum = (MelvodexForum) item;
                                    // A forum created only on this device is not opened; instead a
                                    // failure dialog is shown whose OK button removes the row
                                    // through ConfirmClickListener.
                                    if (forum.isLocalCreatedForum())
                                    {
                                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(target.getActivity());
                                        dialog.setTitle(R.string.create_forum_failed);
                                        dialog.setMessage(R.string.create_forum_failed_tip);
                                        dialog.setPositiveButton(R.string.ok, new ConfirmClickListener(target, forum, position, view));
                                        dialog.show();
                                    }
                                    else
                                    {
                                        MelvodexTracker.getInstance().trackEvent("Following_Group_Click", "Type", "Forum");
                                        HashMap properties = new HashMap();
                                        properties.put("ProfileType", "Private");
                                        properties.put("TabType", "Forum");
                                        properties.put("CardPosition", position + 1);
                                        new ForumOpenIntentBuilder(target.activity, forum).start();
                                        KeyBoardUtils.hideSoftKeyb(target.activity, view);
                                    }
                                }
                            }

                            return;
                        }
                        case 258:
                        case 514:
                        {
                            MelvodexTracker.getInstance().trackEvent("Following_Group_Click", "Type", "AddMore");
                            // This is the same onDataChanged call that the menu's addmore key
                            // makes on its adapter.
                            target.onDataChanged();
                            return;
                        }
                        default:
                            return;
                    }
                }

                // Code 4 dismisses the tip and then falls into the 16 branch, so the menu still
                // opens; a break here would leave only the dismissal.
                case 4:
                    if (ref != null)
                    {
                        FavoriteForumFragment tipFragment = (FavoriteForumFragment) ref.get();
                        if (tipFragment != null)
                        {
                            tipFragment.dismissTip();
                        }
                    }
                    // falls through to show the item menu
                case 16:
                    // The reference is read again here because case 16 can be entered directly,
                    // without the code above.
                    menuRef = this.listenerRef;
                    if (menuRef != null)
                    {
                        fragment = (FavoriteForumFragment) menuRef.get();
                        if (fragment != null)
                        {
                            FavoriteForumFragment.showItemMenu(fragment, view, position, action);
                        }
                    }
                    break;
                // Any other code on a view that is not the more icon is ignored.
                default:
                    return;
            }
        }
    }
}

/*
 * Action menu for a single forum row. onCreateDialog fills menuItems with string keys chosen from
 * the row's place in the list and the forum's state, then lists them with this dialog as click
 * listener. onClick maps the clicked index back to its key and performs that action. The opener
 * must set context, adapter, data and position before creation, because both methods read them and
 * onCreate closes the dialog when context is null. Reorder actions edit the fragment's forum list
 * in place and then persist the order.
 */
package app.forum2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.feed.DialogActionHandler;
import app.listeners.MenuAdapter;
import app.sidemenu.DialogDismissListener;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.localization.R;

import java.util.ArrayList;

public class ForumMenuDialog extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
    /**
     * The row's owner. Reorder and expand actions require it to be a FavoriteForumFragment, which
     * they reach by a cast after the ForumItemCallback check.
     */
    public ForumItemListener adapter;
    public View anchorView;
    public Context context;
    public Object data;
    /**
     * Adapter position of the row, headers included; list indexes subtract the section adapter's
     * header count.
     */
    public int position;

    /**
     * Keys in display order; onClick's index i refers to this order.
     */
    public ArrayList menuItems = new ArrayList<>();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = (String) this.menuItems.get(i);
        // Shared loop counter for the re-expand loops; each call runs at most one of them, so it
        // starts at 0 there.
        int group = 0;
        switch (str) {
            case "delete":
            case "leave": {
                Object obj = this.data;
                if (obj instanceof MelvodexForum) {
                    Context context = this.context;
                    MelvodexForum forum = (MelvodexForum) obj;
                    // Nothing is removed here; this only asks for confirmation, and the yes button
                    // hands off to a DialogActionHandler built from this menu.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    String unfollowTitle = context.getString(R.string.unfollow_title, forum.getName());
                    builder.setTitle(unfollowTitle);
                    builder.setPositiveButton(context.getString(R.string.yes), new DialogActionHandler(this, 13));
                    builder.setNegativeButton(context.getString(R.string.no), new DialogDismissListener(10));
                    ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(forum.getId());
                    // The extra warning appears only when isTtgStageOver1 holds and a status
                    // exists that is logged in.
                    if (forum.isTtgStageOver1() && forumStatus != null && forumStatus.isLogin()) {
                        builder.setMessage(context.getString(R.string.leave_forum_tip));
                    }
                    builder.create().show();
                }
                break;
            }
            case "expand":
            case "collapse": {
                ForumItemListener forumItemListener = this.adapter;
                if (forumItemListener instanceof ForumItemCallback) {
                    FavoriteForumFragment favoriteForumFragment = (FavoriteForumFragment) forumItemListener;
                    MelvodexForum melvodexForum = (MelvodexForum) this.data;
                    int groupPosition = this.position;
                    // The toggle follows the group's current state, not the label that was shown,
                    // and saves the choice by forum id so the re-expand loops can honour it.
                    if (favoriteForumFragment.expandableManager.isGroupExpanded(groupPosition)) {
                        favoriteForumFragment.expandableManager.collapseGroup(groupPosition);
                        Prefs.setCollase(favoriteForumFragment.activity, melvodexForum.getId(), true);
                        return;
                    }
                    favoriteForumFragment.expandableManager.expandGroup(groupPosition);
                    Prefs.setCollase(favoriteForumFragment.activity, melvodexForum.getId(), false);
                    return;
                }
                break;
            }
            case "addmore":
                this.adapter.onDataChanged();
                return;
            case "share": {
                Object obj = this.data;
                if (obj instanceof MelvodexForum) {
                    Context context = this.context;
                    String forumId = String.valueOf(((MelvodexForum) obj).getId());
                    Intent intent = new Intent();
                    // Plain-text share. For id 42 the shared text ends in /forum/42.
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.TEXT", "https://www.forumapp.example/forum/" + forumId);
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
                    return;
                }
                break;
            }
            case "move_to_end": {
                ForumItemListener forumItemListener = this.adapter;
                if (forumItemListener instanceof ForumItemCallback) {
                    Object obj = this.data;
                    if (obj instanceof MelvodexForum) {
                        FavoriteForumFragment favoriteForumFragment = (FavoriteForumFragment) forumItemListener;
                        MelvodexForum forum = (MelvodexForum) obj;
                        // Example: with one header row and forums [A, B, C], position 2 gives
                        // index 1, so B is removed and appended, giving [A, C, B].
                        int index = this.position - favoriteForumFragment.sectionAdapter.headerCount();
                        ((ArrayList) favoriteForumFragment.sectionAdapter.forums).remove(index);
                        ((ArrayList) favoriteForumFragment.sectionAdapter.forums).add(forum);
                        // Positions shifted with the move, so groups are re-expanded from each
                        // forum's saved collapse flag rather than by position.
                        favoriteForumFragment.adapter.notifyDataSetChanged();
                        // Re-expand every forum group that was not collapsed by the user
                        for (; group < favoriteForumFragment.adapter.forumData.groupCount(); group++) {
                            if (favoriteForumFragment.sectionAdapter.getGroup(group) instanceof MelvodexForum
                                    && !Prefs.isCollapse(favoriteForumFragment.activity, ((MelvodexForum) favoriteForumFragment.sectionAdapter.getGroup(group)).getId())) {
                                favoriteForumFragment.expandableManager.expandGroup(group);
                            }
                        }
                        // Runs after the list edit, so it stores the moved order.
                        favoriteForumFragment.saveForumOrder();
                        return;
                    }
                }
                break;
            }
            case "move_to_top": {
                ForumItemListener forumItemListener = this.adapter;
                if (forumItemListener instanceof ForumItemCallback) {
                    Object obj = this.data;
                    if (obj instanceof MelvodexForum) {
                        FavoriteForumFragment favoriteForumFragment = (FavoriteForumFragment) forumItemListener;
                        MelvodexForum forum = (MelvodexForum) obj;
                        // With one header and [A, B, C], position 3 gives index 2: C is removed
                        // and reinserted at 0, giving [C, A, B].
                        int index = this.position - favoriteForumFragment.sectionAdapter.headerCount();
                        ((ArrayList) favoriteForumFragment.sectionAdapter.forums).remove(index);
                        ((ArrayList) favoriteForumFragment.sectionAdapter.forums).add(0, forum);
                        favoriteForumFragment.adapter.notifyDataSetChanged();
                        // Re-expand every forum group that was not collapsed by the user
                        for (; group < favoriteForumFragment.adapter.forumData.groupCount(); group++) {
                            if (favoriteForumFragment.sectionAdapter.getGroup(group) instanceof MelvodexForum
                                    && !Prefs.isCollapse(favoriteForumFragment.activity, ((MelvodexForum) favoriteForumFragment.sectionAdapter.getGroup(group)).getId())) {
                                favoriteForumFragment.expandableManager.expandGroup(group);
                            }
                        }
                        favoriteForumFragment.saveForumOrder();
                        return;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A menu the system recreates, after a rotation say, has lost the fields its opener set,
        // so it closes instead of being built.
        if (this.context == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Data other than a forum object leaves the title empty and rules out delete.
        MelvodexForum melvodexForum = this.data instanceof MelvodexForum ? (MelvodexForum) this.data : null;
        String name = melvodexForum != null ? melvodexForum.getName() : "";
        if (this.adapter instanceof ForumItemCallback) {
            FavoriteForumFragment favoriteForumFragment = (FavoriteForumFragment) this.adapter;
            // Top is offered unless the row is already first, and end unless it is last. With one
            // header and three forums, position 1 offers only end and position 3 offers only top.
            if (this.position - favoriteForumFragment.sectionAdapter.headerCount() != 0) {
                this.menuItems.add("move_to_top");
            }
            if (this.position - favoriteForumFragment.sectionAdapter.headerCount() != ((ArrayList) favoriteForumFragment.sectionAdapter.forums).size() - 1) {
                this.menuItems.add("move_to_end");
            }
            FavForumAdapter forumAdapter = favoriteForumFragment.adapter;
            // Only a group row that has children can be expanded or collapsed
            if ((forumAdapter.getGroupItemViewType(this.position) & ~0x300) == 1 && forumAdapter.forumData.childCount(this.position) > 0) {
                // The label reflects the state at build time; onClick checks the state again when
                // the item is chosen.
                if (favoriteForumFragment.expandableManager.isGroupExpanded(this.position)) {
                    this.menuItems.add("collapse");
                } else {
                    this.menuItems.add("expand");
                }
            }
        }
        // Share is always listed, but onClick acts on it only for a forum object.
        this.menuItems.add("share");
        // && binds tighter than ||, so delete appears for a non-null forum that is either isTtm,
        // or at once not owned, not an SSO admin and isTtgStageOver1.
        if (melvodexForum != null && (!melvodexForum.isOwner() && melvodexForum.getSsoStatus() != SsoStatus.ErrorStatus.SSO_SUCCESS_ADMIN
                && melvodexForum.isTtgStageOver1() || melvodexForum.isTtm())) {
            this.menuItems.add("delete");
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
        builder.setTitle(name);
        // Clicks on the list come back to onClick with the row index.
        builder.setAdapter(new MenuAdapter(this, 1), this);
        return builder.create();
    }
}

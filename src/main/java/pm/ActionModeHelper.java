/*
 * Drives the contextual action mode over the fragment's selectedItems. Creating the mode adds the
 * single delete item and sets the count title. Deleting removes each selected message on the forum
 * and from the adapter, then ends the mode. Ending the mode, however it happens, unselects the
 * messages, empties selectedItems and clears the fragment's actionMode reference.
 */
package pm;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.melvodex.localization.R;
import com.syledor.tapatalkpro.bean.PrivateMessage;

/**
 * The action bar shown while messages of a MessageListFragment are selected: its title counts the
 * selected rows and its one action deletes them.
 */
public final class ActionModeHelper implements ActionMode.Callback {
    public static final int MENU_DELETE = 1;

    public final MessageListFragment fragment;

    public ActionModeHelper(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Accepts a null mode, so callers can use it while no action mode is open.
     */
    public void invalidateMenu(ActionMode mode) {
        if (mode != null) {
            mode.invalidate();
        }
    }

    public void updateTitle(ActionMode mode) {
        if (mode != null) {
            // For example, three selected rows give the title "3".
            mode.setTitle(String.valueOf(fragment.selectedItems.size()));
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(0, MENU_DELETE, 0, R.string.forumnavigateactivity_dlg_item_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        updateTitle(mode);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu did not change, so the delete item stays as
        // it was created.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != MENU_DELETE) {
            return false;
        }
        // Each message is deleted on the forum; the rows leave the list at once.
        for (Object selected : fragment.selectedItems) {
            PrivateMessage message = (PrivateMessage) selected;
            fragment.pmHelper.deleteMessage(message.getMsgId(), message.getBoxId(), null);
            fragment.adapter.getItems().remove(message);
        }
        fragment.adapter.notifyDataSetChanged();
        // finish leads to onDestroyActionMode, which empties selectedItems, so the loop above must
        // be done with that list before this call.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        for (Object selected : fragment.selectedItems) {
            ((PrivateMessage) selected).setSelected(false);
        }
        fragment.selectedItems.clear();
        fragment.actionMode = null;
        fragment.adapter.notifyDataSetChanged();
    }
}

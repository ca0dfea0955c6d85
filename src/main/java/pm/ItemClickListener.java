/*
 * Forwards a tap in an action-menu dialog to the message-composing screen. The text of the tapped
 * row, found by its index in the adapter, is passed as the chosen option.
 */
package pm;

import android.content.DialogInterface;

import app.dialog.ActionMenuAdapter;

import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;

public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final CreateMessageActivity activity;
    public final ActionMenuAdapter items;

    public ItemClickListener(CreateMessageActivity activity, ActionMenuAdapter items, int type) {
        this.type = type;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Type 0 and every other type run the same lookup and call.
        switch (type) {case 0:
                String selected = items.getStringItem(which);
                CreateMessageActivity.handleSelectedOption(activity, selected); break;
          default: String option = items.getStringItem(which);
                CreateMessageActivity.handleSelectedOption(activity, option);
        }
    }
}

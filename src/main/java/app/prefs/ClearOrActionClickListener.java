/*
 * Handles clicks on the subforum list screen, with the action fixed by kind at construction. Kind
 * 0 empties the search box. Any other kind calls finishWithSubforum with the activity, a null
 * subforum and true.
 */
package app.prefs;

import android.view.View;

import com.syledor.tapatalkpro.settings.AllSubforumListActivity;

public final class ClearOrActionClickListener implements View.OnClickListener {

    public final int kind;
    public final AllSubforumListActivity activity;

    public ClearOrActionClickListener(AllSubforumListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.activity.searchEditText.setText("");
                return;
            default:
                AllSubforumListActivity.finishWithSubforum(this.activity, null, true);
                return;
        }
    }

}

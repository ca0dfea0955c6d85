/*
 * When the list's OK button is tapped, opens a confirmation dialog with the tab-customization
 * message, built on the adapter's activity.
 */
package app.moretab;

import app.feed.DialogActionHandler;

import android.app.AlertDialog;
import android.view.View;

import com.melvodex.localization.R;

public final class TipDialogClickListener implements View.OnClickListener {

    public final TabListAdapter adapter;

    public TipDialogClickListener(TabListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        TabListAdapter tabListAdapter = this.adapter;
        AlertDialog.Builder builder = new AlertDialog.Builder(tabListAdapter.activity);
        builder.setMessage(tabListAdapter.activity.getString(R.string.home_moretab_dialogmessage));
        // The dialog's only button is agree, handled by DialogActionHandler, which is given this
        // listener and 10.
        builder.setPositiveButton(tabListAdapter.activity.getString(R.string.agree), new DialogActionHandler(this, 10));
        builder.show();
    }
}

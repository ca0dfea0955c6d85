/*
 * Builds a confirmation dialog for hiding a feed card. Only the positive button acts: its listener
 * gets the adapter position, adapter, context, a preferences editor, the action name and the feed
 * id.
 */
package app.directory.feed;

import app.feed.DialogClickHandler;
import app.feed.FeedCardAdapter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.localization.R;

public abstract class CardActionDialogHelper {

    public static void showConfirmDialog(Context context, CardActionName name, int adapterItemPosition, String feedId, final FeedCardAdapter cardAdapter) {

        // The editor is created here but nothing in this method commits it; it is only handed to
        // the positive-button listener.
        final SharedPreferences.Editor editor = Prefs.get(context).edit();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.showless);
        dialog.setPositiveButton(R.string.yes, new CardDismissListener(adapterItemPosition, cardAdapter, context, editor, name, feedId));
        dialog.setNegativeButton(R.string.cancel, new DialogClickHandler(5));
        dialog.create().show();
    }

}

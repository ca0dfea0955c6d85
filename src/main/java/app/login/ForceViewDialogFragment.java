/*
 * Builds a dialog fragment that puts a welcome title and message from string resources into an
 * inflated layout. It has a single button, labelled yes, which is handled by
 * DialogDismissListener.
 */
package app.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.sidemenu.DialogDismissListener;

import com.melvodex.localization.R;

public class ForceViewDialogFragment extends androidx.fragment.app.DialogFragment {
    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The inflate call below uses this activity directly, so it must be non-null when
        // onCreateDialog runs.
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The layout's root must be a LinearLayout or the cast fails. It is inflated with no
        // parent because the AlertDialog hosts it through setView.
        View messageView = (LinearLayout) activity.getLayoutInflater().inflate(LayoutResources.joindialogfornoedit, null);
        TextView _titletext = (TextView) messageView.findViewById(ViewIds.titletext);
        TextView msgtext = (TextView) messageView.findViewById(ViewIds.msgtext);
        _titletext.setText(getString(R.string.forceview_welcome));
        msgtext.setText(getString(R.string.forceview_content));
        builder.setView(messageView);
        // The yes label sits on the negative button slot.
        builder.setNegativeButton(activity.getString(R.string.loginerrordialog_yes), new DialogDismissListener(3));
        return builder.create();
    }
}

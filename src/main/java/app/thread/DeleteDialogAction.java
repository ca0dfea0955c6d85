/*
 * Shows the full delete-topic dialog for the thread fragment: an inflated form with a reason field
 * and a delete-type radio group, in a non-cancelable dialog. Submit hands the reason field, radio
 * group, emitter and this action to a ForumDialogClickListener with code 4 and false. Cancel sends
 * code 2 through an EmitterClickListener on the same emitter.
 */
package app.thread;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import actions.EmitterClickListener;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.melvodex.localization.R;

import rx.Emitter;
import rx.functions.Action1;

public final class DeleteDialogAction implements Action1<Object> {
    public final ThreadFragment presenter;

    public DeleteDialogAction(ThreadFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object param) {
        Emitter emitter = (Emitter) param;
        ThreadFragment threadFragment = this.presenter;
        LayoutInflater inflater = LayoutInflater.from(threadFragment.activity);
        // The fragment's view serves only as the parent for layout parameters. The form is not
        // attached to it, because setView places it inside the dialog.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(LayoutResources.deletetopic, (ViewGroup) threadFragment.getView(), false);
        EditText editText = (EditText) linearLayout.findViewById(ViewIds.delete_reason);
        RadioGroup radioGroup = (RadioGroup) linearLayout.findViewById(ViewIds.delete_type);
        // The "other post" option never shows here.
        linearLayout.findViewById(ViewIds.delete_other_post).setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(threadFragment.activity);
        builder.setTitle(threadFragment.activity.getString(R.string.delete_topic));
        // Back presses and outside touches are ignored, so the emitter only hears from Submit or
        // Cancel.
        builder.setCancelable(false);
        builder.setView(linearLayout);
        builder.setPositiveButton(R.string.submit, new androidx.appcompat.widget.ForumDialogClickListener(4, this, editText, emitter, radioGroup, false));
        builder.setNegativeButton(R.string.cancel, new EmitterClickListener(emitter, 2));
        builder.show();
    }
}

/*
 * Carries out the button choice from the sign-out dialogs built by EntryProfileClickHandler. The
 * int type given at construction picks the action, and the fragment supplies the activity to act
 * on.
 */
package com.syledor.tapatalkpro.directory.profile.view;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;

public final class SignOutDialogListener implements DialogInterface.OnClickListener {
    public static final int OPEN_SIGN_PAGE = 1;
    public static final int SIGN_OUT_NORMAL = 2;
    public static final int SIGN_OUT_DIRECT = 0;

    public final int type;
    public final EntryProfileFragment fragment;

    public SignOutDialogListener(EntryProfileFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // OPEN_SIGN_PAGE opens the join screen and makes no dismiss call of its own.
        // SIGN_OUT_DIRECT, SIGN_OUT_NORMAL and any unknown type all dismiss the dialog and then
        // call the activity's signOut.
        switch (type) {
            case OPEN_SIGN_PAGE:
                ObJoinActivity.launch(fragment.activity, "data_from_entry_profile", null);
                break;
            case SIGN_OUT_DIRECT:
                dialog.dismiss();
                fragment.activity.signOut();
                break;
            case SIGN_OUT_NORMAL:
            default:
                dialog.dismiss();
                fragment.activity.signOut();
        }

    }
}

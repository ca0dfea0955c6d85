/*
 * Shows a non-cancelable progress dialog on the fragment it was built for, and is used as a
 * doOnSubscribe step. Mode 0 expects a ForumPickerFragment and every other mode a
 * FollowListFragment; a target of the other type makes the cast fail.
 */
package app.talvalio;

import com.melvodex.base.util.ProgressDialogUtil;

import app.base.LazyLoadFragment;
import rx.functions.Action0;

public final class ShowProgressAction implements Action0 {
    public final LazyLoadFragment target;
    public final int mode;

    public ShowProgressAction(LazyLoadFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void call() {
        switch (this.mode) {
            default:
                FollowListFragment followFragment = (FollowListFragment) this.target;
                // Each fragment's dialog is created once and reused on later calls, and the
                // subscribers that end each chain close it.
                if (followFragment.progressDialog == null) {
                    followFragment.progressDialog = new ProgressDialogUtil(followFragment.host);
                }

                followFragment.progressDialog.showProgressDialogCannotCancel();
                break;
            case 0:
                ForumPickerFragment pickerFragment = (ForumPickerFragment) this.target;
                if (pickerFragment.progressDialog == null) {
                    pickerFragment.progressDialog = new ProgressDialogUtil(pickerFragment.host);
                }

                pickerFragment.progressDialog.showProgressDialogCannotCancel();
                break;

        }

    }
}

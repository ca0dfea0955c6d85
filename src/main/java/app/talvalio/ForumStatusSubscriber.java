/*
 * Receives the forum status fetched in ForumPickerFragment.loadForumStatus and hands it, with the
 * requested mode, to handleStatus. It closes the picker's progress dialog when the fetch completes
 * or fails.
 */
package app.talvalio;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import rx.Subscriber;

public final class ForumStatusSubscriber extends Subscriber<ForumStatus> {
    public final ForumPickerFragment owner;
    /**
     * Passed unchanged to handleStatus, where 1 means a topic and 2 a private message.
     */
    public final int mode;

    public ForumStatusSubscriber(ForumPickerFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onCompleted() {
        ProgressDialogUtil progressDialogUtil = owner.progressDialog;
        if (progressDialogUtil != null) {
            progressDialogUtil.closeProgressDialog();
        }
    }

    @Override
    public final void onError(Throwable e) {
        ForumPickerFragment owner = this.owner;
        ProgressDialogUtil progressDialogUtil = owner.progressDialog;
        if (progressDialogUtil != null) {
            progressDialogUtil.closeProgressDialog();
        }
        // A TkRxException supplies its own message for the toast; any other error shows the
        // generic network-error text.
        if (e instanceof TkRxException) {
            ForumPickerFragment pickerFragment = this.owner;
            ToastUtil.showToastForLong(pickerFragment.host, ((TkRxException) e).getMsg());
        } else {
            ForumPickerFragment pickerFragment = this.owner;
            ToastUtil.showToastForLong(pickerFragment.host, R.string.ob_silent_register_network_err_tip);
        }
    }

    @Override
    public final void onNext(ForumStatus it) {
        ForumPickerFragment owner = this.owner;
        int mode = this.mode;
        owner.handleStatus(it, mode);
    }
}

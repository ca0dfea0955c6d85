/*
 * Handles the response to removing a group's logo or cover on ManageGroupActivity, with the target
 * chosen by removingLogo. A successful status blanks the matching image URL on the forum model and
 * on its option view, saves the forum through TkAccountManager and shows a removed toast. A failed
 * status shows the server description, and a null response shows a network error. The progress
 * dialog is closed in onCompleted and onError rather than onNext, so it stays up until the stream
 * ends.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.ToastUtil;

import app.resources2.ViewIds;

import rx.Subscriber;

public final class RemoveIconSubscriber extends Subscriber {
    public final ManageGroupActivity activity;
    public final ProgressDialogUtil progressDialog;
    public final boolean removingLogo;

    public RemoveIconSubscriber(ManageGroupActivity activity, ProgressDialogUtil progressDialog, boolean removingLogo) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.removingLogo = removingLogo;
    }

    @Override
    public final void onCompleted() {
        this.progressDialog.closeProgressDialog();
    }

    @Override
    public final void onError(Throwable e) {
        this.progressDialog.closeProgressDialog();
    }

    @Override
    public final void onNext(Object result) {
        MelvodexResponse response = (MelvodexResponse)result;
        if (response != null) {
            if (response.isStatus()) {
                // true targets iconUrl and the logo option; false targets headerImgUrl and the
                // cover photo option.
                if (this.removingLogo) {
                    this.activity.forumStatus.melvodexForum.setIconUrl("");
                    ((ForumUpdateOption)this.activity.optionViews.get(ViewIds.update_group_logo)).setIcon("");
                } else {
                    this.activity.forumStatus.melvodexForum.setHeaderImgUrl("");
                    ((ForumUpdateOption)this.activity.optionViews.get(ViewIds.update_group_cover_photo)).setIcon("");
                }

                // Runs after either branch's model change, so the saved account holds the blank
                // URL.
                TkAccountManager.getInstance().updateAccount(this.activity.forumStatus.melvodexForum);
                ToastUtil.showToastForLong(this.activity, com.melvodex.localization.R.string.removed);
            } else {
                ToastUtil.showToastForLong(this.activity, response.getDescription());
            }
        } else {
            ToastUtil.showToastForLong(this.activity, this.activity.getString(com.melvodex.localization.R.string.network_error));
        }

    }
}

/*
 * Handles a click in a choice dialog, choosing the action by kind and casting target and payload
 * to the types that kind expects. Kind 0 starts a new poll or topic from a subforum menu, kind 1
 * uploads an image in one of three modes, kind 2 restores the picked VIP purchase, and other kinds
 * load a forum status for a forum picker.
 */
package app.forum.action;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.MelvodexForum;

import analytics.AnalyticsUtils;
import app.base.BaseForumActivity;
import app.dialog.ActionMenuAdapter;
import app.login.ForumLoginFlow;
import app.talvalio.ForumPickerFragment;
import upload.presenter.ImageUploadPresenter;
import vip.RestoreVipItem;
import vip.VipPurchaseController;

import ads2.UploadItem;

import java.util.ArrayList;

public final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ChoiceDialogClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always builds a kind 1 listener, the image upload case.
     */
    public ChoiceDialogClickListener(ImageUploadPresenter presenter, BaseForumActivity activity, UploadItem image) {
        this.kind = 1;

        this.target = presenter;
        this.payload = image;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind){
            case 0: {
                SubforumFragment fragment = (SubforumFragment)this.target;
                ActionMenuAdapter adapter = (ActionMenuAdapter)this.payload;
                fragment.getClass();
                // which indexes the menu items; an item other than "new_poll" or "new_topic" does
                // nothing.
                String action = (String)adapter.items.get(which);
                switch(action) {
                    case "new_poll":
                        // A guest is sent through the forum login flow instead of the poll
                        // creator.
                        if (!fragment.forumStatus.isLogin()) {
                            (new ForumLoginFlow(fragment.activity)).login(fragment.forumStatus, null);
                        } else {
                            CreatePollActivity.start(fragment.activity, fragment.forumStatus.getId(), 2);
                        }
                        break;
                    case "new_topic":
                        fragment.onNewTopicClicked();
                }
            } break;

            case 1: {
                ImageUploadPresenter presenter = (ImageUploadPresenter) this.target;
                UploadItem image = (UploadItem) this.payload;
                presenter.getClass();
                // The dialog is dismissed before the branches, so it also closes when the VIP
                // prompt returns early.
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Option 0 is allowed only for a real VIP or a non-free app; otherwise the
                        // upgrade prompt is shown and no upload starts.
                        if (!MelvodexId.getInstance().isRealVip()
                                && TKBaseApplication.getInstance().isFree()) {
                            AnalyticsUtils.promptVipUpgrade();
                            return;
                        }
                        presenter.uploadImage(image, 0);
                        break;
                    case 1:
                        presenter.uploadImage(image, 1);
                        break;
                    // Any index other than 0 and 1 uploads in mode 2.
                    default:
                        presenter.uploadImage(image, 2);
                        break;
                }
            } break;

            case 2: {
                VipPurchaseController controller = (VipPurchaseController)this.target;
                ArrayList items = (ArrayList)this.payload;
                controller.getClass();
                // which indexes the restore list directly, so an index past its end throws
                // IndexOutOfBoundsException.
                controller.handlePurchase(((RestoreVipItem)items.get(which)).getPurchase());
            } break;

            default: {
                ForumPickerFragment picker = (ForumPickerFragment)this.target;
                MelvodexForum forum = (MelvodexForum)this.payload;
                // Option 0 loads with mode 1 and option 1 with mode 2; any other option does
                // nothing.
                if (which == 0) {
                    picker.loadForumStatus(forum, 1);
                } else if (which == 1) {
                    picker.loadForumStatus(forum, 2);
                } else {
                    picker.getClass();
                }
            }
        }
    }
}

/*
 * Click handler for the private-message screen, where kind chooses the action. Kinds 0, 1 and 2
 * are reply-all, reply and forward from the action dialog. Kind 3 builds and shows that dialog.
 * Any other kind opens the forum profile of the UserBean stored as the clicked view's tag. For the
 * three message actions, forums at API level 3 or higher first prepare the message behind a
 * progress indicator. Lower levels open the composer directly, or for forwarding fetch the message
 * through a background task. After any of these three actions the dialog is dismissed if it is
 * showing.
 */
package pm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.feed.ActionCallback;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import com.syledor.tapatalkpro.link.MultiTask;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ForumFollowUserActions;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PmMenuClickListener implements View.OnClickListener {
    public final MyPmFragment owner;
    public final int kind;

    public PmMenuClickListener(MyPmFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                MyPmFragment owner = this.owner;
                // Reply-all uses code 5 on both paths; reply uses 4 and forward uses 6, so the
                // same code reaches whichever path runs.
                if (owner.forumStatus.getApiLevel() >= 3) {
                    owner.activity.showProgress(owner.getString(R.string.connecting_to_server));
                    owner.prepareMessage(5);
                } else {
                    owner.pmActionHelper.openCreateMessage(5, owner.privateMessage);
                }
                // The dialog exists only once kind 3 has built it, hence the null check before
                // dismissing.
                Dialog dialog = owner.menuDialog;
                if (dialog != null && dialog.isShowing()) {
                    owner.menuDialog.dismiss();
                }
                return;
            case 1:
                owner = this.owner;
                // Replying to a received message also follows its sender unless the preference
                // lookup reports an earlier unfollow; sent messages skip this step.
                if (owner.privateMessage.isInbox()) {
                    int msgFromUserId = owner.privateMessage.getMsgFromUserId();
                    String msgFromUsernameOrDisplay = owner.privateMessage.getMsgFromUsernameOrDisplay();
                    // The lookup uses the Melvodex account id, the forum id and the sender id, all
                    // as strings.
                    if (!Prefs.everUnfollowedUser(owner.activity, String.valueOf(owner.melvodexUser.getAuid()),
                            owner.forumStatus.getForumId(), msgFromUserId + "")) {
                        // The follow request runs on the io scheduler, delivers on the main
                        // thread, is bound to the activity lifecycle, and does not hold up the
                        // reply that follows.
                        new ForumFollowUserActions(owner.activity, owner.forumStatus.melvodexForum)
                                .rxFollowForumUser(msgFromUserId, msgFromUsernameOrDisplay, true)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(owner.activity.bindToLifecycle())
                                .subscribe(new ActionCallback(4));
                    }
                }
                if (owner.forumStatus.getApiLevel() >= 3) {
                    owner.activity.showProgress(owner.getString(R.string.connecting_to_server));
                    owner.prepareMessage(4);
                } else {
                    owner.pmActionHelper.openCreateMessage(4, owner.privateMessage);
                }
                dialog = owner.menuDialog;
                if (dialog != null && dialog.isShowing()) {
                    owner.menuDialog.dismiss();
                }
                return;
            case 2:
                owner = this.owner;
                if (owner.forumStatus.getApiLevel() >= 3) {
                    owner.activity.showProgress(owner.getString(R.string.connecting_to_server));
                    owner.prepareMessage(6);
                } else {
                    owner.activity.showProgress(owner.getString(R.string.connecting_to_server));
                    // The message state is set to 0 locally before the fetch starts.
                    owner.privateMessage.setMsgState(0);
                    // MultiTask with code 20 runs for this message id and box on the io scheduler;
                    // MessageSubscriber kind 0 rebuilds and redraws the message from the returned
                    // map and hides the progress.
                    Observable.create(new MultiTask(owner.pmActionHelper, 20, owner.privateMessage.getMsgId(),
                                    owner.privateMessage.getBoxId()), Emitter.BackpressureMode.BUFFER)
                            .compose(owner.activity.bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MessageSubscriber(owner, 0));
                }
                dialog = owner.menuDialog;
                if (dialog != null && dialog.isShowing()) {
                    owner.menuDialog.dismiss();
                }
                return;
            case 3:
                owner = this.owner;
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                builder.setTitle(owner.privateMessage.getMsgSubject());
                View dialogView = LayoutInflater.from(owner.activity).inflate(LayoutResources.pm_message_dialog, null);
                LinearLayout reply = dialogView.findViewById(ViewIds.pm_content_reply);
                LinearLayout replyAll = dialogView.findViewById(ViewIds.pm_content_replyall);
                LinearLayout forward = dialogView.findViewById(ViewIds.pm_content_forward);
                // When reply-all is hidden, its row also gets no click listener.
                if (owner.hideReplyAll) {
                    replyAll.setVisibility(View.GONE);
                } else {
                    replyAll.setVisibility(View.VISIBLE);
                    replyAll.setOnClickListener(new PmMenuClickListener(owner, 0));
                }
                reply.setOnClickListener(new PmMenuClickListener(owner, 1));

                forward.setOnClickListener(new PmMenuClickListener(owner, 2));
                builder.setView(dialogView);
                // Stored on the fragment so the three row actions can dismiss it after they start.
                owner.menuDialog = builder.create();
                owner.menuDialog.show();
                return;
            default:
                // The clicked view's tag must hold a UserBean; the profile opens with the forum id
                // and forum user id and skips fetching config.
                UserBean userBean = (UserBean) v.getTag();
                owner = this.owner;
                new OpenForumProfileBuilder(owner.activity, owner.forumStatus.getId().intValue()).setForumUserId(String.valueOf(userBean.getFuid()))
                        .setForumUserName(userBean.getForumUsername()).setNeedGetConfig(false).create();
        }
    }
}

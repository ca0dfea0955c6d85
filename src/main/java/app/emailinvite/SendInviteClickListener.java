/*
 * Handles the send-all button for whichever page the activity's ViewPager shows. On page 1 it
 * marks every row done and asks the suggestion loader to follow, in one call, all listed users not
 * yet followed. On page 0 it marks every row done, sends one invite request carrying every
 * non-empty e-mail joined by commas, and shows a sending toast. Any other page index does nothing.
 */
package app.emailinvite;

import android.view.View;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;

import adapter.FollowUserAction;

public final class SendInviteClickListener implements View.OnClickListener {

    public final EmailContactActivity activity;

    public SendInviteClickListener(EmailContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EmailContactActivity activity = this.activity;
        int currentItem = activity.viewPager.getCurrentItem();
        if (currentItem == 1) {
            PersonAdapter adapter = activity.contactDialogs[currentItem].adapter;
            if (adapter != null) {
                // allChecked makes every button show as done straight away, before any server
                // answer.
                adapter.allChecked = true;
                adapter.notifyDataSetChanged();
            }

            EmailInviteFragment suggest = activity.contactDialogs[1];
            FollowUserAction suggestLoader = suggest.suggestionLoader;
            if (suggestLoader != null) {
                // Holds the auids of users not yet followed, joined by commas: 12 and 34 give
                // "12,34". It stays empty when everyone is followed, and followUsers is still
                // called.
                String user_ids = "";
                ArrayList<UserBean> users = suggest.adapter.users;
                if (!CollectionUtil.isEmpty(users)) {
                    StringBuilder builder = new StringBuilder("");
                    boolean isFirst = true;
                    for (UserBean user: users) {
                        // Uses the UserBean's own isFollowing flag, not the follow DAO that the
                        // row buttons and isAllInvited check.
                        if (!user.isFollowing()) {
                            if (isFirst) {
                                isFirst = false;
                            } else {
                                builder.append(",");
                            }
                            builder.append(user.getAuid());
                        }
                    }
                    user_ids = builder.toString();
                }
                suggestLoader.followUsers(user_ids, null);
            }
            return;
        }

        if (currentItem == 0) {
            PersonAdapter adapter = activity.contactDialogs[currentItem].adapter;
            if (adapter != null) {
                adapter.allChecked = true;
                adapter.notifyDataSetChanged();
            }

            EmailInviteFragment invite = activity.contactDialogs[0];
            InviteSender inviteSender = invite.inviteSender;
            if (inviteSender != null) {
                String emails = "";
                ArrayList<UserBean> users = invite.adapter.users;
                if (!CollectionUtil.isEmpty(users)) {
                    StringBuilder builder = new StringBuilder("");
                    boolean isFirst = true;
                    for (UserBean user: users) {
                        if (!StringUtil.isEmpty(user.getEmail())) {
                            if (isFirst) {
                                isFirst = false;
                            } else {
                                builder.append(",");
                            }
                            builder.append(user.getEmail());
                        }
                    }
                    emails = builder.toString();
                }
                // All addresses go out in a single call. E-mails "a", "" and "b" give "a,b", and
                // an empty list still calls send with an empty string.
                inviteSender.send(emails, invite.senderUsername, invite.senderEmail);
            }

            // The toast is shown whether or not inviteSender was set.
            ToastUtil.showToastForLong(activity, activity.getString(R.string.sending_email_to_friends));
            return;
        }
    }
}

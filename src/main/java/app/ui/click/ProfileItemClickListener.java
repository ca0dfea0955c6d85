/*
 * Handles taps on profile rows, and the type given to the constructor chooses the action. Types 0
 * and 1 open FollowListActivity for the following or follower list of the current account id,
 * passing the matching count read from Profile. The result comes back to the fragment's activity
 * under request code 100. Any other type resends the confirmation e-mail, shows a short toast
 * naming the address, and then reloads the fragment's items.
 */
package app.ui.click;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.account.sync.AccountEmailSender;
import com.syledor.tapatalkpro.directory.follow.FollowListActivity;
import com.syledor.tapatalkpro.directory.follow.FollowListType;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileClickHandler;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileFragment;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.Profile;
import com.melvodex.localization.R;

public final class ProfileItemClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick: 0 for following, 1 for followers, and any other value for the
   * e-mail resend.
   */
  public final int type;
  public final EntryProfileClickHandler  fragment;

  public ProfileItemClickListener(EntryProfileClickHandler fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    EntryProfileClickHandler handler = this.fragment;
    switch (this.type) {
      case 0: {
        EntryProfileFragment profileFragment = handler.fragment;
        // The account id comes from the MelvodexId singleton, while the count comes from Profile
        // for the fragment's activity.
        int auid = MelvodexId.getInstance().getAuid();
        int followingCount = Profile.getInstance(profileFragment.activity).getFollowingCount();
        Intent intent = new Intent(profileFragment.activity, FollowListActivity.class);
        intent.putExtra("follow_list_type", FollowListType.AUID_PROFILE_FOLLOWING);
        intent.putExtra("follow_list_auid", auid);
        intent.putExtra("follow_list_item_count", followingCount);
        // Both list launches use request code 100, so the result code alone does not tell them
        // apart.
        profileFragment.activity.startActivityForResult(intent, 100);
        break;
      }
      case 1: {
        EntryProfileFragment profileFragment = handler.fragment;
        int auid = MelvodexId.getInstance().getAuid();
        int followerCount = Profile.getInstance(profileFragment.activity).getFollowerCount();
        Intent intent = new Intent(profileFragment.activity, FollowListActivity.class);
        intent.putExtra("follow_list_type", FollowListType.AUID_PROFILE_FOLLOWERS);
        intent.putExtra("follow_list_auid", auid);
        intent.putExtra("follow_list_item_count", followerCount);
        profileFragment.activity.startActivityForResult(intent, 100);
        break;
      }
      default: {
        // Resend the confirmation e-mail and tell the user where it went
        EntryProfileFragment profileFragment = handler.fragment;
        AccountEmailSender.sendConfirmationEmail(profileFragment.activity);
        String message = profileFragment.activity.getString(R.string.send_confirmemail_message,
                MelvodexId.getInstance().getMelvodexIdEmail());
        Toast.makeText(profileFragment.activity, message, Toast.LENGTH_SHORT).show();
        profileFragment.reloadItems();
        break;
      }
    }

  }
}

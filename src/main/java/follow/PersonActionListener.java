/*
 * Callbacks a PersonItemClickListener invokes for row, avatar and follow-button clicks.
 */
package follow;

import android.view.View;

import com.melvodex.base.model.UserBean;

public interface PersonActionListener {
	public void onItemClick(UserBean user, View view, int position);

	public void onAvatarClick(UserBean user);

	public void onFollowClick(UserBean user, boolean isFollowing);
}

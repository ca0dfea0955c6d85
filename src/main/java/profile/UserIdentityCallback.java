/*
 * Reacts to the outcome of the approve request for a profile user: on success it clears the user's
 * identity, confirms with a toast, and refreshes the list and the options menu.
 */
package profile;

import android.widget.Toast;

import com.melvodex.base.model.ForumUser;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import rx.Subscriber;

/**
 * Result of approving the unapproved user shown in host (m_approve_user). On success the user
 * loses the "unapproved" identity, so the menu no longer offers approval.
 */
public final class UserIdentityCallback extends Subscriber<EngineResponse> {
    public final ProfileFragment host;
    public final ForumUser user;

    public UserIdentityCallback(ProfileFragment host, ForumUser user) {
        this.host = host;
        this.user = user;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * A failed request gives no feedback and leaves the state unchanged.
     */
    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(EngineResponse response) {
        if (response.isSuccess()) {
            user.setUserIdentity("");
            Toast.makeText(host.baseActivity, host.baseActivity.getString(R.string.approve_successful_msg), Toast.LENGTH_SHORT).show();
            host.profileAdapter.notifyDataSetChanged();
            host.baseActivity.invalidateOptionsMenu();
        } else if (!StringUtil.isEmpty(response.getErrorMessage())) {
            Toast.makeText(host.baseActivity, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

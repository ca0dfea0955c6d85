/*
 * Receives the result of a change-password request for a ChangePasswordFragment and updates that
 * fragment's screen and the stored account. Both onError and onNext first dismiss the fragment's
 * progress dialog; onError does nothing more, so a failed request shows no message.
 */
package profile;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.localization.R;

import rx.Subscriber;

public final class ChangePasswordSubscriber
  extends Subscriber<EngineResponse>
{
  public final ChangePasswordFragment fragment;
  /**
   * The new password exactly as entered; it is trimmed only when it is written to the forum on
   * success.
   */
  public final String password;
  
  public ChangePasswordSubscriber(ChangePasswordFragment fragment, String newPassword)
  {
    this.fragment = fragment;
    password = newPassword;
  }
  
  @Override
  public final void onCompleted() {}
  
  @Override
  public final void onError(Throwable e)
  {
    fragment.progressDialog.dismiss();
  }
  
  @Override
  public final void onNext(EngineResponse response)
  {
    fragment.progressDialog.dismiss();
    if (response.isSuccess())
    {
      // On success the trimmed password is stored with the isSupportMd5() flag and the account is
      // saved. Only then is the login event posted with the forum id and the activity finished. On
      // failure the response's error message is toasted and the screen stays open.
      fragment.forumStatus.melvodexForum.setUnEncodePassword(password.trim(), fragment.forumStatus.isSupportMd5());
      TkAccountManager.getInstance().saveAccount(fragment.forumStatus.melvodexForum);
      AppCompatActivity hostActivity = fragment.activity;
      Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.tapatalkid_changepassword_success), Toast.LENGTH_LONG).show();
      KeyBoardUtils.hideSoftKeyb(fragment.activity);
      BaseEventBusUtil.postLoginEvent(fragment.forumStatus.getId());
      fragment.activity.finish();
      return;
    }
    Toast.makeText(fragment.activity, response.getErrorMessage(), Toast.LENGTH_LONG).show();
  }
}

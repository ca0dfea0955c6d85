/*
 * Receives the result of a password-reset update for a ForgetPasswordFragment. Both callbacks
 * dismiss the fragment's progress dialog and swallow any exception they raise.
 */
package profile;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import rx.Subscriber;

public final class ResetPasswordSubscriber
  extends Subscriber<EngineResponse>
{
  public final ForgetPasswordFragment fragment;
  
  public ResetPasswordSubscriber(ForgetPasswordFragment forgetPasswordFragment)
  {
    fragment = forgetPasswordFragment;
  }
  
  @Override
  public final void onCompleted() {}
  
  @Override
  public final void onError(Throwable e)
  {
    try
    {
      fragment.progressDialog.dismiss();
    }
    catch (Exception ignored) {}
  }
  
  @Override
  public final void onNext(EngineResponse response)
  {
    // onNext toasts success or the error message, then finishes the activity in both cases. A
    // throw at any step skips the steps after it.
    try
    {
      fragment.progressDialog.dismiss();
      if (response.isSuccess()) {
        ToastUtil.showToast(fragment.activity.getResources().getString(R.string.tapatalkid_changepassword_success));
      } else {
        ToastUtil.showToast(response.getErrorMessage());
      }
      fragment.activity.finish();
    }
    catch (Exception ignored) {}
  }
}

/*
 * Handles a failed upload for the avatar onboarding fragment by hiding its progress indicator. It
 * then shows a long toast with the upload-failed text, a dash and the reason string passed in.
 */
package onboarding2;

import android.app.Activity;

import com.syledor.tools.uploadservice.UploadListener;
import com.syledor.tools.uploadservice.UploadManager;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import java.lang.ref.WeakReference;

public final class ProfileUploadFailHandler extends UploadListener {
    public WeakReference owner;

    @Override // com.syledor.tools.uploadservice.UploadListener
    public final void onUploadFailed(UploadManager.FailType failType, String str) {
        WeakReference weakReference = this.owner;
        // The fragment is held only weakly, so nothing happens if the reference was never set or
        // the fragment has been collected.
        if (weakReference != null && weakReference.get() != null) {
            OnboardingAvatarFragment onboardingAvatarFragment = (OnboardingAvatarFragment) this.owner.get();
            onboardingAvatarFragment.presenter.dismissProgress();
            Activity activity = onboardingAvatarFragment.activity;
            ToastUtil.showToastForLong(activity, ((OnboardingAvatarFragment) this.owner.get()).activity.getResources().getString(R.string.upload_failed) + " - " + str);
        }
    }

    public ProfileUploadFailHandler(int i) {
        super(i);
    }
}

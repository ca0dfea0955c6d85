/*
 * Builds an Observable of interest categories for the onboarding or non-onboarding directory URL,
 * with parameters added by DirectoryUrlGenerator. Before building, it compares the device language
 * with a static last-seen value and records whether it changed. The non-onboarding cache loader
 * reads that flag. Each Observable buffers its emissions and runs its loader when subscribed.
 */
package app.onboarding2;

import android.content.Context;

import com.melvodex.base.network.engine.DirectoryUrlGenerator;
import com.melvodex.base.util.DeviceUtil;

import rx.Emitter;
import rx.Observable;

public final class OnboardingCategoryRepository {
    /**
     * Static, so a language change seen by one instance updates the baseline for every instance.
     */
    public static String cachedLanguage = "";

    public boolean languageChanged = false;
    public final Context context;

    public OnboardingCategoryRepository(Context context) {
        // Keeps the application context, so the repository does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public final Observable getCategories(boolean onboarding) {
        // Remember the last seen device language to detect a change
        if (cachedLanguage.equals(DeviceUtil.getDeviceLanguage(context))) {
            languageChanged = false;
        } else {
            languageChanged = true;
            cachedLanguage = DeviceUtil.getDeviceLanguage(context);
        }
        // A false flag pairs the onboarding=0 URL with CachedOnboardingLoader; true pairs
        // onboarding=1 with CachedNonOnboardingLoader.
        if (!onboarding) {
            String url = DirectoryUrlGenerator.appendParams(context,
                    "https://apis.forums.example/api/onboarding/categories?onboarding=0");
            return Observable.create(new CachedOnboardingLoader(this, url), Emitter.BackpressureMode.BUFFER);
        }
        String url = DirectoryUrlGenerator.appendParams(context,
                "https://apis.forums.example/api/onboarding/categories?onboarding=1");
        return Observable.create(new CachedNonOnboardingLoader(this, url), Emitter.BackpressureMode.BUFFER);
    }
}

package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered while DispatchRunnable relaunches an activity through the activity thread (API 26
 * and 27): it keeps the activity and the token being recreated, and forgets the activity once it
 * is destroyed. ActivityCallbackTask kinds 0 and 1 set the token and unregister the hook.
 */
public final class ActivityLifecycleHook implements Application.ActivityLifecycleCallbacks {

    public Activity activity;
    public Object recreatingToken;

    public ActivityLifecycleHook(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            activity = null;
        }
    }
}

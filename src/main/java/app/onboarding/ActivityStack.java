/*
 * Keeps weak references to activities so that one call can close all those still alive. A lazily
 * created shared instance holds the list; track appends to it, and finishAll finishes each live
 * activity that is not already finishing, then empties the list.
 */
package app.onboarding;

import android.app.Activity;

import app.base.BaseActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityStack {
  public static ActivityStack instance;
  public ArrayList activities;

  public static ActivityStack getInstance() {
    if (instance == null) {
      instance = new ActivityStack();
    }
    return instance;
  }

  public void track(BaseActivity activity) {
    if (this.activities == null) {
      this.activities = new ArrayList();
    }
    this.activities.add(new WeakReference(activity));
  }

  public void finishAll() {
    ArrayList allActivities = this.activities;
    if (allActivities == null) {
      return;
    }
    Iterator iterator = allActivities.iterator();
    while (iterator.hasNext()) {
      Reference activityRef = (WeakReference) iterator.next();
      if (activityRef != null) {
        try {
          Activity activity = (Activity) activityRef.get();
          if (activity != null && !activity.isFinishing()) {
            activity.finish();
          }
        } catch (Exception e) {
          // an activity that cannot be finished is skipped
        }
      }
    }
    // Emptied after the walk, so a second finishAll does nothing until track is called again.
    this.activities.clear();
  }

}

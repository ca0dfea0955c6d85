/*
 * Static onboarding helpers: they keep a string of followed forum ids in a private preferences
 * file, and flip a forum's follow state for the logged-in user.
 */
package app.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.StringUtil;

import app.base.BaseActivity;
import app.download.ForumFollowPresenter;
import app.download.UnfollowOnSubscribe;
import app.feed.ActionCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ObHelper
{

   public static String getFollowedFids() {
      SharedPreferences preferences = getPreferences();
      // Returns an empty string when nothing was saved, so callers get a non-null value for the
      // missing key.
      return !preferences.contains("followed_fid_list") ? "" : preferences.getString("followed_fid_list", "");
   }

   public static SharedPreferences getPreferences() {
      // Reaches the preferences through the app-wide instance, so it needs no caller context but
      // does need the application object to exist.
      return MelvodexApp.instance.getSharedPreferences("com.syledor.newonboarding.obhelper", Context.MODE_PRIVATE);
   }

   public static void saveFollowedFids(String fids) {
      SharedPreferences preferences = getPreferences();
      // Empty input removes the key instead of storing an empty value; apply updates memory at
      // once and writes to disk without blocking.
      if (StringUtil.isEmpty(fids)) {
         preferences.edit().remove("followed_fid_list").apply();
      } else {
         preferences.edit().putString("followed_fid_list", fids).apply();
      }

   }

   /**
    * Does nothing unless a Melvodex ID is logged in. A forum that is not yet a favourite is
    * followed at once. Otherwise UnfollowOnSubscribe runs on the io thread. Results arrive on the
    * main thread and stop with the activity's lifecycle.
    */
   public static void syncFavorite(MelvodexForum forum, BaseActivity activity) {
      ForumFollowPresenter presenter = new ForumFollowPresenter(activity);
      if (MelvodexId.getInstance().isMelvodexIdLogin()) {
         presenter.bindForum = forum;
         Observable observable;
         if (!forum.isFavorite()) {
            // The follow status and the follow event happen on the calling thread, before the
            // stream is subscribed.
            presenter.showFollowStatus(true, false);
            presenter.postFollowEvent(String.valueOf(forum.getId()), true);
            observable = Observable.just(Boolean.TRUE);
         } else {
            observable = Observable.create(new UnfollowOnSubscribe(presenter, forum));
         }

         // ActionCallback with code 10 receives the result; in the follow branch that result is a
         // single TRUE.
         observable.compose(activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback(10));
      }
   }
}

package app.instanceid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import app.download.ShortcutHelper;
import app.resources2.DrawableIds;

import com.melvodex.base.image.TkImageListener;
import com.melvodex.base.model.MelvodexForum;

import java.lang.ref.WeakReference;

/**
 * Creates a forum's home-screen shortcut once its icon has loaded; when the icon fails to load
 * the bundled app icon is used. Nothing happens once the activity is gone.
 */
public final class CardHolder implements TkImageListener<Drawable> {
    public WeakReference<Activity> activityRef;
    public MelvodexForum forum;
    public Intent intent;
    public String shortcutName;

    @Override
    public void onAsyncSuccess(Drawable result, String url) {
        Activity activity = activityRef.get();
        if (activity != null) {
            ShortcutHelper.createShortcut(activity, forum, shortcutName, ShortcutHelper.drawableToBitmap(result), intent);
        }
    }

    @Override
    public void onAsyncFailed(String message) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.appicon2);
            ShortcutHelper.createShortcut(activity, forum, shortcutName, icon, intent);
        }
    }
}

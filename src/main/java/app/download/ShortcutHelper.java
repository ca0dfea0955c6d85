/*
 * Creates a home-screen shortcut that opens a forum. loadShortcutIcon starts loading the forum's
 * icon, passing a CardHolder that carries the activity, forum, label and launch intent. If
 * starting the load throws, it scales the bundled app icon and calls createShortcut directly.
 * createShortcut draws the icon onto a transparent square bitmap. It then asks the launcher to pin
 * a shortcut through ShortcutManagerCompat, or sends the older INSTALL_SHORTCUT broadcast.
 */
package app.download;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.instanceid.CardHolder;
import app.resources2.DrawableIds;

import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.ImageSize;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.DensityUtil;

import java.lang.ref.WeakReference;

public abstract class ShortcutHelper {
    public static void createShortcut(final Activity context, MelvodexForum melvodexForum, String forumName, Bitmap forumIcon, Intent i) {
        // Without a forum or its URL no shortcut is created.
        if (melvodexForum == null || melvodexForum.getUrl() == null)
            return;

        // The icon is scaled to 53 dp and drawn half the 7 dp border in from the corner of a 60 dp
        // bitmap. For example, with 106, 14 and 120 px, the icon sits at offset 7 and ends at 113,
        // leaving 7 px on every side.
        int shortcutIconSize = DensityUtil.dip2px(context, 53.0F);
        int borderSize = DensityUtil.dip2px(context, 7.0F);
        forumIcon = Bitmap.createScaledBitmap(forumIcon, shortcutIconSize, shortcutIconSize, true);
        Bitmap shortcutIcon = Bitmap.createBitmap(DensityUtil.dip2px(context, 60.0F), DensityUtil.dip2px(context, 60.0F), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shortcutIcon);
        // Clears the bitmap to fully transparent so the margin around the icon stays empty.
        canvas.drawARGB(0, 0, 0, 0);

        int borderPixels = borderSize / 2;
        canvas.drawBitmap(forumIcon, (borderPixels), (borderPixels), null);
        // Exceptions raised from here on are caught and ignored, and no shortcut results.
        try {
            // When the launcher supports pinning on Android 8.0 and later, the request goes through
            // ShortcutManager. Otherwise the launcher INSTALL_SHORTCUT broadcast is sent.
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    i.setAction(Intent.ACTION_VIEW);
                    // The ID joins the forum ID and label, so one forum pinned under two labels
                    // gets two IDs.
                    String id = "taptalk-forum-" + melvodexForum.getId() + "-" + forumName;
                    // An empty name or intent makes build() throw. The catch below takes it, so no
                    // shortcut is created.
                    ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, id)
                            .setIcon(IconCompat.createWithAdaptiveBitmap(shortcutIcon))
                            .setShortLabel(forumName)
                            .setIntents(new Intent[]{i})
                            .build();
                    // The system sends this result intent, wrapped in an immutable broadcast
                    // PendingIntent, once the pin request succeeds.
                    Intent resultIntent = ShortcutManagerCompat.createShortcutResultIntent(context, shortcutInfo);
                    ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo,
                            PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                    return;
                }
            }
            // Reached when pinning is unsupported or the device is below Android 8.0. The intent i
            // still carries the launch extras.
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, forumName);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
            context.sendBroadcast(intent);
        } catch (Exception e2) {
        }
    }

    /**
     * Uses ARGB_8888 unless the drawable reports itself opaque, in which case RGB_565 needs half
     * the memory. A drawable with no intrinsic size reports -1 or 0, which makes createBitmap
     * throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before drawing so the drawable fills the whole bitmap instead of its
        // previous bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    public static void loadShortcutIcon(final Activity context, final MelvodexForum melvodexForum, final String forumName, final Intent toaster) {
        // Asks for a 53 dp square, the same size createShortcut scales the icon to.
        int width = DensityUtil.dip2px(context, 53.0F);
        int height = DensityUtil.dip2px(context, 53.0F);
        try {
            String url = melvodexForum.getIconUrl();
            ImageSize imageSize = new ImageSize(height, width);
            CardHolder holder = new CardHolder();
            holder.activityRef = new WeakReference<>(context);
            holder.forum = melvodexForum;
            holder.intent = toaster;
            holder.shortcutName = forumName;
            // The holder carries everything needed to create the shortcut once the image is
            // delivered to it.
            DirectoryImageTools.loadImageWithListener(context, url, imageSize, holder);

        } catch (Exception e) {
            // Falls back to the bundled app icon at 53 dp. For example, a null forum throws at
            // getIconUrl and lands here, and createShortcut then returns without creating
            // anything.
            Bitmap shortcutIconSrc_1 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.appicon2);
            shortcutIconSrc_1 = Bitmap.createScaledBitmap(shortcutIconSrc_1, width, height, true);
            createShortcut(context, melvodexForum, forumName, shortcutIconSrc_1, toaster);
        }
    }

}

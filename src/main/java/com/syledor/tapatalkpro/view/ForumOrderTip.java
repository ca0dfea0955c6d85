/*
 * Shows a tip dialog with an icon and a message at most once for each stored preference key.
 * show() returns early while a tip is already open or when the boolean under prefKey is already
 * true. Otherwise it stores that flag, inflates the layout, fills in iconRes and messageRes, and
 * opens an AlertDialog with one button. Callers set prefKey, iconRes and messageRes before calling
 * show().
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

public final class ForumOrderTip {

    /**
     * Static, so no second tip opens while one is showing; DismissListener clears it. The stored
     * flag keeps the tip from showing again.
     */
    public static boolean shown = false;

    public final Context context;

    public String prefKey;

    public int iconRes;

    public int messageRes;

    public ForumOrderTip(Context c) {
        this.context = c;
    }

    public synchronized void show() {
        if (shown || Prefs.getPermanet(context).getBoolean(prefKey, false)) {
            return;
        }
        // The flag is stored before the view is built, so the tip counts as seen even if inflating
        // or showing the dialog fails afterwards.
        Prefs.getPermanet(context).edit().putBoolean(prefKey, true).apply();

        View view = LayoutInflater.from(context).inflate(LayoutResources.forum_order_tip, null);
        TextView message = view.findViewById(ViewIds.tip_dialog_msg_tv);
        ImageView icon = view.findViewById(ViewIds.tip_dialog_icon);

        if (!StringUtil.isEmpty((String) null)) {
            message.setText(null);
        } else {
            message.setText(messageRes);
        }
        icon.setImageResource(iconRes);

        // Set before the dialog opens, so a later show() call returns at the first check until the
        // dialog is dismissed.
        shown = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.profiles_follow_dialog_got_it, null);
        builder.setOnDismissListener(new DismissListener());
        builder.show();
    }
}

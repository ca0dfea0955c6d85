/*
 * Maps the image names an Html.ImageGetter receives to drawable resources in the app's own
 * package. A name such as emoji12.png is looked up as emoji12, and a name with no matching
 * resource falls back to the tap_smile drawable; each result is sized to its intrinsic bounds so
 * it can sit inline in text.
 */
package com.melvodex.postlib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.melvodex.postlib.R;

public class EmojiImageGetter implements Html.ImageGetter {
    private Context mContext;

    public EmojiImageGetter(Context context) {
        this.mContext = context;
    }

    private Drawable getDrawableById(int id) {
        // getIdentifier yields 0 when no resource matches, so any unknown name ends up here.
        if (id == 0) {
            id = R.drawable.tap_smile;
        }

        Drawable d = mContext.getResources().getDrawable(id);
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }

        return d;
    }

    @Override
    public Drawable getDrawable(String name) {
        if (name == null) {
            name = "";
        }

        // Only an emoji name with one to four digits loses its .png suffix; other names are looked
        // up unchanged, and null is looked up as an empty name.
        name = name.replaceAll("(emoji\\d{1,4})\\.png", "$1");

        int emojiId = mContext.getResources().getIdentifier(mContext.getPackageName() + ":drawable/" + name, null, null);
        Drawable d = getDrawableById(emojiId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}

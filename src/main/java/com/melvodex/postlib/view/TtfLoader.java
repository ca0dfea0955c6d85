/*
 * Process-wide singleton, created lazily through the holder class on the first getInstance call,
 * that supplies typefaces: light, regular and italic return the system default, and bold returns
 * sans-serif-medium in normal style. The first context passed in supplies the asset manager kept
 * afterwards.
 */
package com.melvodex.postlib.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TtfLoader {
    private Typeface mFontLight;
    private Typeface mFontRegular;
    private Typeface mFontBold;
    private Typeface mFontItalic;
    private AssetManager mgr;

    private TtfLoader() {
    }

    public static class TtfLoaderHolder {
        static TtfLoader instance = new TtfLoader();
    }

    public static TtfLoader getInstance(Context context) {
        TtfLoader instance = TtfLoaderHolder.instance;
        if (instance.mgr == null)
            instance.mgr = context.getAssets();
        return instance;
    }

    public Typeface getLight() {
        return  Typeface.DEFAULT;
    }

    public Typeface getRegular() {
        return Typeface.DEFAULT;
    }

    public Typeface getBold() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public Typeface getItalic() {
        return  Typeface.DEFAULT;
    }
}

/*
 * An AppCompatEditText that uses a loaded TTF font matching its XML typeface style and adds a
 * flexible offset from FontHelper to each text size, keeping the unoffset pixel size in
 * baseTextSize. It also records every TextWatcher it is given, so that clearTextWatchers can
 * remove them all at once. The add and remove overrides keep that record in step with the base
 * class.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.melvodex.postlib.util.AnnotationUtil;
import com.melvodex.postlib.util.FontHelper;
import com.melvodex.postlib.view.TtfLoader;

import java.util.ArrayList;

public class TtfTypeEditText extends AppCompatEditText {

    public Context context;
    public float baseTextSize = 0;
    public FontHelper fontHelper = null;

    public ArrayList<TextWatcher> textWatchers = null;

    public TtfTypeEditText(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        initFont(mContext, attrs);
    }

    public TtfTypeEditText(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        initFont(mContext, attrs);
    }

    public void initFont(Context context, AttributeSet attrs) {
        this.context = context;
        // Read before any offset is added, so it is the pixel size from the XML or style.
        baseTextSize = getTextSize();
        this.fontHelper = new FontHelper(context, attrs);

        int typeValue = (null == getTypeface()) ? 0 : getTypeface().getStyle();


        switch (typeValue) {
            case 1: // Bold
                setTypeface(TtfLoader.getInstance(this.context).getBold());
                // Passing the same pixel size through the override adds the flexible offset
                // without changing the base.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                setLineSpacing(0, 1.2f);
                break;
            case 2: // ITALIC
                setTypeface(TtfLoader.getInstance(this.context).getItalic());
                setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                setLineSpacing(0, 1.2f);
                break;
            default: // Default 0
                setTypeface(TtfLoader.getInstance(this.context).getRegular());
                setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        }
    }

    /**
     * Re-applies the stored base after the mode change, so the new offset replaces the old one
     * instead of adding to it.
     */
    public void setFlexible(FontHelper.ViewType viewType) {
        this.fontHelper.setFlexibleFont(viewType);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
    }

    @Override
    public void setTextSize(float size) {
        // Sends the one-argument form through the override, so sp sizes also set baseTextSize and
        // receive the offset.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Types other than 0, 1 and 2 change nothing; regular does not reset the 1.2 line spacing set
     * by bold or italic.
     */
    public void setTtfType(@AnnotationUtil.FontType int type) {
        if (type == 0) {
            setTypeface(TtfLoader.getInstance(this.context).getRegular());
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        } else if (type == 1) {
            setTypeface(TtfLoader.getInstance(this.context).getBold());
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            setLineSpacing(0, 1.2f);
        } else if (type == 2) {
            setTypeface(TtfLoader.getInstance(this.context).getItalic());
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            setLineSpacing(0, 1.2f);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        // For example, 16 sp at scaled density 2 gives a 32 px base, and an offset of 2 draws the
        // text at 34 px.
        baseTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        float flexSize = this.fontHelper.getFlexibleSize();
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize + flexSize);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The list is created on the first watcher. A watcher added twice is recorded twice,
        // matching the base class.
        if (null == textWatchers) {
            textWatchers = new ArrayList<TextWatcher>();
        }
        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (null != textWatchers) {
            // indexOf uses equals and only the first match is dropped, so one removal undoes one
            // addition.
            int index = textWatchers.indexOf(watcher);
            if (index >= 0) {
                textWatchers.remove(index);
            }
        }
        // Forwarded even when the watcher was not recorded, so watchers added before the override
        // ran are still removed.
        super.removeTextChangedListener(watcher);
    }

    public void clearTextWatchers() {
        if (null != textWatchers) {
            for (TextWatcher textWatcher: textWatchers) {
                // Calls the base removal directly, because the override would remove from the list
                // being iterated and throw ConcurrentModificationException.
                super.removeTextChangedListener(textWatcher);
            }
            textWatchers.clear();
            // Reset to null, so the next addTextChangedListener starts a new list.
            textWatchers = null;
        }
    }

    public void setOnClipBoardEventListener(OnClipBoardEventListener onClipBoardEventListener) {
    }
}

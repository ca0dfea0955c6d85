/*
 * A Button that uses a loaded TTF font matching its XML typeface style and adds a flexible size
 * offset from FontHelper to its text size. baseTextSize holds the requested size in pixels without
 * the offset. Each setTextSize path ends in the two-argument override, which stores that base and
 * applies base plus offset, so re-applying baseTextSize never stacks the offset.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.melvodex.postlib.util.AnnotationUtil;
import com.melvodex.postlib.util.FontHelper;
import com.melvodex.postlib.view.TtfLoader;

public class TtfTypeButton extends Button {


    public Context context;
    public float baseTextSize;
    public FontHelper fontHelper = null;

    public TtfTypeButton(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        initFont(mContext, attrs);
    }

    public TtfTypeButton(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        initFont(mContext, attrs);
    }

    public void initFont(Context context, AttributeSet attrs) {
        this.context = context;
        // Read before any offset is added, so it is the pixel size from the XML or style.
        baseTextSize = getTextSize();
        fontHelper = new FontHelper(context, attrs);

        int typeValue = (null == getTypeface()) ? 0 : getTypeface().getStyle();

        switch (typeValue) {
            case 1:
                setTypeface(TtfLoader.getInstance(this.context).getBold());
                // Re-applies the same pixel size through the override, which adds the flexible
                // offset.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                setLineSpacing(0, 1.2f);
                break;
            case 2:
                setTypeface(TtfLoader.getInstance(this.context).getItalic());
                setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                setLineSpacing(0, 1.2f);
                break;
            default:
                setTypeface(TtfLoader.getInstance(this.context).getRegular());
                setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        }
    }

    /**
     * Changes the offset mode, then re-applies the stored base so the new offset takes effect.
     */
    public void setFlexible(FontHelper.ViewType viewType) {
        fontHelper.setFlexibleFont(viewType);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
    }

    @Override
    public void setTextSize(float size) {
        // Routes the one-argument form through the override, so sp sizes also update baseTextSize
        // and receive the offset.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Types other than 0, 1 and 2 change nothing; the 1.2 line spacing from bold or italic stays
     * in place after switching back to 0.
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
        // For example, 14 sp at scaled density 2 gives a 28 px base; with an offset of 4 the text
        // is drawn at 32 px.
        baseTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        float flexSize = fontHelper.getFlexibleSize();
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize + flexSize);
    }
}

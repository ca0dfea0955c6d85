/*
 * An AutoCompleteTextView that replaces its typeface with a loaded TTF font matching its XML style
 * (bold, italic or regular) and enlarges the text. Only the three-argument constructor applies the
 * style. setTtfTypeStyle relies on the context and density that applyTtfStyle sets.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.AutoCompleteTextView;

import com.melvodex.postlib.view.TtfLoader;

public class TtfTypeAutoCompleteEditText extends AutoCompleteTextView {


    public Context context;
    public float density;

    public TtfTypeAutoCompleteEditText(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        applyTtfStyle(mContext);
    }

    public TtfTypeAutoCompleteEditText(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }

    public void applyTtfStyle(Context context) {
        this.context = context;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        // Style 1 is bold and 2 italic, as in Typeface; no typeface counts as 0, and bold italic
        // (3) falls to regular.
        int typeValue = (null == getTypeface()) ? 0 : getTypeface().getStyle();
        switch (typeValue) {
            case 1:
                applyBoldStyle();
                break;
            case 2:
                applyItalicStyle();
                break;
            default:
                setTypeface(TtfLoader.getInstance(this.context).getRegular());
                // Pixels divided by density give dp, which is passed as sp plus 2; for example, 28
                // px at density 2 becomes 16 sp.
                setTextSize((getTextSize() / density) + 2);
        }

    }

    public void applyBoldStyle() {
        setTypeface(TtfLoader.getInstance(this.context).getBold());
        setTextSize((getTextSize() / density) + 1.5f);
        // Reduces the bottom padding by 3 pixels on each call.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - 3);
    }

    public void applyItalicStyle() {
        setTypeface(TtfLoader.getInstance(this.context).getItalic());
        setTextSize((getTextSize() / density) + 2);
        setLineSpacing(0, 1.2f);
    }

    /**
     * Each call adds to the current size, so repeated calls keep growing the text.
     */
    public void setTtfTypeStyle(int typeStyle) {
        switch (typeStyle) {
            case 1:
                applyBoldStyle();
                break;
            case 2:
                applyItalicStyle();
                break;
            default:
                setTypeface(TtfLoader.getInstance(this.context).getRegular());
                setTextSize((getTextSize() / density) + 2);
        }
    }

}

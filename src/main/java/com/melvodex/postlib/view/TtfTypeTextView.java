/*
 * TextView that picks its typeface from TtfLoader according to the style it was inflated with, and
 * keeps its own base text size in pixels so FontHelper's flexible offset is added on top each time
 * the size is set. It also clears a text selection when a new touch begins, and turns a
 * no-selection change into an empty selection at the start.
 */
package com.melvodex.postlib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvodex.postlib.util.AnnotationUtil;
import com.melvodex.postlib.util.FontHelper;

public class TtfTypeTextView extends AppCompatTextView {
    private Context mContext;
    private float mTextSize = 0;
    private FontHelper mHelper = null;

    public TtfTypeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TtfTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    // Constructs an TtfTypeTextView instance programmatically
    public TtfTypeTextView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mTextSize = getTextSize();
        mHelper = new FontHelper(mContext, attrs);
        // mHelper must exist before this switch, because every branch calls setTextSize, which
        // reads the helper's flexible size.
        switch(getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle()) {
        case Typeface.BOLD:
            setBoldType();
            break;
        case Typeface.ITALIC:
            setItalicType();
            break;
        case Typeface.NORMAL:
        default:
            setRugularType();
        }
    }

    private void setBoldType() {
        setTypeface(TtfLoader.getInstance(mContext).getBold());
        // Adds 2 px of extra spacing and a 1.1 line multiplier; re-applying the stored size keeps
        // the flexible offset in place.
        setLineSpacing(2, 1.1f);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // Bold also adds 3 px to the current bottom padding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + 3);
    }

    private void setItalicType() {
        setTypeface(TtfLoader.getInstance(mContext).getItalic());
        setLineSpacing(2, 1.1f);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    private void setRugularType() {
        setTypeface(TtfLoader.getInstance(mContext).getRegular());
        setLineSpacing(2, 1.1f);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (getSelectionStart() != getSelectionEnd()) {
                // Only a new press while text is selected resets the text; setting null and then
                // the same text drops the selection. Any exception during dispatch is swallowed
                // and the event reported as unhandled.
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    CharSequence text = getText();
                    setText(null);
                    setText(text);
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Instead of passing -1 on, a Spannable text gets its selection collapsed to offset 0.
        if (selStart == -1 || selEnd == -1) {
            CharSequence text = getText();
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, 0, 0);
            }
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float _size) {
        // The size is stored without the flexible offset, so re-applying it never compounds: 14 sp
        // at scale 3 stores 42 px, and with an offset of 6 the view draws at 48 px.
        mTextSize = TypedValue.applyDimension(unit, _size, getResources().getDisplayMetrics());
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize + mHelper.getFlexibleSize());
    }

    public void setRoundedCorner(float radiusDP) {
        setRoundedCorner(radiusDP, -1);
    }

    public void setRoundedCorner(float radiusDP, int fillColour) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radiusDP);
        // Passing -1 leaves the drawable without a fill colour.
        if (fillColour != -1) {
            bg.setColor(fillColour);
        }
        setBackground(bg);
    }

    public void setBoldPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom + 3);
    }

    public void setFlexible(FontHelper.ViewType type) {
        // Re-applies the stored base size so the new flexible offset takes effect at once.
        mHelper.setFlexibleFont(type);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    public void setTtfType(@AnnotationUtil.FontType int ttfType) {
        // 0 selects regular, 1 bold and 2 italic; any other value leaves the typeface unchanged.
        if (ttfType == 0) {
            setRugularType();
        } else if (ttfType == 1) {
            setBoldType();
        } else if (ttfType == 2) {
            setItalicType();
        }
    }
}

/*
 * Compound view that inflates a snack layout into itself and shows a tip line plus an optional
 * action label. The starting texts come from XML attributes. Each setter replaces one text or the
 * click listener and then calls updateViews, which re-applies all three to the child TextViews.
 * Because of this, setters can be called in any order after construction.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvodex.base.util.StringUtil;

import app.feed.ClickDispatcher;
import app.resources2.LayoutResources;
import app.resources2.StyleableIds;
import app.resources2.ViewIds;

public class MelvodexSnackView extends FrameLayout {

    public String tipText;
    public String actionText;
    public final TextView actionTextView;
    public final TextView tipTextView;
    public View.OnClickListener actionListener;
    public MelvodexSnackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelvodexSnackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read and the TypedArray is recycled before inflating, so nothing in the
        // layout depends on the array staying open.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.MelvodexSnackView);
        tipText = array.getString(StyleableIds.MelvodexSnackView_tipText);
        actionText = array.getString(StyleableIds.MelvodexSnackView_actionText);
        array.recycle();

        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below search this view directly.
        LayoutInflater.from(getContext()).inflate(LayoutResources.melvodex_snack_layout, this, true);

        tipTextView = (TextView) findViewById(ViewIds.melvodex_snack_tip_tv);
        actionTextView = (TextView) findViewById(ViewIds.melvodex_snack_action_tv);

        // Must run after both lookups, because updateViews dereferences both TextViews; called
        // earlier, it would throw.
        updateViews();
    }

    public final void updateViews() {
        // A null or empty tip leaves whatever text is already shown instead of clearing it, so
        // setTipString(null) after "Saved" still displays "Saved".
        if (!StringUtil.isEmpty(tipText)) {
            tipTextView.setText(tipText);
        }

        // GONE rather than INVISIBLE, so an empty action label takes no space in the layout.
        if (StringUtil.isEmpty(actionText)) {
            actionTextView.setVisibility(GONE);
        } else {
            actionTextView.setVisibility(VISIBLE);
            actionTextView.setText(actionText);
            // Without a caller-supplied listener, clicks go to a ClickDispatcher built from this
            // view and 17; a later setActionListener replaces it on the next update.
            if (actionListener == null) {
               actionTextView.setOnClickListener(new ClickDispatcher(this, 17));
            } else {
               actionTextView.setOnClickListener(actionListener);
            }
        }
    }

    public void setActionListener(OnClickListener actionListener) {
        this.actionListener = actionListener;
        updateViews();
    }

    public void setActionString(String actionString) {
        this.actionText = actionString;
        updateViews();
    }

    public void setTipString(String tipString) {
        this.tipText = tipString;
        updateViews();
    }

}

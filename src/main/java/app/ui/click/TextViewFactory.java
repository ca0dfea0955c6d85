/*
 * Builds the TextViews that a ViewSwitcher swaps between, styled from the context of the holder's
 * row view.
 */
package app.ui.click;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melvodex.base.R;
import com.melvodex.base.util.ResUtil;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {
  public final SwitcherHolder holder;

  public TextViewFactory(SwitcherHolder holder) {
    this.holder = holder;
  }

  @Override
  public final View makeView() {
    // A TextSwitcher holds two children and asks the factory for each one, so every call returns a
    // new view.
    TextView textView = new TextView(this.holder.itemView.getContext());
    // The pixel size is used as-is, with no second scaling.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.tk_textsize_16));
    // ResUtil picks text_black or text_white according to the current theme.
    textView.setTextColor(ResUtil.getColorByTheme(this.holder.itemView.getContext(), R.color.text_black, R.color.text_white));
    return textView;
  }
}

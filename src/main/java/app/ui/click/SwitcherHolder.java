/*
 * Row holder pairing a label and an icon with a TextSwitcher and a value text; all fields stay
 * null until assigned outside the constructor.
 */
package app.ui.click;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SwitcherHolder extends RecyclerView.ViewHolder {

  public TextView label;
  public ImageView	iconView;
  public TextSwitcher textSwitcher;
  public View	container;
  public TextView	valueText;

  public SwitcherHolder(View view) {
    super(view);
  }
}

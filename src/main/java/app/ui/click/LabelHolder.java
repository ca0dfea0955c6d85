/*
 * Row holder for a label text and divider; the constructor leaves both fields null.
 */
package app.ui.click;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LabelHolder extends RecyclerView.ViewHolder {

  public TextView label;
  public View	divider;

  public LabelHolder(View view) {
    super(view);
  }
}

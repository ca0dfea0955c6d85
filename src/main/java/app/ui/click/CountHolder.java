/*
 * Row holder for a count text and divider; both fields stay null until set from outside.
 */
package app.ui.click;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CountHolder extends RecyclerView.ViewHolder {

  public TextView countText;
  public View	divider;

  public CountHolder(View view) {
    super(view);
  }
}

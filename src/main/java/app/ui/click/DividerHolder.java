/*
 * Row holder for a lone divider view, which stays null until assigned.
 */
package app.ui.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerHolder extends RecyclerView.ViewHolder {

  public View divider;

  public DividerHolder(View view) {
    super(view);
  }
}

/*
 * Row holder for an icon view and a title text, both null until assigned.
 */
package app.ui.click;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleHolder extends RecyclerView.ViewHolder {
  public View	icon;
  public TextView	title;

  public TitleHolder(View view) {
    super(view);
  }
}

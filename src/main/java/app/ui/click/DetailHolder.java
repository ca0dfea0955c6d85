/*
 * Row holder with a container, a divider and four text views; the constructor sets none of them,
 * so they stay null until assigned.
 */
package app.ui.click;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailHolder extends RecyclerView.ViewHolder {
  public View	  container;
  public View	  divider;
  public TextView	  title;
  public TextView	  subtitle;
  public TextView	  value;
  public TextView	  badge;

  public DetailHolder(View view) {
    super(view);
  }
}

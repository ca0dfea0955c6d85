/*
 * Row holder for a profile card: avatar and badge images, name and summary text, info and action
 * layouts, two dividers and a spacer, all null until assigned.
 */
package app.ui.click;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.postlib.view.TtfTypeTextView;

public final class ProfileCardHolder extends RecyclerView.ViewHolder {

  public View divider;
  public ImageView avatar;
  public ImageView badgeIcon;
  public TtfTypeTextView nameText;
  public TtfTypeTextView summaryText;
  public RelativeLayout infoLayout;
  public View	bottomDivider;
  public LinearLayout actionLayout;
  public View	spacer;

  public ProfileCardHolder(View view) {
    super(view);
  }
}

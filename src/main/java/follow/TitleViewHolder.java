/*
 * Bare holder for a title row; its three fields stay null until PeopleAdapter.onCreateViewHolder
 * assigns them after construction.
 */
package follow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.postlib.view.TtfTypeTextView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
   public View dividerView;
   public TtfTypeTextView titleView;
   public View rootView;

   public TitleViewHolder(View view) {
      super(view);
   }
}

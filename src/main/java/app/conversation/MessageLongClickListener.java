package app.conversation;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.localization.R;

import app.dialog.ThreadActionAdapter;
import app.feed.DismissClickListener;

/**
 * On a long press of an inbox row, it checks that the holder still has a valid position holding a
 * Message of type 0 or 1, then asks for confirmation. Yes hands the message and position to
 * MessageDeleteListener, and no goes to a DismissClickListener. It returns false, so the press is
 * never reported as consumed.
 */
public final class MessageLongClickListener implements View.OnLongClickListener {

    public final MessageViewHolder holder;
    public final InboxFragment fragment;

    public MessageLongClickListener(MessageViewHolder holder, InboxFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (fragment != null) {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row is not bound to adapter data at the moment. The upper
            // bound guards against a list that shrank since binding.
            if (position != RecyclerView.NO_POSITION && position >= 0 && position < fragment.adapter.getItemCount()) {
                Object item = fragment.adapter.getItem(position);
                if (item instanceof Message) {
                    final Message message = (Message) item;
                    int state = message.getMsg_type();
                    // Other message types get no dialog.
                    if (state == 0 || state == 1) {
                        ThreadActionAdapter adapter = new ThreadActionAdapter(fragment.activity, "channle_notificationtabsubscription");
                        adapter.buildActions();
                        AlertDialog.Builder b = new AlertDialog.Builder(fragment.activity);
                        b.setPositiveButton(fragment.activity.getString(R.string.yes), new MessageDeleteListener(fragment, message, position));
                        b.setNegativeButton(fragment.activity.getString(R.string.no), new DismissClickListener(3));
                        // Type 0 uses the delete-and-unfollow title, and type 1 the plain delete
                        // title.
                        b.setTitle(message.getMsg_type() == 0 ? fragment.activity.getString(R.string.delete_and_unfollow) : fragment.activity.getString(R.string.forumnavigateactivity_dlg_item_delete));
                        b.create().show();
                    }
                }
            }
        }
        return false;
    }
}

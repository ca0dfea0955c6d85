/*
 * Holds a message row's icon and text views, along with the hosting activity, the forum state and
 * a weak reference to the adapter.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.resources2.ViewIds;

import com.melvodex.base.forum.ForumStatus;

import java.lang.ref.WeakReference;

public final class WeakListenerHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView text;
    public final BaseActivity host;
    public final ForumStatus forumStatus;
    public final WeakReference<BaseLoadingAdapter> listenerRef;

    public WeakListenerHolder(View itemView, BaseLoadingAdapter listener, ForumStatus forumStatus) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(ViewIds.message_icon);
        this.text = (TextView) itemView.findViewById(ViewIds.message_text);
        // The item view must be inflated with a BaseActivity context; any other context throws
        // ClassCastException here.
        this.host =  (BaseActivity) itemView.getContext();
        this.forumStatus = forumStatus;
        // Weak, so the holder alone does not keep the adapter reachable, and get() may later
        // return null.
        this.listenerRef = new WeakReference<>(listener);
    }
}

/*
 * Holds the state that a person list shares with its adapter and rows. Binds and follow clicks
 * read the users, theme, login flags, forumStatus and activity from these fields on every call.
 */
package app.decor;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.forum.ForumStatus;

import java.util.ArrayList;

public final class PersonListViewHolder extends RecyclerView.ViewHolder {
    public Activity activity;
    public DirectoryCardAdapter adapter;
    public View footerView;
    public ImageView headerImage;
    public TextView titleView;
    /**
     * Raw list; readers cast each element to UserBean and index it by adapter position.
     */
    public ArrayList users;

    public boolean lightTheme;

    public View loadingView;
    /**
     * Read together with forumStatus to choose where a row's follow state comes from.
     */
    public boolean loggedIn;
    public RecyclerView recyclerView;
    public boolean showForumName;
    public ForumStatus forumStatus;
    public TextView subtitleView;

    public PersonListViewHolder(View view) {
        super(view);
    }
}

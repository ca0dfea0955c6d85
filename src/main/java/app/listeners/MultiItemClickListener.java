/*
 * Routes item clicks from several kinds of list to one handler, where kind picks both the branch
 * and the type that target is cast to. Depending on the branch, a click opens a screen for the
 * clicked row, forwards the click to a widget as a normal selection, or updates a picker's state.
 * kind 5 and any unknown value use the LikeAndThankActivity branch.
 */
package app.listeners;

import folder.FolderSpinnerUpdate;
import folder.MultiImageSelectorFragment;
import photo.selector.FolderAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.syledor.tapatalkpro.activity.forum.ShortcutSelectActivity;
import com.syledor.tapatalkpro.forum.likeOrThank.LikeAndThankActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserInfo;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.OpenForumProfileBuilder;

import app.download.ShortcutHelper;

import java.util.HashMap;

/**
 * Item click listener shared by several lists; {@code kind} selects which target is handled.
 */
public final class MultiItemClickListener implements AdapterView.OnItemClickListener { 

    /**
     * 0 is the shortcut account list, 1 a spinner, 2 search suggestions, 3 an autocomplete popup,
     * 4 an image folder list, and 5 or any other value a like and thank user list.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch; a mismatch with kind throws ClassCastException.
     */
    public final Object target;

    public MultiItemClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View item, final int position, final long id) {
        switch(kind){
            case 0:{
                final ShortcutSelectActivity shortcutSelectActivity = (ShortcutSelectActivity)this.target;
                // self is used for the account lookup and the intent, while finish is called on
                // target.
                final ShortcutSelectActivity activity = shortcutSelectActivity.self;
                // Position position indexes the account list returned by TkAccountManager at click time,
                // so it only matches if the list has not changed since it was shown.
                final MelvodexForum forum = TkAccountManager.getInstance().getAllAccount(activity).get(position);
                // The intent carries the account's username and forum id as extras.
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing SlidingMenuActivity in the task come
                // forward with the activities above it closed.
                final Intent intent = new Intent(activity, SlidingMenuActivity.class);
                intent.putExtra("cloud_username", forum.getUserName());
                intent.putExtra("melvodex_forum_id", forum.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A data URI holding the current elapsed time makes each intent differ from
                // earlier ones under Intent.filterEquals.
                intent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
                // The forum, its name and the intent go to ShortcutHelper before the activity
                // finishes.
                ShortcutHelper.loadShortcutIcon(activity, forum, forum.getName(), intent);
                shortcutSelectActivity.finish();
            break;
             }
            case 1:{
                final androidx.appcompat.widget.AppCompatSpinner spinner = (androidx.appcompat.widget.AppCompatSpinner)this.target;
                // Selection is set before performItemClick so a listener already sees the new
                // position; the click is forwarded only when the spinner has a listener.
                spinner.setSelection(position);
                if (spinner.getOnItemClickListener() != null) {
                    spinner.performItemClick(item, position, spinner.getAdapter().getItemId(position));
                }
            break;
             }
            case 2:{
                // Converts the clicked suggestion cursor row to text. Passing true to setQuery
                // also submits the query.
                final SearchView searchView = (SearchView)this.target;
                searchView.setQuery(searchView.getSuggestionsAdapter().convertToString((android.database.Cursor) searchView.getSuggestionsAdapter().getItem(position)), true);
            break;
             }
            case 3:{
                final MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView)this.target;
                Object selectedItem;
                // A negative position means no row was given, so the current selection of the popup list is
                // used, or null when the popup is not showing.
                if (position < 0) {
                    if (!materialAutoCompleteTextView.isPopupShowing()) {
                        selectedItem = null;
                    }
                    else {
                        selectedItem = adapterView.getSelectedItem();
                    }
                }
                else {
                    selectedItem = materialAutoCompleteTextView.getAdapter().getItem(position);
                }
                // The input text comes from the adapter filter's conversion of the chosen item.
                // false stops this setText from filtering again.
                materialAutoCompleteTextView.setText(((android.widget.Filterable) materialAutoCompleteTextView.getAdapter()).getFilter().convertResultToString(selectedItem), false);
                final AdapterView.OnItemClickListener getOnItemClickListener = materialAutoCompleteTextView.getOnItemClickListener();
                if (getOnItemClickListener != null) {
                    if (item != null && position >= 0) {
                        getOnItemClickListener.onItemClick(adapterView, item, position, id);
                    }
                    else {
                        // Without a view or a valid position, the listener gets the selection of
                        // the popup list, or null, -1 and Long.MIN_VALUE when the popup is not showing.
                        View selectedView;
                        if (!materialAutoCompleteTextView.isPopupShowing()) {
                            selectedView = null;
                        }
                        else {
                            selectedView = adapterView.getSelectedView();
                        }
                        int selectedItemPosition;
                        if (!materialAutoCompleteTextView.isPopupShowing()) {
                            selectedItemPosition = -1;
                        }
                        else {
                            selectedItemPosition = adapterView.getSelectedItemPosition();
                        }
                        long selectedItemId;
                        if (!materialAutoCompleteTextView.isPopupShowing()) {
                            selectedItemId = Long.MIN_VALUE;
                        }
                        else {
                            selectedItemId = adapterView.getSelectedItemId();
                        }
                        getOnItemClickListener.onItemClick(adapterView, selectedView, selectedItemPosition, selectedItemId);
                    }
                }
                // The popup closes after any listener has run.
                materialAutoCompleteTextView.dismissDropDown();
            break;
             }
            case 4:{
                final MultiImageSelectorFragment pickerFragment = (MultiImageSelectorFragment)this.target;
                final FolderAdapter optionAdapter = pickerFragment.folderAdapter;
                // The folder adapter is refreshed only when the selected folder actually changes.
                if (optionAdapter.selectedIndex != position) {
                    optionAdapter.selectedIndex = position;
                    optionAdapter.notifyDataSetChanged();
                }
                // Stores the chosen folder position in the fragment's arguments under id. This
                // throws if the fragment has no arguments.
                pickerFragment.getArguments().putInt("id", position);
                // FolderSpinnerUpdate runs at least 100 ms later on the looper of the calling
                // thread, after the refresh above has been queued.
                new Handler().postDelayed(new FolderSpinnerUpdate(this, position, adapterView), 100L);
            break;
             }
            case 5:
            default:{
                final LikeAndThankActivity likeAndThankActivity = (LikeAndThankActivity)this.target;
                try {
                    // A profile opens only when the forum status is logged in. Any exception, such
                    // as a position outside userList, is swallowed and the click does nothing.
                    if (likeAndThankActivity.forumStatus.isLogin()) {
                        // Each userList entry is a HashMap read through HashUtil for its userid
                        // and username.
                        final HashUtil hashUtil = new HashUtil((HashMap)likeAndThankActivity.userList.get(position));
                        final UserInfo userInfo = new UserInfo();
                        userInfo.setUserid(hashUtil.optString("userid"));
                        userInfo.setUsername(hashUtil.optString("username"));
                        // Opens that user's profile in the activity's forum, with setNeedGetConfig
                        // set to false.
                        new OpenForumProfileBuilder(likeAndThankActivity.activity, likeAndThankActivity.forumStatus.melvodexForum.getId()).setForumUserName(userInfo.getUsername()).setForumUserId(userInfo.getUserid()).setNeedGetConfig(false).create();
                    }
                }
                catch (Exception ex) {}
            break;
             }
        }
    }
}

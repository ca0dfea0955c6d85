/*
 * Lets the user pick one of their forum accounts from a list. onCreate applies the theme and sets
 * up the toolbar. It then copies every account from the account manager into a FavForumAdapter and
 * attaches the adapter with a MultiItemClickListener, which handles the pick. When there are no
 * accounts, the activity shows a message and closes.
 */
package com.syledor.tapatalkpro.activity.forum;

import app.listeners.MultiItemClickListener;
import app.listeners.UiHandler;
import app.download.ThemeUtils;
import app.base.BaseActivity;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import ui.favforum.FavForumAdapter;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.localization.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShortcutSelectActivity extends BaseActivity {

    public ShortcutSelectActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.choose_forum_layout);
        setToolbar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setTitle(getApplicationContext().getString(R.string.shortcutselector_title));

        final ListView forumListView = (ListView) findViewById(ViewIds.listview);
        forumListView.setDivider(null);
        self = this;
        new UiHandler(0).reference = new WeakReference<>(self);
        FavForumAdapter forumAdapter = new FavForumAdapter();
        ArrayList forums = new ArrayList<>();
        forumAdapter.forums = forums;
        forumAdapter.activity = self;
        forums.clear();
        // The accounts are copied one at a time into the adapter's own list, so later changes to
        // the returned list do not reach the adapter.
        ArrayList<MelvodexForum> allAccount = TkAccountManager.getInstance().getAllAccount(self);
        for (int i = 0; i < allAccount.size(); i++) {
            forums.add(allAccount.get(i));
        }
        forumAdapter.notifyDataSetChanged();
        // finish() does not end onCreate, so the empty adapter and the click listener are still
        // attached. The activity closes only after the long toast has been queued.
        if (forumAdapter.forums.size() == 0) {
            Toast.makeText(self, self.getString(R.string.no_widget_message), Toast.LENGTH_LONG)
                    .show();
            finish();
        }
        forumListView.setAdapter(forumAdapter);
        forumListView.setOnItemClickListener(new MultiItemClickListener(this, 0));
    }

}

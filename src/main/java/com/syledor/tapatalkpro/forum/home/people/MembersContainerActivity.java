/*
 * Shows a forum's members screen. On creation it inflates the container layout, installs the
 * toolbar and loads the forum for forumId. The load is chained through a TaskCallback, runs on an
 * IO thread and is delivered to a ResultSubscriber on the main thread, bound to this activity's
 * lifecycle. A single search action in the options menu opens the forum search screen on the
 * members channel, once melvodexForum has been set.
 */
package com.syledor.tapatalkpro.forum.home.people;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.localization.R;

import java.util.ArrayList;

import app.base.BaseForumActivity;
import app.base.ResultSubscriber;

import onboarding2.TaskCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class MembersContainerActivity extends BaseForumActivity {

    /**
     * Set to 0 in the static initializer below.
     */
    public static final int DEFAULT_TAB;
    public ArrayList fragments;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    static {
        DEFAULT_TAB = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_members_container);
        setToolbar(findViewById(ViewIds.toolbar));
        // subscribeOn moves both the forum fetch and the flatMap step onto the IO scheduler.
        // observeOn then moves delivery to the main thread, so the subscriber may touch views.
        rxFetchForum(forumId).flatMap(new TaskCallback(this, 21)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(new ResultSubscriber(this, 10));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // 7008 is the id of the search menu item
        MenuItem searchMenuItem = menu.add(0, 7008, 0,
                                           getString(R.string.forumnavigateactivity_menu_search));
        // SHOW_AS_ACTION_ALWAYS keeps the search icon in the toolbar instead of the overflow menu.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The search icon comes from ForumColorManager for this forum activity rather than from a
        // fixed drawable.
        searchMenuItem.setIcon(ForumColorManager.getInstance().getIcon(forumActivity, DrawableIds.ic_menu_search_dark));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Does nothing until melvodexForum is set, so a tap before the forum is available
            // opens no search.
            case 7008:
                MelvodexForum melvodexForum = this.melvodexForum;
                if (melvodexForum != null) {
                    Intent intent = new Intent(this, ForumSearchActivity.class);
                    // These extras give the search screen the forum to search, the members hint
                    // text, the recommend flag and the member channel.
                    intent.putExtra("melvodex_forum_id", melvodexForum.getId());
                    intent.putExtra("extra_hint", getString(R.string.members));
                    intent.putExtra("extra_recommend", true);
                    intent.putExtra("extra_channel", "channel_member");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Every item, search included, still reaches the superclass handler, so its own handling
        // keeps working.
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Hosts a BlogListFragment for one blog, passing the blogId and blogTitle extras as its blog_id
 * and title arguments. When the activity is launched with a push notification, it cancels that
 * notification in the tray and deletes its stored record before building the screen. Back and the
 * toolbar up arrow both ask HomeTabRouter first. If the router does not navigate, the screen
 * closes normally, or for a push launch the home screen reopens on the feed tab. Permission
 * results are forwarded to the fragment.
 */
package com.syledor.tapatalkpro.forum.home.blog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PushNotification;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.TkAccountManager;

import app.base.BaseForumActivity;

import app.blog.BlogListFragment;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import media.atom.HomeTabRouter;

public class BlogActivity extends BaseForumActivity {

    /**
     * Default to empty strings, so a missing extra reaches the fragment as an empty argument.
     */
    public String blogId = "";
    public String blogTitle = "";
    public BlogListFragment blogFragment;
    public PushNotification pushNotification;
    public boolean fromPush = false;
    /**
     * Read from intent_from and intent_backto, defaulting to 0, and given to HomeTabRouter on each
     * back or up navigation.
     */
    public int intentFrom = 0, intentBackTo = 0;

    @Override
    public final void finish() {
        // The exit animation is applied after super.finish; any exception from it is only printed,
        // so finishing goes ahead regardless.
        super.finish();
        try {
            overridePendingTransition(R.anim.activity_not_move,
                    R.anim.activity_right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.content_frame);
        setToolbar((Toolbar) findViewById(ViewIds.toolbar));

        if (getIntent().hasExtra("blogId"))
            blogId = getIntent().getStringExtra("blogId");

        if (getIntent().hasExtra("blogTitle"))
            blogTitle = getIntent().getStringExtra("blogTitle");

        if (getIntent().hasExtra("blogAvatar"))
            getIntent().getStringExtra("blogAvatar");

        if (getIntent().hasExtra("push_notification_id"))
            getIntent().getIntExtra("push_notification_id", 0);

        // When the amplitudeType extra is present, it is passed to the tracker's saveStartSession.
        if (getIntent().hasExtra("amplitudeType"))
            MelvodexTracker.getInstance().saveStartSession(getIntent().getStringExtra("amplitudeType"), MelvodexTracker.TrackerType.ALL);

        pushNotification = ((PushNotification) getIntent().getSerializableExtra("pushnotification"));
        fromPush = getIntent().getBooleanExtra("isFromPush", false);
        intentFrom = getIntent().getIntExtra("intent_from", 0);
        intentBackTo = getIntent().getIntExtra("intent_backto", 0);

        if (null != pushNotification) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification cancelled is the one whose id is the hashCode of the chat id, did
            // and type concatenated as a string; the stored push record is then deleted through
            // the DAO.
            String key = pushNotification.getForum_chat_id() + pushNotification.getDid() + pushNotification.getType();
            notificationManager.cancel(key.hashCode());
            TkForumDaoCore.getPushNotificationDao().delete(pushNotification);
        }


        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The fragment is added, not replaced, into content_frame each time onCreate runs.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        BlogListFragment fragment = new BlogListFragment();
        Bundle args = new Bundle();
        args.putString("blog_id", blogId);
        args.putString("title", blogTitle);
        fragment.setArguments(args);
        blogFragment = fragment;
        fragmentTransaction.add(ViewIds.content_frame, blogFragment, null);
        fragmentTransaction.commit();
    }

    /**
     * HomeTabRouter gets the first chance to handle Back. If it does not navigate, a push launch
     * opens the home screen on the feed tab and returns. Otherwise, when the isFromPush extra is
     * set, the later block saves tab_notification and starts AccountEntryActivity. This
     * method always returns false.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A true result from navigate() means the router handled Back and nothing else happens
            // here; forumId comes from the base activity.
            if (!new HomeTabRouter(this, TkAccountManager.getInstance().getAccountById(forumId), intentFrom, intentBackTo).navigate()) {
                // The non-push path runs the default Back handling and then also reaches the
                // finish call below.
                if (!fromPush)
                    super.onBackPressed();
                else {
                    Intent i = new Intent(this, AccountEntryActivity.class);
                    Prefs.saveLastVisitAppHomeTab(this, "tab_feed");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    // Returning here skips the later isFromPush block, since a push launch leaves
                    // through this branch.
                    return false;
                }
                if (getIntent().getBooleanExtra("isFromPush", false)) {
                    Prefs.saveLastVisitAppHomeTab(this, "tab_notification");
                    SharedPreferences.Editor editor = Prefs.get(this).edit();
                    editor.putInt(Prefs.NOTIFICATION_LASTVISIT, 1);
                    editor.apply();
                    startActivity(new Intent(this, AccountEntryActivity.class));
                }
                finish();
            }
        }
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // When the router navigates, this returns false without calling the base class.
            // Otherwise the screen closes, or for a push launch the home screen opens on tab_feed,
            // and then the base class gets the item.
            if (!new HomeTabRouter(this, TkAccountManager.getInstance().getAccountById(forumId), intentFrom, intentBackTo).navigate()) {
                if (!fromPush)
                    finish();
                else {

                    Intent i = new Intent(this, AccountEntryActivity.class);
                    Prefs.saveLastVisitAppHomeTab(this, "tab_feed");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            } else {
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the fragment exists, every result is passed on to it, whatever the request code.
        if (blogFragment != null) {
            blogFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

/*
 * Runs a forum's main screen. On creation it builds a ForumStatus for the requested forum from the
 * launching intent, the favourites database, preferences and the longterm cache files. It then
 * either reuses a recent cached status or starts a config and login round trip. Fragments go into
 * three LinearLayout panes through FragmentTransactions, and a map of second-pane fragments plus
 * two history stacks decide what Back reveals. A main-thread Handler takes messages from updateUI
 * (delayed one second) and updateUIforpopular; message 201 shows the first-pane list and fetches
 * unread counts. onPause and onStop write cookies, the status and per-forum preferences for the
 * next launch.
 */
package com.syledor.melvodexHD.ui.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.activity.stack.ActivityStack;
import com.syledor.melvodexHD.adapter.PopularImageAdapter;
import com.syledor.melvodexHD.data.store.Preferencefordefault;
import com.syledor.melvodexHD.fragment.Animator.AnimatorUtil;
import com.syledor.melvodexHD.fragment.LatestTitleListfragment;
import com.syledor.melvodexHD.fragment.PM.PMContentFragment;
import com.syledor.melvodexHD.fragment.util.FragmentBelongMapForSecLay;
import com.syledor.melvodexHD.fragment.util.FragmentBelongStackforSecLay_category;
import com.syledor.melvodexHD.fragment.util.FragmentBelongStackforSecLay_subscribeforum;
import com.syledor.melvodexHD.ui.activity.util.ActivityController;
import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.network.action.ForumUserAction;
import com.syledor.tapatalkpro.action.Login;
import com.syledor.tapatalkpro.activity.forum.AdvanceSearchFragment;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.AdvanceSearchAdapter;
import com.syledor.tapatalkpro.adapter.forum.ConfigAdapter;
import com.syledor.tapatalkpro.adapter.forum.ForumAdapter;
import com.syledor.tapatalkpro.adapter.forum.PMContentAdapter;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.melvodex.base.util.PasswordCrypt;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.Util;
import com.syledor.tapatalkpro.view.DialogEditTextView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;

public class Entrance extends BaseActivity implements ActionBar.TabListener, View.OnTouchListener{
        
    /**
     * Set by initialForumStatus: true unless a cached status under 30 minutes old was loaded;
     * onCreate then starts a login or config request instead of calling initialEntrace.
     */
    boolean loginExpired;
    /**
     * Relative cache path of the cookie map, "longterm/<cachePath>/1.cache", reassigned both when
     * cookies are read and when they are written.
     */
    public String cookieCache;
    public Bitmap icon;
    public PopularImageAdapter popularimagead;
    public ActionBar actionbar;
    public LatestTitleListfragment firstFrag;
    /**
     * Edit fields of the login dialog (id 3), bound once in onCreateDialog and read by its login
     * button.
     */
    private DialogEditTextView mUser;
    private DialogEditTextView mPass;
    private ProgressBar progress;
    /**
     * The single progress dialog; showProgress dismisses the previous one before replacing it,
     * closeProgress dismisses it.
     */
    private ProgressDialog mypDialog; 
    /**
     * User name of a login started from this activity, either the saved one or the one typed into
     * the dialog; while non-null, initialForumStatus neither reuses the cached status nor copies
     * credentials from preferences.
     */
    private String mCloudUsername;
    /**
     * Subscription of the unread-count request started on message 201; cancelled in onDestroy.
     */
    Subscription inboxStat;
    public boolean clickhomeable=false;
    
    @Override
    public ForumStatus getForumStatus() {
        return forumStatus;
    }
    
    @Override
    public ProgressDialog getPressDia() {
        return mypDialog;
    }
    
    
    /**
     * Back is always consumed here; every other key goes to the superclass. With fragments in the
     * map, a hidden first pane closes the last fragment's child, the entries with ids 4 and 5 step
     * back through their own stacks, and any other case finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An empty map means nothing was opened in the second pane yet, so Back leaves the
            // screen.
            if(map.map.size()>0){
                // With the first pane gone, Back closes the child fragment of the last map entry
                // and resets that entry's list instead of leaving.
                if(lay1.getVisibility() == View.GONE){
                    AnimatorUtil.pull(this);
                    removeFragment(map.getLastFrag().childFragment);
                    map.getLastFrag().setInitType();
                    map.getLastFrag().refreshListView();
                }else if(map!=null&&map.lastItem.getmId()==4){
                        if(stack_category.getStacksize()>0){
                            // Showing the stack's top and hiding the current fragment happen in
                            // one transaction, so the pane never shows both or neither;
                            // commitAllowingStateLoss avoids the IllegalStateException a plain
                            // commit throws after state is saved.
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.show(stack_category.getTop());
                            ft.hide(map.getDatafromMap(map.lastItem.getmId()));
                            ft.commitAllowingStateLoss();
                            
                            // The fragment returned by pullFromstack takes the current entry's
                            // slot in the map, so the next Back compares against it.
                            map.changeData(stack_category.pullFromstack(), map.lastItem.getmId());
                        }else{
                            finish();
                        }
                }else if(map!=null&&map.lastItem.getmId()==5){
                    // Entry id 5 does the same with stack_subscribeforum.
                    if(stack_subscribeforum.getStacksize()>0){
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.show(stack_subscribeforum.getTop());
                        ft.hide(map.getDatafromMap(map.lastItem.getmId()));
                        ft.commitAllowingStateLoss();
                        
                        map.changeData(stack_subscribeforum.pullFromstack(), map.lastItem.getmId());
                    }else{
                        finish();
                    }
                }
                else{
                    finish();
                }
            }else{
                finish();
            }
            handle = true;
            
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }
    
    /**
     * Must run after setContentView and before setThisOrientation and initialEntrace, which read
     * the panes' visibility.
     */
    private void InitLayout() {
        lay1 = (LinearLayout) findViewById(R.id.layout1);
        lay2 = (LinearLayout) findViewById(R.id.layout2);
        lay3 = (LinearLayout) findViewById(R.id.layout3);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, or the layout
        // would be inflated with the default theme.
        if (TapPreferenceActivity.getColorMode(this)) {
            this.setTheme(R.style.DarkThread);
        } else {
            this.setTheme(R.style.Orange);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entarnce_3_second);
        Util.createCacheDir();
        this.setTitleColor(getResources().getColor(R.color.all_white));
        
        // A fresh map and stacks for every creation; Back, the Handler and initialEntrace all read
        // them.
        map = new FragmentBelongMapForSecLay();
        stack_subscribeforum = new FragmentBelongStackforSecLay_subscribeforum();
        stack_category = new FragmentBelongStackforSecLay_category();
        
        InitLayout();
        MelvodexApp.setEntrance(this);
        initialForumStatus();

        // The cache directories are derived from forumStatus, so this must follow
        // initialForumStatus.
        String cacheUrl = forumStatus.getCachePath();
        Util.cleanCache(cacheUrl);
        Util.createCacheDir();
        Util.createCacheSessionDir(cacheUrl);
        Util.createCacheLongtermDir(cacheUrl);

        ((MelvodexApp) getApplication()).setForumStatus(forumStatus);
        actionbar = getActionBar();
        
        // Finishes every activity left on ActivityStack; an exception from one entry is swallowed
        // so the loop goes on.
        while(ActivityStack.getStacksize()>0){
            try {
                ActivityStack.pullActivityfromStack().finish();
            } catch (Exception e) {
            }
        }//close all the forum activity
        
        // Built on the main thread with the no-argument constructor, so it is bound to the main
        // looper and its callbacks may touch views even when the message was sent from another
        // thread.
        mUIhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 101) {
                   // Only acts when the current second-pane entry's adapter is an
                   // AdvanceSearchAdapter; it shows that fragment's search condition, layout and
                   // divider views again.
                   if(map!=null && map.getDatafromMap(map.lastItem.getmId()).mAdapter instanceof AdvanceSearchAdapter){
                       ((AdvanceSearchAdapter)map.getDatafromMap(map.lastItem.getmId()).mAdapter).advanceSearchFragment.search_condition.setVisibility(View.VISIBLE);
                       ((AdvanceSearchAdapter)map.getDatafromMap(map.lastItem.getmId()).mAdapter).advanceSearchFragment.search_layout.setVisibility(View.VISIBLE);
                       ((AdvanceSearchAdapter)map.getDatafromMap(map.lastItem.getmId()).mAdapter).advanceSearchFragment.splitTextView.setVisibility(View.VISIBLE);
                   }
                }else if (msg.what == 201) {
                    // msg.obj must be a LatestTitleListfragment; initialEntrace posts its new
                    // firstFrag this way.
                    showTitlefrag((LatestTitleListfragment)msg.obj);
                    // The unread counts of the inbox and the subscribed topics are fetched for the
                    // first pane's badges.
                    inboxStat = new ForumUserAction(Entrance.this, forumStatus).getBoxStatus()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(stat -> {
                                // Results are delivered on the main thread; the counts are stored
                                // on forumStatus and updateUnreadStatus is posted, one second
                                // later through updateUI, so firstFrag redraws its badges. Errors
                                // are only printed.
                                forumStatus.setUnreadInbox(stat.unreadPMCount);
                                forumStatus.setUnreadSubScribe(stat.unreadSubCount);
                                updateUI(ForumStatus.updateUnreadStatus, null);
                            }, Throwable::printStackTrace);
                } else if (msg.what == ForumStatus.updateUnreadStatus) {
                    // firstFrag is set by initialEntrace before it posts 201, which is what
                    // schedules this message.
                    firstFrag.updateSelf();
                }
            }

        };
        // With saved user name and password, a login progress is shown and the saved name is kept
        // in mCloudUsername before get_config runs; without them get_config(this) runs behind a
        // "conver" progress. initialEntrace is not called in either expired case.
        if (loginExpired) {
            ConfigAdapter configCheckAdapter = new ConfigAdapter(this, forumStatus.getUrl());
            if (forumStatus.melvodexForum.getUserName() != null && forumStatus.melvodexForum.getPassword() != null) {
                showProgress("login");
                mCloudUsername = forumStatus.melvodexForum.getUserName();
                configCheckAdapter.get_config();
            } else {
                configCheckAdapter.get_config(this);
                showProgress("conver");
            }
        } else {
            initialEntrace();
        }
        // Title and pane layout are applied on every start, whichever branch ran above.
        ActivityController con = new ActivityController(this);
        con.setActivityTitle();
        setThisOrientation();
        // When logged in, a plain background thread refreshes the forum list; Looper.prepare gives
        // that thread a looper of its own before ForumAdapter is built on it.
        if (forumStatus.isLogin()) {
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    ForumAdapter tempAdapter = new ForumAdapter(Entrance.this, forumStatus.getUrl(), true, null, false);
                    tempAdapter.setOnlyRefresh(true);
                    tempAdapter.getForum();
                }
            }.start();
        }
       
    }

    /**
     * Called from both onPause and onStop. Each call pushes this activity onto ActivityStack,
     * stores the cookies, and, when logged in, serializes the whole status and writes the visit
     * time and forum flags that initialForumStatus reads on the next launch.
     */
    private void savaForumData() {
        ActivityStack.pushActivitytoStack(this);
        try {
            // The same path initialForumStatus reads cookies back from.
            cookieCache = "longterm/" + forumStatus.getCachePath() + "/1.cache";
            Util.cacheData(cookieCache, forumStatus.cookies);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (forumStatus.isLogin()) {
            try {
                // The serialized status that initialForumStatus swaps in when the visit time is
                // under 30 minutes old.
                String forumStatusCache = "longterm/" + forumStatus.getCachePath() + "/2.cache";
                Util.cacheData(forumStatusCache, forumStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keys are the forum id, a bar and a name; for forum id 12 the visit time goes under
            // "12|last_visit_time_new".
            SharedPreferences.Editor editor = Prefs.get(this).edit();
            Long currenttime = System.currentTimeMillis();
            editor.putLong(forumStatus.getForumId() + "|last_visit_time_new", currenttime);
            editor.putInt(forumStatus.getForumId() + "|api_level", forumStatus.getApiLevel());
            editor.putString(forumStatus.getForumId() + "|version", forumStatus.melvodexForum.getVersion());
            editor.putBoolean(forumStatus.getForumId() + "|anonymous", forumStatus.isSupportAnonymous());
            // The PM and go-to-unread flags are written only when a user and a saved password are
            // both present.
            if (forumStatus.isLogin() && forumStatus.getUser() != null && forumStatus.melvodexForum.getPassword() != null) {
                editor.putString(forumStatus.getForumId() + "|" + "version", forumStatus.melvodexForum.getVersion());
                editor.putBoolean(forumStatus.getForumId() + "|" + "canpm", forumStatus.isCanPm());
                editor.putBoolean(forumStatus.getForumId() + "|" + "supportunread", forumStatus.isSupportGoUnread());
            }
            editor.commit();
        }
        // The forum is saved into favourites only when it has a non-empty name.
        if (forumStatus.melvodexForum != null && forumStatus.melvodexForum.getName() != null && forumStatus.melvodexForum.getName().length() > 0) {
            FavoriateSqlHelper helper = new FavoriateSqlHelper(this, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
            helper.saveFavoriate(forumStatus.melvodexForum, false);
        }
    }

    /**
     * Reapplies pane widths and visibility for the new orientation; the activity is not recreated
     * here.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setThisOrientation();
        if (newConfig.hardKeyboardHidden == (Configuration.HARDKEYBOARDHIDDEN_YES)) {
        } else if (newConfig.hardKeyboardHidden == (Configuration.HARDKEYBOARDHIDDEN_NO)) {
        }
    };

    /**
     * Landscape gives pane 2 weight 3 and shows it beside a visible pane 3; portrait gives it
     * weight 2 and hides it when pane 3 is visible. The width is 0 so the weight alone decides it.
     * Any other orientation value leaves the panes unchanged.
     */
    private void setThisOrientation() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            if(lay3.getVisibility()==View.VISIBLE)
                lay2.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 3);
            lay2.setLayoutParams(llp);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            if(lay3.getVisibility()==View.VISIBLE)
                lay2.setVisibility(View.GONE);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 2);
            lay2.setLayoutParams(llp);
        }
    }

    /**
     * Chooses the list type from whether the forum has an image, puts the list in pane 1, and
     * opens the login dialog (id 3) when a user name is stored.
     */
    public void showTitlefrag() {
        if (forumStatus.melvodexForum.isHasImage())
            firstFrag = LatestTitleListfragment.newInstance(forumStatus.isLogin(), 15,forumStatus,this);
        else
            firstFrag = LatestTitleListfragment.newInstance(forumStatus.isLogin(), 4,forumStatus,this);
        
        replaceFirstLayout(firstFrag);
        if (forumStatus.melvodexForum.getUserName() != null) {
            showDialog(3);
        }
    }

    /**
     * The overload used by message 201: it only swaps the fragment in pane 1, without any login
     * prompt.
     */
    public void showTitlefrag(LatestTitleListfragment titlefrag) {
        replaceFirstLayout(titlefrag);
    }
    
    /**
     * Empties both history stacks, removing every popped fragment from the FragmentManager.
     */
    public void cleanStack(){
        while(stack_subscribeforum.getStacksize()>0){
            removeFragment(stack_subscribeforum.pullFromstack());
        }
        
        while(stack_category.getStacksize()>0){
            removeFragment(stack_category.pullFromstack());
        }
    }
    
    /**
     * Removes each map fragment from the FragmentManager but leaves the map's contents;
     * initialEntrace replaces the map right afterwards.
     */
    public void cleanFragmentInMap(){
        for(int i=0;i<map.getAllFrag().size();i++){
            removeFragment((Fragment) map.getAllFrag().get(i));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the view's own handling.
        return false;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
    
    /**
     * Builds forumStatus in stages: picks the forum from the intent, falls back to favourites or a
     * bare forum, swaps in a cached status if it is recent enough, and otherwise restores
     * settings, credentials and cookies from preferences and the cookie cache.
     */
    public void initialForumStatus() {
        // A fresh status that the notification branch replaces entirely with the one carried in
        // the intent.
        forumStatus = new ForumStatus(this);
        SharedPreferences prefs = Prefs.get(this);

        int id = 0;
        
        Intent intent = this.getIntent();
        // A notification launch carries the whole serialized status; a non-negative "defaultclick"
        // is saved as the forum's default list, and the notification's "spkey" entry is removed
        // from the "notification" preferences.
        if (intent.getBooleanExtra("notification", false)) {
            id = intent.getIntExtra("fid", 0);
            forumStatus = (ForumStatus) this.getIntent().getSerializableExtra("forumStatus");
            int defaultclick = intent.getIntExtra("defaultclick", -1);
            if (defaultclick >= 0) {
                Preferencefordefault preference = new Preferencefordefault(this);
                // Both values are written as strings: forum id 7 with defaultclick 2 stores "7"
                // mapped to "2", which initialEntrace later parses back.
                preference.writeData(new StringBuilder(String.valueOf(id)).toString(), new StringBuilder(String.valueOf(defaultclick)).toString());
            }
            String spkey = intent.getStringExtra("spkey");
            SharedPreferences.Editor editor = getSharedPreferences("notification", Context.MODE_PRIVATE).edit();
            editor.remove(spkey);
            editor.commit();
        } else if (intent.getBooleanExtra("isshortcut", false)) {
            id = intent.getIntExtra("forumid", 0);
            FavoriateSqlHelper helper = new FavoriateSqlHelper(this, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
            forumStatus.melvodexForum = helper.getFavrivateById(new StringBuilder(String.valueOf(id)).toString());
        } else {
            forumStatus.melvodexForum = (MelvodexForum) this.getIntent().getSerializableExtra("forum");
            id = getIntent().getIntExtra("forumId", 0);
        }

        // With no forum yet, a rebranding build uses favourite "0" or a new forum with id 0 and
        // the credentials from preferences, then always forces the rebranding URL and name; other
        // builds look the id, optionally overridden by "shortcutForumId", up in favourites.
        if (forumStatus.melvodexForum == null) {
            if (this.getResources().getBoolean(R.bool.is_rebranding)) {
                FavoriateSqlHelper helper = new FavoriateSqlHelper(this, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
                forumStatus.melvodexForum = helper.getFavrivateById("0");
                if (forumStatus.melvodexForum == null) {
                    forumStatus.melvodexForum = new MelvodexForum();
                    forumStatus.melvodexForum.setId(0);
                    forumStatus.melvodexForum.setUserName(prefs.getString(forumStatus.getForumId() + "|" + "username", null));
    
                    String passwordEncoded = prefs.getString(forumStatus.getForumId()+ "|" + "password", null);
                    String password = "";
                    // A missing or empty stored password leaves the password as the empty string.
                    if (passwordEncoded != null && passwordEncoded.length() > 0) {
                        PasswordCrypt pc = new PasswordCrypt();
                        pc.setPassword("PASSWORD_CRYPT_KEY_PLACEHOLDER");
                        password = pc.decrypt(passwordEncoded);
                    }
                    forumStatus.melvodexForum.setPassword(password);
                }
                forumStatus.melvodexForum.setUrl(MelvodexApp.rebranding_url);
                forumStatus.melvodexForum.setName(MelvodexApp.rebranding_name);
            } else {
                if (this.getIntent().hasExtra("shortcutForumId")) {
                    id = getIntent().getIntExtra("shortcutForumId", 0);
                }

                FavoriateSqlHelper helper = new FavoriateSqlHelper(this, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
                forumStatus.melvodexForum = helper.getFavrivateById(new StringBuilder(String.valueOf(id)).toString());
            }
        }
        // Last resort: a bare forum with only its id and the shortcut URL, so later code never
        // sees a null melvodexForum.
        if (forumStatus.melvodexForum == null) {
            forumStatus.melvodexForum = new MelvodexForum();
            forumStatus.melvodexForum.setId(id);
            forumStatus.melvodexForum.setUrl(getIntent().getStringExtra("shortcutURL"));
        }
        // Written by savaForumData; 0 means no visit was ever recorded, which always forces the
        // login path.
        Long lastVisitTime = prefs.getLong(forumStatus.melvodexForum.getId() + "|last_visit_time_new", 0);
        Long currenttime = System.currentTimeMillis();
        // Worked numbers: 1800000 ms is 30 × 60 × 1000. Saved at time t and opened at t plus 29
        // minutes gives 1,740,000, under the limit, so the cache is tried; at t plus 31 minutes
        // the login path runs.
        this.loginExpired = true;
        // a cached status younger than 30 minutes is reused without logging in again
        if (lastVisitTime != 0 && (currenttime - lastVisitTime) < 1800000L && mCloudUsername == null) {
            String cacheUrl = forumStatus.getCachePath();
            String forumStatusCache = "longterm/" + cacheUrl + "/2.cache";
            try {
                // A missing cache file or a failed read leaves loginExpired true, so the login
                // path still runs.
                if (Util.checkCacheData(forumStatusCache)) {
                    // Swaps in the whole cached object, so the melvodexForum picked above is
                    // replaced by the cached one.
                    forumStatus = (ForumStatus) Util.getCacheData(forumStatusCache);
                    loginExpired = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Defaults when a key is absent: API level 0, response zip true, agent false, request zip
        // false, content type true, dfp 0. Any exception, such as a ClassCastException from a
        // value stored under another type, is swallowed and the remaining settings are skipped.
        if (loginExpired) {
            try {
                forumStatus.setApiLevel(prefs.getInt(forumStatus.getForumId() + "|api_level", 0));
                forumStatus.setZip(prefs.getBoolean(forumStatus.getForumId() + "|response_zip", true));
                forumStatus.setAgent(prefs.getBoolean(forumStatus.getForumId() + "|agent", false));
                forumStatus.setRequestZip(prefs.getBoolean(forumStatus.getForumId() + "|request_zip", false));
                forumStatus.setContentType(prefs.getBoolean(forumStatus.getForumId() + "|content_type", true));
                forumStatus.setDfp(prefs.getInt(forumStatus.getForumId() + "|dfp", 0));
                
                int defaultSigType = 1;
                defaultSigType = prefs.getInt(forumStatus.getForumId() + "|" + "sigType", defaultSigType);
                // The signature type is only overwritten when a value was saved, so otherwise the
                // forum keeps its own.
                if (prefs.contains(forumStatus.getForumId() + "|" + "sigType")) {
                    forumStatus.melvodexForum.setSignatureType(prefs.getInt(forumStatus.getForumId() + "|" + "sigType", 1));
                }
            } catch (Exception e) {
            }

            String username = prefs.getString(forumStatus.getForumId() + "|" + "username", null);
            String passwordEncoded = prefs.getString(forumStatus.getForumId() + "|" + "password", null);
            String password = "";
            if (passwordEncoded != null && passwordEncoded.length() > 0) {
                PasswordCrypt pc = new PasswordCrypt();
                pc.setPassword("PASSWORD_CRYPT_KEY_PLACEHOLDER");
                password = pc.decrypt(passwordEncoded);
            }
            // If decryption gives null or an empty string, the stored text itself becomes the
            // password.
            if (password == null || password.length() == 0) {
                if (passwordEncoded != null) {
                    password = passwordEncoded;
                }
            }
            // Saved credentials are applied only when no login was started here and both are
            // non-empty; the cancelled notification id is the hash of forum id plus user name, so
            // forum 12 and user "bob" cancel "12bob".hashCode().
            if (mCloudUsername == null && username != null && username.length() > 0 && password != null && password.length() > 0) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel((forumStatus.getForumId() + username).hashCode());
                forumStatus.melvodexForum.setUserName(username);
                forumStatus.melvodexForum.setPassword(password);
            }
           
            try {
                // putAll merges the cached cookies into the status, so a cached cookie replaces
                // one with the same name.
                cookieCache = "longterm/" + forumStatus.getCachePath() + "/1.cache";
                if (Util.checkCacheData(cookieCache)) {
                    HashMap<String, String> m = (HashMap<String, String>) Util.getCacheData(cookieCache);
                    forumStatus.cookies.putAll(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the cached path clears loginExpire on the status.
            forumStatus.loginExpire = false;
        }
        // The theme is read from the preferences where it is used (AppUtils.isLightTheme), and the
        // subscribed forums from the local forum store (SubforumHelper); the status keeps neither.
        // Copies the last PM read time into the service's last run time for this forum.
        prefs.edit().putLong(forumStatus.getForumId() + "|" + "melvodex_service_last_run_time", prefs.getLong(forumStatus.getForumId() + "|" + "melvodex_service_last_read_pm_time", 0)).commit();
        // Runs after the cache swap, so a cached status is marked as started by shortcut too.
        if (this.getIntent().hasExtra("shortcutForumId")) {
            forumStatus.setStartByShortCut(true);
        }

    }

    /**
     * Managed dialogs: Android calls this once per id and reuses the result on later showDialog
     * calls. Id 3 builds the login dialog and id 20 the PM report dialog; any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 3:
            LinearLayout textEntryView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.textentry, null);

            // The edit fields are found by position, children 1 and 3 of the textentry layout, so
            // reordering that layout breaks these casts.
            mUser = ((DialogEditTextView) textEntryView.getChildAt(1));
            mPass = ((DialogEditTextView) textEntryView.getChildAt(3));

            String username = forumStatus.melvodexForum.getUserName();
            if (username != null) {
                mUser.setText(username);
            }
            // With a known user name, focus starts in the password field.
            if (username != null && username.length() > 0) {
                mPass.requestFocus();
            }
            // Not cancelable, so only its buttons close it.
            dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.forumnavigateactivity_menu_login_to) + " " + forumStatus.melvodexForum.getUrl()).setView(textEntryView).setCancelable(false)
                    .setPositiveButton(getString(R.string.forumnavigateactivity_menu_login), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The typed values are stored on the forum before the check; when
                            // getUser() comes back empty both are cleared and a toast shown,
                            // otherwise the name goes into mCloudUsername and Login.login starts
                            // with the ConfigAdapter's engine behind a login progress.
                            forumStatus.melvodexForum.setUserName(mUser.getText().toString());
                            forumStatus.melvodexForum.setPassword(mPass.getText().toString());
                            if (forumStatus.getUser().length() <= 0) {
                                Toast.makeText(Entrance.this, getString(R.string.forumnavigateactivity_username_not_be_empty), Toast.LENGTH_LONG).show();
                                forumStatus.melvodexForum.setUserName("");
                                forumStatus.melvodexForum.setPassword("");
                            } else {
                                mCloudUsername = mUser.getText().toString();
                                ConfigAdapter configCheckAdapter = new ConfigAdapter(Entrance.this, forumStatus.getUrl());
                                Login.login(forumStatus, configCheckAdapter.getEngine());
                                showProgress("login");
                            }

                        }
                    }).setNegativeButton(getString(R.string.dlg_negative_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).setNeutralButton(getString(R.string.forumnavigateactivity_menu_register), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                           openRegisterPage();
                        }
                    }).create();
            break;
        case 20:
            LinearLayout reportLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.report, null);
            final DialogEditTextView mReason = (DialogEditTextView) reportLayout.getChildAt(0);

            // The last map entry's child must be a PMContentFragment, or this cast throws; its
            // message id is captured for the report button.
            final String pm_id = ((PMContentFragment)map.getLastFrag().childFragment).pm.getMsgId();

            String default_message = getString(R.string.report_dialog_default_message);
            String singature = TapPreferenceActivity.getSingature(this, forumStatus.getSigType());
            // A non-empty signature for the forum's signature type is appended after a blank line.
            if (singature != null && singature.length() > 0) {
                default_message = default_message + "\n\n" + singature;
            }

            mReason.setText(default_message);
            

            dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.report_dialog_title)).setView(reportLayout).setCancelable(false).setPositiveButton(getString(R.string.report_dialog_postive_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The report payload is the message id followed by the reason as bytes in the
                    // platform charset, or null when the field has no text; the toast is shown as
                    // soon as report_pm returns.
                    ArrayList<Object> para = new ArrayList<Object>();
                    para.add(pm_id);
                    if (mReason.getText() != null) {
                        para.add(mReason.getText().toString().getBytes());
                    } else {
                        para.add(null);
                    }
                    ((PMContentAdapter) map.getLastFrag().childFragment.mAdapter).report_pm(para);

                    Toast.makeText(Entrance.this, getString(R.string.report_successful), Toast.LENGTH_LONG).show();
                }
            }).setNegativeButton(getString(R.string.dlg_negative_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            }).create();
            break;
        }
        return dialog;
    }
    
    /**
     * Joins the forum URL and the registration path with exactly one slash: "forum" and "reg.php"
     * give "forum/reg.php", as does "forum/". The page opens in whatever app handles ACTION_VIEW.
     */
    public void openRegisterPage() {
        String regUrl = "";
        if (forumStatus.getUrl().endsWith("/")) {
            regUrl = forumStatus.getUrl() + forumStatus.getRegUrl();
        } else {
            regUrl = forumStatus.getUrl() + "/" + forumStatus.getRegUrl();
        }

        Uri uri = Uri.parse(regUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void closeProgress() {
        if (mypDialog != null && mypDialog.isShowing()) {
            mypDialog.dismiss();
        }
    }

    @Override
    public void showProgress(String type) {
        // Dismisses any dialog still showing so that only one is on screen.
        closeProgress();
        mypDialog = new ProgressDialog(this);
        // "login" shows a cancelable spinner naming the forum URL; "conver" and "delete" show
        // fixed messages; any other type builds a dialog that is never shown.
        if ("login".equals(type)) {
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage(getResources().getString(R.string.logging) + " " + forumStatus.melvodexForum.getUrl());
            mypDialog.setIndeterminate(false);
            mypDialog.setCancelable(true);
            mypDialog.show();
        } else if ("conver".equals(type)) {
            mypDialog = new ProgressDialog(this);
            mypDialog.setMessage("Connect to server");
            mypDialog.show();
        } else if ("delete".equals(type)) {
            mypDialog = new ProgressDialog(this);
            mypDialog.setMessage("Deleting");
            mypDialog.show();
        }

    }
    
    @Override
    public void updateDialog(int type) {
        
    }
    
    @Override
    public void replaceFirstLayout(Fragment frag) {
        replaceLayout(R.id.layout1, frag,1);
    }
    
    @Override
    public void replaceSecondLayout(Fragment frag) {
        replaceLayout(R.id.layout2, frag,2);
    }

    @Override
    public void replaceThirdLayout(Fragment frag) {
        replaceLayout(R.id.layout3, frag,3);
    }

    /**
     * replace drops whatever fragment is in the pane. A failed commit is only printed, leaving the
     * pane unchanged.
     */
    private void replaceLayout(int id, Fragment frag, int showNum) {
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(id, frag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeFragment(Fragment frag) {
        // A null fragment is ignored.
        if(frag!=null){
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(frag);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onPause() {
        // The state is saved before super.onPause so it is written even if the process is killed
        // while paused.
        savaForumData();
        super.onPause();
    }

   
    @Override
    protected void onRestart() {
        super.onRestart();
        // Takes the top entry off ActivityStack without finishing it.
        ActivityStack.pullActivityfromStack();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the unread-count callback from touching this activity after it is
        // destroyed.
        if (inboxStat != null) {
            inboxStat.unsubscribe();
        }
        while(ActivityStack.getStacksize()>0){
            try {
                ActivityStack.pullActivityfromStack().finish();
            } catch (Exception e) {
            }
        }//close all the forum activity
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The progress dialog is closed for every result, before any request code is checked.
        this.closeProgress();
        // Request 38 with RESULT_OK refreshes the child adapter; when it is a ThreadAdapter, the
        // post count also goes up by one, a jump to the last post is set, and its current page is
        // reloaded. A failed cast is caught and printed.
        if(requestCode == 38){
            if(resultCode==RESULT_OK){   
                if(map!=null){
                    map.getLastFrag().childFragment.mAdapter.refresh();
                    try {
                        ((ThreadAdapter)map.getLastFrag().childFragment.mAdapter).total_post_num += 1;
                        ((ThreadAdapter)map.getLastFrag().childFragment.mAdapter).setShouldJumpToLast();
                        ((ThreadAdapter)map.getLastFrag().childFragment.mAdapter).refresh(((ThreadAdapter)map.getLastFrag().childFragment.mAdapter).mTopicController.getPageNum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(requestCode == 40){
            // Request 40 expects the child adapter to be a ThreadAdapter.
            if (resultCode == RESULT_OK) {               
                ((ThreadAdapter)map.getLastFrag().childFragment.mAdapter).refresh();
                
            }
        }else if(requestCode == 27){
            this.closeProgress();
            
            // Request 27 refreshes the child adapter whatever the result code.
            map.getLastFrag().childFragment.mAdapter.refresh();
            
        }else if(requestCode == 26){
            this.closeProgress();
            // Requests 26 and 24 refresh the last map fragment's own adapter instead of its
            // child's.
            this.map.getLastFrag().mAdapter.refresh();
        }else if(requestCode == 11){
            this.closeProgress();
            if(resultCode==1){
                // Request 11 refreshes only on result code 1, and checks each link of the chain
                // for null first.
                if(map.getLastFrag()!=null&&map.getLastFrag().childFragment!=null&&map.getLastFrag().childFragment.mAdapter!=null)
                    this.map.getLastFrag().childFragment.mAdapter.refresh();
            }
        }else if(requestCode == 24){
            this.closeProgress();
            this.map.getLastFrag().mAdapter.refresh();
        }else if(requestCode == 99){//find the advance
            // The picker's result carries "forum_name" and "forum_id"; the last map fragment must
            // be an AdvanceSearchFragment.
            if(data!=null){
                ((AdvanceSearchFragment)map.getLastFrag()).getCategoryButton().setText(data.getStringExtra("forum_name"));
                ((AdvanceSearchFragment)map.getLastFrag()).forumId = data.getStringExtra("forum_id");

            }
        }
    }

    /**
     * Like updateUI but sent without delay; the message comes from the handler's pool and is
     * handled on the main thread.
     */
    public void updateUIforpopular(int actionType, Object data){
        Message msg = mUIhandler.obtainMessage();
        msg.what = actionType;
        msg.obj = data;
        mUIhandler.sendMessage(msg);
    }
    
    @Override
    public void showActionBarView() {
        // The custom action bar view holds two children; this shows child 0 and hides child 1, and
        // hideActionBarView does the reverse.
        ActionBar bar = getActionBar();
        ((LinearLayout)bar.getCustomView()).getChildAt(0).setVisibility(View.VISIBLE);
        ((LinearLayout)bar.getCustomView()).getChildAt(1).setVisibility(View.GONE);
    }
    
    @Override
    public void hideActionBarView() {
        ActionBar bar = getActionBar();
        ((LinearLayout)bar.getCustomView()).getChildAt(0).setVisibility(View.GONE);
        ((LinearLayout)bar.getCustomView()).getChildAt(1).setVisibility(View.VISIBLE);
    }

    /**
     * Writes the title into child 1 of the custom action bar view; setTextSize(float) takes sp, so
     * 18 is 18sp.
     */
    @Override
    public void showTitle(String title) {
        ((TextView)((LinearLayout)getActionBar().getCustomView()).getChildAt(1)).setText(title);
        ((TextView)((LinearLayout)getActionBar().getCustomView()).getChildAt(1)).setTextSize(18f);
       
    }
    

    @Override
    public void updateUI(int actionType, Object data) {
        Message msg = mUIhandler.obtainMessage();
        msg.what = actionType;
        msg.obj = data;
        // Delivered one second later on the main thread; message 201 and updateUnreadStatus both
        // come through here.
        mUIhandler.sendMessageDelayed(msg,1000);
    }
    
    @Override
    public void showProgress() {
        this.showProgress("conver");
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Starts the analytics session for this activity; onStop closes it.
        EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
        // Saves state before super.onStop, in the same order as onPause.
        savaForumData();
        EasyTracker.getInstance().activityStop(this);
        super.onStop();
    }
    
    @Override
    public void deletePrivateMessage(int i) {
        // Removes the item at position i from the last map fragment's adapter.
        map.getLastFrag().mAdapter.removeItem(i);
    }
    
    @Override
    public void showFrag(int id) {
        // Shows the map fragment for id and hides the last one in one transaction.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.show(map.getDatafromMap(id));
            ft.hide(map.getLastFrag());
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addFrag(Fragment frag) {
        // Adds the fragment to pane 2 shown, hiding the last map fragment; the map itself is not
        // changed here.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.layout2, frag);
            ft.hide(map.getLastFrag());
            ft.show(frag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initialEntrace() {
        // Returns at once when the activity is finishing, so a late login callback does not build
        // fragments into a closing screen.
        if(this.isFinishing())
            return;
        if(map!=null&&map.getLastFrag()!=null&&map.getLastFrag().childFragment!=null)
            removeFragment(map.getLastFrag().childFragment); 
        
        Preferencefordefault preference = new Preferencefordefault(this);
        // The stored default is parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        int defaultnum = Integer.parseInt(preference.readData(forumStatus.getForumId()));
        // Old stacks and map fragments are removed before the map is replaced, or they would stay
        // attached with no reference.
        cleanStack();
        cleanFragmentInMap();
        map = new FragmentBelongMapForSecLay();
        this.firstFrag = LatestTitleListfragment.newInstance(true, defaultnum,forumStatus,this);
        firstFrag.setmPreference(preference);
        // The new list reaches pane 1 through message 201 one second later, which also starts the
        // unread-count fetch.
        updateUI(201, firstFrag);
        if(lay3.getVisibility()==View.VISIBLE)
            AnimatorUtil.pull(this);
    }
}

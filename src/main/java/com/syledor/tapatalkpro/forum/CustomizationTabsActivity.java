/*
 * Shows the tab list passed in the launching intent in a RecyclerView whose rows the user can
 * reorder by dragging. A dismissable tip appears above the list unless a permanent preference
 * turns it off. The back key and the Done action both lead to saveAndExit. That method writes the
 * adapter's current order to a local database keyed by the forum id and clears that forum's home
 * more-tab flag. It then posts an update event and finishes the activity.
 */
package com.syledor.tapatalkpro.forum;

import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.syledor.tapatalkpro.view.MelvodexTipView;
import com.melvodex.base.R;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumStatusFactory;

import app.download.ThemeUtils;

import app.thread.ConversationItemDecoration;

import java.util.ArrayList;

import app.base.BaseActivity;

import app.moretab.TabListAdapter;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import app.localstore.AppDatabaseHelper;

public class CustomizationTabsActivity extends BaseActivity {
    /**
     * Raw list read from the "customtablist" serializable extra; it is null when the extra is
     * absent, and it is handed unchanged to the adapter at the end of onCreate.
     */
    public ArrayList tabList;
    public CustomizationTabsActivity activity;
    public ForumStatus forumStatus;
    public LinearLayoutManager layoutManager;
    public TabListAdapter tabAdapter;
    public LinearLayout searchResultLayout;
    public MelvodexTipView tipView;
    public RecyclerViewDragDropManager dragDropManager;
    public RecyclerView.Adapter wrappedAdapter;
    public RecyclerView recyclerView;
    public ActionBar actionBar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        activity = this;
        // Defaults to 0 when the launching intent carries no forum id.
        int melvodexForumId = getIntent().getIntExtra("melvodex_forum_id", 0);
        // saveAndExit reads melvodexForum from this status to key the saved order and the
        // preference.
        forumStatus = ForumStatusFactory.getInstance().getForumStatus(melvodexForumId);
        this.tabList = (ArrayList) activity.getIntent().getSerializableExtra("customtablist");
        setContentView(LayoutResources.recyclerview_layout);
        searchResultLayout = (LinearLayout) findViewById(ViewIds.searchresult_layout);
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerview);
        tipView = (MelvodexTipView) findViewById(ViewIds.tip_view);
        if(AppUtils.isLightTheme(this)){
            searchResultLayout.setBackgroundResource(R.color.gray_e8);
        }else {
            searchResultLayout.setBackgroundResource(R.color.dark_bg_color);
        }
        SharedPreferences preferences = Prefs.getPermanet(activity);
        // Defaults to true, so the tip shows until something stores false under this key in the
        // permanent preferences.
        boolean shouldshow_tip = preferences.getBoolean("show_tip_for_customizationtab",true);
        if (!shouldshow_tip) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setIcon(ThemeUtils.pickByTheme(activity, DrawableIds.setting_icon, DrawableIds.setting_icon_dark));
            tipView.setMessageText(getString(com.melvodex.localization.R.string.customizationtab_tip_message));
            // The close listener is given the same permanent preferences the visibility flag was
            // read from.
            tipView.setCloseClickListener(new ConversationItemDecoration(11, this, preferences));
        }
        setToolbar(findViewById(ViewIds.toolbar));
        actionBar = getSupportActionBar();
        // Only the title is shown; there is no home or up button, so leaving goes through the back
        // key or the Done item.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setTitle(getString(com.melvodex.localization.R.string.customization_tabs));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) activity.getDrawable(DrawableIds.dragsort_shadow));
        tabAdapter = new TabListAdapter(activity);
        // The RecyclerView gets the wrapped adapter rather than tabAdapter, so the drag manager
        // sits between the list and the items.
        wrappedAdapter = dragDropManager.createWrappedAdapter(tabAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        dragDropManager.attachRecyclerView(recyclerView);
        tabAdapter.addTabs(tabList);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key routes every back press through saveAndExit instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu can run many times, and clearing first keeps exactly one Done item
        // in the menu.
        menu.clear();
        // The item id 77777 is the value onOptionsItemSelected matches to trigger saveAndExit.
        MenuItem item = menu.add(Menu.FIRST, 77777, Menu.NONE,
                activity.getString(com.melvodex.localization.R.string.done).toUpperCase());
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); // show Done button in ActionBar
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (77777 == item.getItemId()) {
            saveAndExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the adapter exists, its order is saved under the forum id as a string. For forum id 42,
     * the key is "42" and the preference "isshow_home_moretab42" is set to false. The event is
     * posted and the activity finishes even when there is no adapter.
     */
    public final void saveAndExit() {
        if (tabAdapter != null) {
            ArrayList curTabList = tabAdapter.getItems();
            new AppDatabaseHelper(this, "forumtaborder.db", null, 2, 1)
                    .saveTabOrder(String.valueOf(forumStatus.melvodexForum.getId()), curTabList);
            String isShow = "isshow_home_moretab" + forumStatus.melvodexForum.getId();
            Prefs.get(activity).edit().putBoolean(isShow, false).apply();
        }
        BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|update_hometab");
        finish();
    }
}

/*
 * Lists a forum's subforums and returns a chosen one to the caller through finishWithSubforum.
 * onCreate reads the forum id, the forum object and the "isFromAddmore" flag from the intent. It
 * then fetches the forum status on an IO thread and delivers it on the main thread to a
 * ResultSubscriber, bound to this activity's lifecycle. Subforum data arrives later through
 * onEvent, which replaces subforums and redraws via refreshList. In add-more mode,
 * loadRecommendPeople requests a recommended list over the network, and refreshList puts any
 * recommendedSubforums, under a header, above the full list.
 */
package com.syledor.tapatalkpro.settings;

import com.trello.rxlifecycle.LifecycleTransformer;
import app.listeners.UiHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.NetWorkTools;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.localization.R;

import app.forum.search.ResultAdapter;

import app.download.ThemeUtils;

import app.forum.browse.LifecycleHost;
import app.forum.browse.SubforumActionHelper;
import app.forum.browse.ForumSelectionHandler;

import app.base.BaseActivity;
import app.base.ResultSubscriber;

import app.callbacks2.ActionDispatcher;

import adapter.SubforumListCallback;
import adapter.RecommendedSubforumRequest;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllSubforumListActivity extends BaseActivity implements LifecycleHost {
   public RecyclerView recyclerView;
   public MelvoDexLoading loadingView;
   public LinearLayout messageLayout;
   public EditText searchEditText;
   public TextView messageText;
   public MelvodexForum forum;
   public ForumStatus forumStatus;
   /**
    * Self-reference set in onCreate. finishWithSubforum, refreshList and the intent reads go
    * through it, so it must be set before they run.
    */
   public AllSubforumListActivity activity;
   public ResultAdapter adapter;
   public ActionDispatcher subforumRequest;
   public SubforumActionHelper lifecycleListener;
   public UiHandler pendingRequest;
   /**
    * Raw lists. The adapter's item list mixes these entries with header strings, so its elements
    * are not all of one type.
    */
   public ArrayList subforums;
   public ArrayList pendingSubforums;
   public ArrayList recommendedSubforums;
   /**
    * True only when launched with "isFromAddmore". Only then does refreshList add headers and
    * loadRecommendPeople send a request.
    */
   public boolean isFromAddMore;
   /**
    * True only while refreshList is rebuilding the adapter items.
    */
   public boolean isUpdating;

   public AllSubforumListActivity() {
      // The lists start empty rather than null, so the isEmpty checks and addAll in refreshList
      // work before any data arrives.
      this.subforums = new ArrayList();
      this.pendingSubforums = new ArrayList();
      this.recommendedSubforums = new ArrayList();
      this.isFromAddMore = false;
      this.isUpdating = false;
   }

   /**
    * The result code is RESULT_OK. "showRoot" is always set, but "forum" is absent when fs is null.
    * This relies on act.activity, which onCreate assigns.
    */
   public static void finishWithSubforum(AllSubforumListActivity act, Subforum fs, boolean showRoot) {
      Intent intent = new Intent();
      if (fs != null) {
         intent.putExtra("forum", fs);
      }

      intent.putExtra("showRoot", showRoot);
      act.activity.setResult(Activity.RESULT_OK, intent);
      act.activity.finish();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      ThemeUtils.applyAppTheme(this);
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutResources.searchlistview_layout);
      this.activity = this;
      ActionDispatcher requestTarget = new ActionDispatcher(11);
      this.getApplicationContext();
      requestTarget.target = new ForumSelectionHandler(true);
      this.subforumRequest = requestTarget;
      this.setToolbar(this.findViewById(ViewIds.exploreserch_toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      // The action bar can be absent, so the display flags are set only when one exists.
      if (actionBar != null) {
         actionBar.setDisplayShowTitleEnabled(true);
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowTitleEnabled(true);
         actionBar.setDisplayShowHomeEnabled(true);
      }

      // Defaults to 0 when the extra is missing. onEvent checks forumStatus for null before using
      // it.
      int melvodexForumId = this.activity.getIntent().getIntExtra("melvodex_forum_id", 0);
      this.forum = (MelvodexForum)this.activity.getIntent().getSerializableExtra("tapatalkforum");
      this.forumStatus = ForumStatusFactory.getInstance().getForumStatus(melvodexForumId);
      this.isFromAddMore = this.activity.getIntent().getBooleanExtra("isFromAddmore", false);
      // Work runs on the IO scheduler and results are observed on the main thread. bindToLifecycle
      // ends the subscription with the activity's lifecycle, so results stop arriving after
      // destruction.
      ForumStatusFactory.getInstance().getForumStatusWithRetry(this.activity, this.forum).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread()).compose(this.activity.bindToLifecycle())
              .subscribe(new ResultSubscriber(this, 15));
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      SubforumActionHelper lifeCycle = this.lifecycleListener;
      // Marks the helper detached on destroy; the flag changes only when a helper exists and is
      // attached.
      if (lifeCycle != null && lifeCycle.hostAttached) {
         lifeCycle.hostAttached = false;
      }

   }

   @Override
   public void onEvent(EventBusItem event) {
      // All three must hold: a known status, the get-forum event name, and an event
      // "melvodex_forumid" equal to this forum's id. Events for other forums are ignored.
      if (this.forumStatus != null && "com.syledor.tapatalkpro.activity|get_forum".equals(event.getEventName()) && this.forumStatus.getId().equals(event.optInt("melvodex_forumid"))) {
         HashMap<String, Object> params = event.getParameters();
         // Without "data_list" the previous subforums are kept. An empty data_list replaces the
         // list but skips the refresh, so the old rows stay on screen.
         if (params.containsKey("data_list")) {
            this.subforums = (ArrayList)params.get("data_list");
         }

         if (!CollectionUtil.isEmpty(this.subforums)) {
            this.refreshList();
         }
      }

   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (android.R.id.home == item.getItemId()) {
         this.finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   public final void loadRecommendPeople() {
      if (!this.isFromAddMore) {
         return;
      }
      RecommendedSubforumRequest request = new RecommendedSubforumRequest();
      request.melvodexForumId = "";
      new ArrayList<>();
      Context ctx = this.getApplicationContext();
      // Falls back to the activity itself when there is no application context.
      if (ctx == null) {
         ctx = this;
      }

      String melvodexForumId = this.forumStatus.getForumId();
      ActionDispatcher listener = new ActionDispatcher(this, 23);
      request.melvodexForumId = melvodexForumId;
      request.listener = listener;
      // The last argument is true only for a single id; a comma-separated value such as "12,34"
      // makes it false.
      String recommendPeopleUrl = DirectoryUrlUtil.getRecommendPeopleUrl(ctx, melvodexForumId, !melvodexForumId.contains(","));
      // When offline, a long toast is shown and no request is sent.
      if (!NetWorkTools.isNetConnected(ctx)) {
         Toast.makeText(ctx, ctx.getString(R.string.not_connection_error_string), Toast.LENGTH_LONG).show();
         return;
      }
      // The JSON response goes to SubforumListCallback, which holds the request with its forum id
      // and ActionDispatcher listener.
      new MelvodexAjaxAction(ctx).getJsonObjectAction(recommendPeopleUrl, new SubforumListCallback(request));
   }

   public final void refreshList() {
      // Requires loadingView, recyclerView and adapter to be non-null. The loading view is hidden
      // and the list shown before the items change.
      this.isUpdating = true;
      this.loadingView.setVisibility(View.GONE);
      this.recyclerView.setVisibility(View.VISIBLE);
      // Rebuilt from scratch on each call. In add-more mode with 2 recommended and 5 subforums,
      // the items become: recommended header, r1, r2, all-subforums header, then s1 to s5, nine in
      // total.
      this.adapter.getItems().clear();
      if (this.isFromAddMore) {
         if (!CollectionUtil.isEmpty(this.recommendedSubforums)) {
            this.adapter.getItems().addAll(0, this.recommendedSubforums);
            // Inserting at 0 after addAll(0, ...) places the header before the recommended
            // entries.
            this.adapter.getItems().add(0, this.activity.getString(R.string.recommended));
         }

         if (!CollectionUtil.isEmpty(this.subforums)) {
            // Outside add-more mode no headers are added, and the list is just the subforums.
            this.adapter.getItems().add(this.activity.getString(R.string.all_subforums));
         }
      }

      this.adapter.getItems().addAll(this.subforums);
      this.adapter.notifyDataSetChanged();
      this.isUpdating = false;
   }

    @Override
    public LifecycleTransformer getLifecycleProvider() {
        // Gives LifecycleHost callers the same lifecycle binding that onCreate uses.
        return bindToLifecycle();
    }
}

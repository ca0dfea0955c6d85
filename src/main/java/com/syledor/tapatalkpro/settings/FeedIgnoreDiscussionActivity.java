/*
 * Shows a paged list fetched from the dislike-list URL, optionally limited to one forum. onCreate
 * wires the RecyclerView, a FeedIgnoreAdapter backed by a new list, a scroll listener and the
 * loader holder, then requests the current page. Each load adds a "loading_more" marker row to the
 * adapter items and sets isLoading. It then sends a JSON request whose response goes through
 * TopicListCallback to the loader, whose presenter is a ForumRefreshListener. This class starts
 * page at 1 and never changes it, and it never clears isLoading.
 */
package com.syledor.tapatalkpro.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.localization.R;

import app.download.ThemeUtils;

import java.util.ArrayList;

import app.base.BaseActivity;

import adapter.TopicListCallback;
import adapter.IgnoreDiscussionHolder;

import onboarding2.TaskCallback;

import app.resources2.DrawableIds;
import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import app.prefs.FeedIgnoreAdapter;

import app.callbacks.ForumRefreshListener;

public class FeedIgnoreDiscussionActivity extends BaseActivity  {
   public static final int STABILITY;
   public FeedIgnoreDiscussionActivity activity;
   public RecyclerView recyclerView;
   public LinearLayout messageLayout;
   public FeedIgnoreAdapter adapter;
   public LinearLayoutManager layoutManager;
   public ActionBar actionBar;
   public IgnoreDiscussionHolder loader;
   /**
    * 0 when the intent has no forum id; loadDislikeList then sends an empty forum parameter.
    */
   public int forumId;
   /**
    * One-based page number sent with each request.
    */
   public int page = 1;
   public boolean isLoading = false;

   static {
      STABILITY = 0;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      ThemeUtils.applyAppTheme(this);
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutResources.recyclerview_layout);
      this.activity = this;
      this.forumId = this.getIntent().getIntExtra("melvodex_forum_id", 0);
      FeedIgnoreDiscussionActivity activityContext = this.activity;
      // The loader's activity must be set here, because loadDislikeList takes its context from
      // loader.activity.
      IgnoreDiscussionHolder loader = new IgnoreDiscussionHolder();
      loader.activity = activityContext;
      this.loader = loader;
      this.recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerview);
      // The empty-state area is given its icon and "no forum" text up front; this code does not
      // change its visibility.
      this.messageLayout = (LinearLayout) this.findViewById(ViewIds.message_lay);
      ((ImageView)this.findViewById(ViewIds.message_icon)).setImageResource(DrawableIds.empty_search);
      ((TextView)this.findViewById(ViewIds.message_text)).setText(this.getString(R.string.no_forum));

      this.setToolbar(this.findViewById(ViewIds.toolbar));
      this.actionBar = this.getSupportActionBar();
      // Used without a null check, so the action bar must exist after setToolbar.
      this.actionBar.setDisplayShowTitleEnabled(true);
      this.actionBar.setDisplayHomeAsUpEnabled(true);
      this.actionBar.setDisplayShowHomeEnabled(true);
      this.actionBar.setDisplayShowCustomEnabled(true);
      this.actionBar.setTitle(this.activity.getString(R.string.ignore_discussions));

      FeedIgnoreDiscussionActivity adapterActivity = this.activity;
      FeedIgnoreAdapter adapter = new FeedIgnoreAdapter();
      adapter.items = new ArrayList<>();
      adapter.activity = adapterActivity;

      // If creating the loading view throws, adapter.loadingView stays null and setup carries on.
      try {
         adapter.loadingView = new MelvoDexLoading(adapterActivity);
         adapter.loadingView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      } catch (Exception ignored) {
      }

      this.adapter = adapter;
      // A vertical layout that is not reversed.
      this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.adapter.dataSource = new TaskCallback(this, 26);
      this.recyclerView.addOnScrollListener(new PagingAndKeyboardScrollListener(this, 19));
      // The first page is requested as soon as the screen is built.
      this.loadDislikeList();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() != android.R.id.home) {
         return super.onOptionsItemSelected(item);
      } else {
         this.finish();
         return true;
      }
   }

   public final void loadDislikeList() {
      // The contains check adds the "loading_more" marker at most once, even if loads overlap.
      if (this.adapter != null && !this.adapter.getItems().contains("loading_more")) {
         this.adapter.getItems().add("loading_more");
         this.adapter.notifyDataSetChanged();
      }

      this.isLoading = true;
      IgnoreDiscussionHolder loader = this.loader;
      int forumId = this.forumId;
      // A forum id of 0 means no forum filter
      String forumIdParam = forumId == 0 ? "" : String.valueOf(forumId);
      int page = this.page;
      ForumRefreshListener refreshListener = new ForumRefreshListener(this, 29);
      FeedIgnoreDiscussionActivity loaderActivity = loader.activity;
      // For example, forumId 0 and page 1 give an empty forum value with page 1.
      String dislikeListUrl = DirectoryUrlUtil.getDislikeListUrl(loaderActivity, forumIdParam, page);
      // Assigned before the request is sent, so the presenter is in place when TopicListCallback
      // handles the response through loader.
      loader.presenter = refreshListener;

      new MelvodexAjaxAction(loaderActivity).getJsonObjectAction(dislikeListUrl, new TopicListCallback(loader));
   }
}

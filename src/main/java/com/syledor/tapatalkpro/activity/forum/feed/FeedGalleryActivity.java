/*
 * Shows a forum's gallery as an endless list: onCreate loads page 1, and the scroll listener asks
 * for the next page once the last visible row nears the end. The loading flag allows only one
 * request at a time, and reachedEnd stops paging after a short or missing page. The scroll
 * listener sets loading, and the request's callbacks clear it and set page and reachedEnd on the
 * main thread.
 */
package com.syledor.tapatalkpro.activity.forum.feed;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.BaseForumActivity;
import app.directory.feed.FeedCardAdapter;
import app.directory.feed.FeedGalleryLayout;
import app.directory.feed.ForumImagesAction;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A forum's images ("melvodex_forum_id"), page by page as the list scrolls; a tap opens the post
 * (FeedCardAdapter sends it back here).
 */
public class FeedGalleryActivity extends BaseForumActivity
{
	/** Images a page holds; a shorter page is the last one. */
	public static final int pageSize = 10;

	public FeedCardAdapter adapter;
	public FeedGalleryLayout galleryLayout;
	public boolean loading;
	public boolean reachedEnd;
	public int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_feed_gallery);
		setToolbar(findViewById(ViewIds.toolbar));
		if (this.melvodexForum != null)
			setTitle(this.melvodexForum.getName());
		this.galleryLayout = new FeedGalleryLayout(this);
		this.adapter = new FeedCardAdapter(this, this.forumStatus);
		this.adapter.listener = this;
		RecyclerView recyclerView = findViewById(ViewIds.recyclerview);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(this.adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy)
			{
				// Example: with 20 items, reaching position 18 requests page + 1. The flag is set
				// before the call so further scroll events don't start a second request.
				if (!loading && !reachedEnd && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2)
				{
					loading = true;
					loadPage(page + 1);
				}
			}
		});
		// Set here for the first load, as the scroll listener does for later pages.
		this.loading = true;
		loadPage(1);
	}

	/** Fetches one page of images and appends it. */
	public void loadPage(final int pageNumber)
	{
		// Fetched on the io scheduler and handled on the main thread; bindToLifecycle ties the
		// subscription to this screen's lifecycle.
		Observable.create(new ForumImagesAction(this.galleryLayout, String.valueOf(this.forumId), pageNumber),
					  Emitter.BackpressureMode.BUFFER)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .compose(bindToLifecycle())
				  .subscribe(new Subscriber()
				  {
					  @Override
					  public void onCompleted()
					  {
					  }

					  @Override
					  public void onError(Throwable e)
					  {
						  // Only the flag is cleared, so page stays the same and the next scroll
						  // asks for the same page again.
						  loading = false;
					  }

					  @Override
					  public void onNext(Object result)
					  {
						  loading = false;
						  page = pageNumber;
						  // Page 1 replaces the list instead of appending to it.
						  if (pageNumber == 1)
							  adapter.getItems().clear();
						  JSONArray array = result instanceof JSONObject ? ((JSONObject) result).optJSONArray("gallery") : null;
						  // Example: a page of 7 images (below pageSize 10) or no "gallery" array
						  // ends paging; exactly 10 leaves it open, so a further, shorter page is
						  // needed to stop.
						  if (array == null || array.length() < pageSize)
							  reachedEnd = true;
						  if (array != null)
							  adapter.getItems().addAll(FeedGalleryVM.optFeedGalleryVMListInTKFeedOrGalleryActivity(array,
								  galleryLayout.portraitWidth, galleryLayout.landscapeWidth, forumId));
						  // Called even when nothing was added, so a cleared first page also
						  // refreshes the list.
						  adapter.notifyDataSetChanged();
					  }
				  });
	}
}

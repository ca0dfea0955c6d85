/*
 * Fills its list from the response cache in onCreate, without a network call, and handles taps in
 * onItemClick, which marks the tapped item and updates selectedPosition before handing the item to
 * a CallbackRunnable.
 */
package com.syledor.tapatalkpro.activity.forum;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.syledor.tapatalkpro.bean.BlogListItem;

import java.util.ArrayList;

import app.base.BaseForumActivity;
import app.listeners.CallbackRunnable;
import app.listeners.MenuAdapter;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * Picks a blog category. The list is the one the blog list cached under "category_url"; the
 * row at "select_position" is marked. A pick is posted to the blog list and closes the screen.
 */
public class BlogCategoryActivity extends BaseForumActivity implements AdapterView.OnItemClickListener
{
	public Context context;
	public String cacheKey;
	public ArrayList<BlogListItem> blogList;
	public int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(LayoutResources.blog_category_list);
		setToolbar(findViewById(ViewIds.toolbar));
		this.cacheKey = getIntent().getStringExtra("category_url");
		this.selectedPosition = getIntent().getIntExtra("select_position", 0);
		// When the cache holds nothing under the key, the null is replaced below with an empty
		// list, so blogList is never null.
		this.blogList = (ArrayList<BlogListItem>) TapaHttpResponseCache.get(this).getAsObject(this.cacheKey);
		if (this.blogList == null)
			this.blogList = new ArrayList<>();
		ListView listView = findViewById(ViewIds.blog_category_listview);
		listView.setAdapter(new MenuAdapter(this, 0));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		BlogListItem item = this.blogList.get(position);
		// Only the tapped item is set here; no other item's flag is changed.
		item.setIsSelected(true);
		this.selectedPosition = position;
		// Called through run() directly rather than posted, so it executes on the click's thread
		// before onItemClick returns.
		new CallbackRunnable(this, position, item, 0).run();
	}
}

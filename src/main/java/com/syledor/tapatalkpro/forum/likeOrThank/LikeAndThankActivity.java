/*
 * Shows the users who liked or thanked a post in a list. onCreate reads the serialized user list
 * from the intent, hands it, the forum status and this activity to the row adapter, and sends row
 * taps to a shared click listener.
 */
package com.syledor.tapatalkpro.forum.likeOrThank;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import app.base.BaseForumActivity;
import app.listeners.MultiItemClickListener;
import app.melrotia.LikeAndThankUserAdapter;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * The users who liked or thanked a post ("user_list": maps with "userid" and "username"); a tap
 * opens the user's forum profile.
 */
public class LikeAndThankActivity extends BaseForumActivity
{
	public LikeAndThankActivity activity;
	public ArrayList userList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(LayoutResources.likeandthank_view);
		setToolbar(findViewById(ViewIds.toolbar));
		this.userList = (ArrayList) getIntent().getSerializableExtra("user_list");
		// A missing extra becomes an empty list, so the adapter always gets a list object and the
		// screen just shows no rows.
		if (this.userList == null)
			this.userList = new ArrayList();
		LikeAndThankUserAdapter adapter = new LikeAndThankUserAdapter();
		adapter.items = this.userList;
		adapter.forumStatus = this.forumStatus;
		adapter.activity = this;
		ListView listView = findViewById(ViewIds.likeandthank_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MultiItemClickListener(this, 5));
	}
}

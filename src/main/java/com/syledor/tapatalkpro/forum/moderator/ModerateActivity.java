package com.syledor.tapatalkpro.forum.moderator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

import app.base.BaseForumActivity;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import moderation.forum.fragment.ForumSelectFragment;

/**
 * Picks the destination of a moderation (move topic or post, merge topic or posts). Hosts
 * ForumSelectFragment, which reads the kind ("select_forum_action"), the topic and the posts from
 * here and returns the choice as this activity's result.
 */
public class ModerateActivity extends BaseForumActivity
{
	/** Views the hosted list toggles. */
	public static final class Binding
	{
		public View emptyView;
	}

	public final Binding binding = new Binding();
	public int moderateType;
	public Topic topic;
	public PostData post;
	public ArrayList postList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		this.binding.emptyView = findViewById(ViewIds.empty_view);
		this.moderateType = getIntent().getIntExtra("select_forum_action", 0);
		this.topic = (Topic) getIntent().getSerializableExtra("topic");
		this.post = (PostData) getIntent().getSerializableExtra("post");
		this.postList = (ArrayList) getIntent().getSerializableExtra("post_list");
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
									   .add(ViewIds.content_frame, new ForumSelectFragment())
									   .commit();
	}

	/** A merge done in the settings of a picked topic closes the picker too, with its result. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

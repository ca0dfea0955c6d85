package com.syledor.tapatalkpro.activity.forum.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.localization.R;

import app.base.BaseActivity;
import app.callback.BlogFeedFragment;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * The whole list behind a "see more" of the feeds: a forum's popular topics ("type" 0), its new
 * articles (1, from "cmsurl"), or trending discussions everywhere (2). Hosts BlogFeedFragment with
 * the intent's extras.
 */
public class SeeMorePopularActivity extends BaseActivity
{
	public static void D(Activity activity, MelvodexForum forum, int type, String cmsUrl)
	{
		Intent intent = new Intent(activity, SeeMorePopularActivity.class);
		intent.putExtra("melvodex_forum_id", forum.getId());
		intent.putExtra("type", type);
		intent.putExtra("cmsurl", cmsUrl);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		setTitle(getIntent().getIntExtra("type", 0) == 1 ? R.string.new_articles : R.string.trending_discussion);
		if (savedInstanceState != null)
			return;
		BlogFeedFragment fragment = new BlogFeedFragment();
		fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
		getSupportFragmentManager().beginTransaction().add(ViewIds.content_frame, fragment).commit();
	}
}

package com.syledor.tapatalkpro.activity.forum.home.forumlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.MelvodexForum;

import app.base.BaseForumActivity;
import media.atom.HomeTabRouter;
import app.forum.action.SubforumFragment;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * A subforum's topic list. Hosts SubforumFragment for the "subforum" extra, or for the subforum
 * of the "subforum_id" extra looked up in the forum (its ids alone when it is not stored).
 */
public class SubForumActivity extends BaseForumActivity
{
	public static final int requestCode = 1001;
	public static final int DEFAULT_TAB = 0;

	/** Set while a sign-in stands between the user and the subforum to open. */
	public boolean loginPending;
	public final java.util.Stack<String> tagStack = new java.util.Stack<>();

	public static void start(Activity activity, MelvodexForum forum, String subforumId)
	{
		Intent intent = new Intent(activity, SubForumActivity.class);
		intent.putExtra("melvodex_forum_id", forum.getId());
		intent.putExtra("subforum_id", subforumId);
		activity.startActivity(intent);
	}

	public static void openSubForum(Activity activity, MelvodexForum forum, String subforumId)
	{
		start(activity, forum, subforumId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		if (savedInstanceState != null)
			return;
		Subforum subforum = (Subforum) getIntent().getSerializableExtra("subforum");
		String subforumId = getIntent().getStringExtra("subforum_id");
		if (subforum == null && subforumId != null && this.forumStatus != null)
			subforum = this.forumStatus.getForumById(this, subforumId);
		if (subforum == null && subforumId != null)
		{
			// Not stored (a link before the forum was opened): the ids alone; the page fetches the forum.
			subforum = new Subforum();
			subforum.setMelvodexForumId(String.valueOf(this.forumId));
			subforum.setSubforumId(subforumId);
		}
		if (subforum == null)
		{
			finish();
			return;
		}
		openSubforum(subforum);
	}

	/** Shows the topic list of the subforum, in place of the one shown. */
	public void openSubforum(Subforum subforum)
	{
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(subforum.getName());
		SubforumFragment fragment = new SubforumFragment();
		Bundle args = new Bundle();
		args.putSerializable("subforum", subforum);
		args.putInt("melvodex_forum_id", this.forumId);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, fragment).commit();
	}

	/** What a subforum page started through this activity (a new poll, a sign-in) reports goes back to the page. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments())
			if (fragment instanceof SubforumFragment && fragment.isVisible())
				fragment.onActivityResult(requestCode, resultCode, data);
	}

	/** Opened from a link or a notification ("intent_from", "intent_backto"): back leads home. */
	@Override
	public void onBackPressed()
	{
		if (!new HomeTabRouter(this, this.melvodexForum, getIntent().getIntExtra("intent_from", 0),
			getIntent().getIntExtra("intent_backto", 0)).navigate())
			super.onBackPressed();
	}
}

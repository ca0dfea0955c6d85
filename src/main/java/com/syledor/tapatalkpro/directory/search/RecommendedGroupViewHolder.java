package com.syledor.tapatalkpro.directory.search;

/**
 * Where a group row (app.search.GroupViewHolder) is shown; the row's look and actions follow it.
 */
public final class RecommendedGroupViewHolder
{
	public enum GroupChannel
	{
		TK_SEARCH_GROUP, TK_SEARCH_FOLLOWING, TK_EXPLORE_GROUP, TK_EXPLORE_FOLLOWING, TK_CATEGORY, PROFILE, BLOG_FOLLOW_FORUM_TIP
	}

	private RecommendedGroupViewHolder()
	{
	}
}

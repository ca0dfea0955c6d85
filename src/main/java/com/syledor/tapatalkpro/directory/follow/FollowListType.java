package com.syledor.tapatalkpro.directory.follow;

/**
 * Which people a follow list shows: a Melvodex user's followers or followings, a forum user's
 * followers or followings, or the likers of a blog post.
 */
public enum FollowListType
{
	AUID_PROFILE_FOLLOWERS,
	AUID_PROFILE_FOLLOWING,
	FORUM_PROFILE_FOLLOWERS,
	FORUM_PROFILE_FOLLOWING,
	BLOG_LIKER_LIST
}

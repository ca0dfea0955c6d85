package com.syledor.tapatalkpro.directory.profile;

/**
 * One row of the "me" tab.
 */
public class EntryProfileItem
{
	/** The kinds of row of the "me" tab: cards, entries, spacers and dividers. */
	public enum ItemType
	{
		Profile, UnConfirmEmail, SilentTid, SilentTidCard, FollowList, Groups, MyAccount, EditProfile, Setting,
		PushSetting, FeedSetting, MyPosts, MyResourse, Vip, Vip_Top, ConnectUs, TellFriends, CreateProboardForum,
		SignOut, AppVer, AppVersion, SectionCPF, Space, NarrowSpace, MiddleSpace, DividerOuter, DividerInner
	}

	public ItemType type;

	public EntryProfileItem(ItemType type)
	{
		this.type = type;
	}
}

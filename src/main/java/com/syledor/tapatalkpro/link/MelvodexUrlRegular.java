package com.syledor.tapatalkpro.link;

/**
 * What a vendor web link points at, as MelvodexUrlParser recognises it.
 */
public final class MelvodexUrlRegular
{
	public enum Type
	{
		None, Forum, Topic, Blog, User
	}

	private MelvodexUrlRegular()
	{
	}
}

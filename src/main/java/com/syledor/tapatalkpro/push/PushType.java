/*
 * Ties each push kind the app shows to the "type" string its payload carries; the string is fixed
 * for each constant when it is constructed, and it is read back through the public field or
 * through getValue.
 */
package com.syledor.tapatalkpro.push;

import com.melvodex.base.config.Constants;

/**
 * The kinds of push the app shows, each with the "type" value the push payload carries.
 */
public enum PushType
{
	MENTION(Constants.PushType.TAG_TAG),
	QUOTE(Constants.PushType.TAG_QUOTE),
	LIKE(Constants.PushType.TAG_LIKE),
	THANK(Constants.PushType.TAG_THANK),
	CONV(Constants.PushType.TAG_CONV),
	PM(Constants.PushType.TAG_PM),
	NEW_TOPIC(Constants.PushType.TAG_SUBFORUM_NEW_TOPIC),
	SUBSCRIBE_TOPIC(Constants.PushType.TAG_SUBSCRIBE_TOPIC),
	FOLLOW(Constants.PushType.TAG_FOLLOW),
	PENDING_POST(Constants.PushType.TAG_PENDING_POST),
	PENDING_TOPIC(Constants.PushType.TAG_PENDING_TOPIC),
	PENDING_USER(Constants.PushType.TAG_PENDING_USER),
	NEW_USER(Constants.PushType.TAG_NEW_USER),
	SYNC(Constants.PushType.TAG_SYNC_APP_STATUS),
	/**
	 * This is the only kind whose value is written here as a literal rather than taken from
	 * Constants.PushType.
	 */
	ACTIVATION("activation"),
	TOP_TOPIC(Constants.PushType.TAG_TOP_TOPIC),
	AWARD(Constants.PushType.TAG_AWARD);

	public final String value;

	PushType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}

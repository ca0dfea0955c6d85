package com.syledor.tapatalkpro.forum.pm;

/**
 * Fetching a forum's private messages.
 */
public final class MessageTask
{
	/** The message box fetched: received or sent messages. */
	public enum BoxType
	{
		Inbox, SendBox
	}

	private MessageTask()
	{
	}
}

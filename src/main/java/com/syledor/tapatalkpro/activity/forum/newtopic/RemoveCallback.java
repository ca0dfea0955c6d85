package com.syledor.tapatalkpro.activity.forum.newtopic;

/**
 * Told which attachment is being removed: its upload id and its share text.
 */
public interface RemoveCallback
{
	void onAttachmentRemoved(String uploadAid, String bbcode);
}

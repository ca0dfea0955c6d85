package com.syledor.tapatalkpro.activity.forum.conversation;

import android.content.Intent;
import android.os.Bundle;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;

/**
 * The tablet screens' way into the compose screen: "is_newConversation" starts a conversation,
 * "is_reply" answers "conv"; the forum comes as "forumStatus". CreateMessageActivity does the
 * writing and sending.
 */
public class CreateOrReplyConversationActivity extends CreateMessageActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		ForumStatus status = (ForumStatus) intent.getSerializableExtra("forumStatus");
		if (status != null && !intent.hasExtra("melvodex_forum_id"))
			intent.putExtra("melvodex_forum_id", status.getId());
		intent.putExtra("extra_channel", intent.getBooleanExtra("is_reply", false) ? 1 : 0);
		if (intent.hasExtra("conv"))
			intent.putExtra("conversation", intent.getSerializableExtra("conv"));
		super.onCreate(savedInstanceState);
	}
}

/*
 * Dialog screen for inviting users into a conversation. It reads the ForumStatus and Conversation
 * from the intent and looks up the name field, submit and discard buttons and list. It passes them
 * all to a ConversationInviteAdapter, which becomes the list's adapter. The progress and update
 * callbacks required by BaseActivity do nothing here.
 */
package com.syledor.melvodexHD.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.conversation.ConversationInviteAdapter;
import com.syledor.tapatalkpro.bean.Conversation;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.view.TapaButton;

public class InviteActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Switches to the dark dialog theme only in dark color mode; otherwise the declared theme
		// applies. This must run before super.onCreate.
		if(TapPreferenceActivity.getColorMode(this)){
		    this.setTheme(android.R.style.Theme_Holo_Dialog);
		}
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.conversation_invite);
		
		Intent intent= getIntent();
		forumStatus = (ForumStatus) intent.getSerializableExtra("forumStatus");
		Conversation conv=(Conversation) intent.getSerializableExtra("conversation");
		EditText nameEdit=(EditText) findViewById(R.id.conversation_invite_name);
		TapaButton submit=(TapaButton) findViewById(R.id.conversation_invite_submit);
		TapaButton discard=(TapaButton) findViewById(R.id.conversation_invite_discard);
		ListView listview=(ListView) findViewById(R.id.conversation_invite_list);
		// forumStatus must be non-null, since its URL is read here. The adapter receives the input
		// field and both buttons, so their behaviour lives in the adapter, not in this activity.
		ConversationInviteAdapter conversationInviteAdapter=new ConversationInviteAdapter(this, forumStatus.getUrl(), 
                                                                conv, nameEdit, listview, submit, discard);
		listview.setAdapter(conversationInviteAdapter);
	}
	
	@Override
	public ForumStatus getForumStatus() {
		
		return forumStatus;
	}

	@Override
	public void updateUI(int actionType, Object data) {
		
		
	}

	@Override
	public void closeProgress() {
		
		
	}

	@Override
	public void showProgress() {
		
		
	}

	@Override
	public void updateDialog(int type) {
		
		
	}

}

package com.syledor.tapatalkpro.forum.pm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.activity.forum.newtopic.AttachmentAdapter;
import com.syledor.tapatalkpro.activity.forum.newtopic.AttachmentManager;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;
import com.syledor.tools.uploadservice.UploadPreparer;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.forum.conversation.ConversationData;
import com.syledor.tapatalkpro.photo_selector.bean.Image;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import ads2.UploadItem;

import app.base.BaseForumActivity;
import app.dialog.ActionMenuAdapter;
import app.feed.FeedAndMessageDialogListener;
import app.forum.request.CreateMessageOnSubscribe;
import app.forum.request.ForumRequestParams;
import app.forum.request.MessageRequestData;
import app.forum.request.NewConversationOnSubscribe;
import app.forum.request.ReplyConversationOnSubscribe;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.talvalio.OnlineUsersCallback;
import pm.AttachActionHandler;
import pm.AttachmentUploadHandler;
import pm.DialogChoiceListener;
import pm.GroupSelectClickListener;
import pm.ImageUploadCallback;
import pm.ItemClickListener;
import pm.SendPmSubscriber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Writes a private message or a conversation message. "extra_channel" says which: 0 a new
 * conversation, 1 a reply to "conversation", 2 the same quoting a message, 3 a new message, 4 a
 * reply to "extra_pm", 5 its forward, 6 a reply to all of its recipients. "extra_user" presets the
 * recipient. An unsent text is kept as a draft for the next time.
 */
public class CreateMessageActivity extends BaseForumActivity
{
	/** Longest subject accepted. */
	public static final int MAX_LEN = 100;
	public static final int REQUEST_CODE = 11;

	public Context context;
	public MelvodexForum forum;
	public int channel;
	public int sourceType;
	public UserBean presetUser;
	public PrivateMessage privateMessage;
	public Conversation conversation;
	public EditText recipientsInput;
	public RecipientsView recipientsView;
	public EditText subjectEditText;
	public EditText contentEditText;
	public Dialog progressDialog;
	public final ArrayList selectedMembers = new ArrayList();
	/** Text changed since the screen opened or was sent. */
	public boolean isModified;
	/** Leaving asks whether to keep the text as a draft. */
	public boolean confirmExit = true;
	/** Quote preview of a reply: its header line, the preview row, and whether it went into the body. */
	public TextView replyHeaderView;
	public ViewGroup quotePreviewLayout;
	public boolean quoteAdded;
	/** Attachments: ids and group the forum gave them, their rows and their uploads. */
	public final ArrayList attachIds = new ArrayList();
	public String attachGroupId;
	public UploadPreparer uploadPreparer;
	public AttachmentAdapter attachAdapter;
	public AttachmentManager attachmentManager;
	public ProgressDialog uploadProgress;
	/** The interstitial shown before sending (free users only). */
	public ads.AdLoader adLoader;
	public com.applovin.mediation.ads.MaxInterstitialAd maxInterstitialAd;

	/** The recipient field: names separated by ";". */
	public final class RecipientsView
	{
		public void addRecipient(UserBean user)
		{
			String name = user.getForumUserDisplayNameOrUserName();
			if (StringUtil.isEmpty(name))
				return;
			String current = recipientsInput.getText().toString().trim();
			recipientsInput.setText(current.length() == 0 ? name : current + ";" + name);
		}
	}

	/** A new conversation, to the user when given. */
	public static void recipients(Activity activity, int forumId, UserBean user, Integer trackEventValue)
	{
		open(activity, forumId, 0, user, trackEventValue);
	}

	/** A new private message, to the user when given. */
	public static void messageDraft(Activity activity, int forumId, UserBean user, Integer trackEventValue)
	{
		open(activity, forumId, 3, user, trackEventValue);
	}

	private static void open(Activity activity, int forumId, int channel, UserBean user, Integer trackEventValue)
	{
		Intent intent = new Intent(activity, CreateMessageActivity.class);
		intent.putExtra("melvodex_forum_id", forumId);
		intent.putExtra("extra_channel", channel);
		if (user != null)
			intent.putExtra("extra_user", user);
		if (trackEventValue != null && trackEventValue > 0)
			intent.putExtra("trackevent_value", trackEventValue);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** Starts the prepared intent; the result comes back under the request code. */
	public static void launch(Activity activity, int forumId, Intent intent, Integer requestCode)
	{
		activity.startActivityForResult(intent, requestCode == null ? REQUEST_CODE : requestCode);
	}

	public static void maxAttachmentSize(Activity activity, int forumId, Intent intent, Integer requestCode)
	{
		launch(activity, forumId, intent, requestCode);
	}

	/** A reply to every recipient of the message. */
	public static void startWithMessage(Activity activity, int forumId, PrivateMessage message)
	{
		Intent intent = new Intent(activity, CreateMessageActivity.class);
		intent.putExtra("melvodex_forum_id", forumId);
		intent.putExtra("extra_pm", message);
		intent.putExtra("extra_channel", 6);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** A reply to the conversation; with a message and its raw text, quoting it. */
	public static void startCreateMessage(Activity activity, int forumId, Conversation conversation, ConversationData data, String raw)
	{
		Intent intent = new Intent(activity, CreateMessageActivity.class);
		intent.putExtra("melvodex_forum_id", forumId);
		intent.putExtra("conversation", conversation);
		intent.putExtra("extra_channel", data == null ? 1 : 2);
		intent.putExtra("quote_text", raw);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.context = this;
		this.forum = this.melvodexForum;
		setContentView(LayoutResources.newmessage);
		setToolbar(findViewById(ViewIds.toolbar));
		Intent intent = getIntent();
		this.channel = intent.getIntExtra("extra_channel", 3);
		this.sourceType = intent.getIntExtra("trackevent_value", 102);
		this.presetUser = (UserBean) intent.getSerializableExtra("extra_user");
		this.privateMessage = (PrivateMessage) intent.getSerializableExtra("extra_pm");
		this.conversation = (Conversation) intent.getSerializableExtra("conversation");
		this.recipientsInput = findViewById(ViewIds.conv_msgto);
		this.recipientsView = new RecipientsView();
		this.subjectEditText = findViewById(ViewIds.conv_msgsubject);
		this.contentEditText = findViewById(ViewIds.conv_msgcontent);
		findViewById(ViewIds.add_msg_to).setOnClickListener(new GroupSelectClickListener(this, 0));
		findViewById(ViewIds.sendimage_icon).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				send();
			}
		});
		boolean conversationReply = this.channel == 1 || this.channel == 2;
		findViewById(ViewIds.msg_to_layout).setVisibility(conversationReply ? View.GONE : View.VISIBLE);
		this.subjectEditText.setVisibility(conversationReply ? View.GONE : View.VISIBLE);
		if (this.presetUser != null)
			this.recipientsView.addRecipient(this.presetUser);
		if (this.privateMessage != null)
		{
			if (this.channel == 4 || this.channel == 6)
			{
				this.recipientsInput.setText(this.channel == 4 ? this.privateMessage.getMsgFrom() : this.privateMessage.getMsgFrom()
					+ (StringUtil.isEmpty(this.privateMessage.getMsgToString()) ? "" : ";" + this.privateMessage.getMsgToString()));
				this.subjectEditText.setText("Re: " + this.privateMessage.getMsgSubject());
			}
			else
				this.subjectEditText.setText("Fwd: " + this.privateMessage.getMsgSubject());
			// The quoted text of a reply or forward (get_quote_pm, kept by PmRequestCallBack).
			if (this.privateMessage.getTextBody() != null)
				this.contentEditText.setText(this.privateMessage.getTextBody());
		}
		if (this.channel == 2 && intent.getStringExtra("quote_text") != null)
			this.contentEditText.setText(intent.getStringExtra("quote_text"));
		offerDraft();
		if (this.forumStatus != null)
		{
			this.uploadPreparer = new UploadPreparer(this, this.forumStatus);
			this.attachAdapter = new AttachmentAdapter(this, this.forumStatus);
			this.attachmentManager = new AttachmentManager(this, 0, this.uploadPreparer, this.attachAdapter);
			this.attachAdapter.listener = new AttachActionHandler(this);
			RecyclerView attachList = findViewById(ViewIds.attach_recyclerview);
			attachList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			attachList.setAdapter(this.attachAdapter);
			// Only conversations carry attachments (new_conversation, reply_conversation); a reply where
			// the conversation takes uploads.
			attachList.setVisibility(this.channel == 0 || this.channel <= 2 && this.conversation.isCanUpload() ? View.VISIBLE : View.GONE);
		}
		// Content shared into the app (TkShareActivity) goes into the message to the person picked
		// for it: the text, and the images through the image host.
		HashMap shared = (HashMap) OnlineUsersCallback.getInstance().data;
		if (shared.get("text") != null)
			this.contentEditText.setText((String) shared.get("text"));
		Object images = shared.get("image_file_info");
		if (images != null && this.uploadPreparer != null)
			for (Object info : images instanceof List ? (List) images : Collections.singletonList(images))
				uploadImage((UploadFileInfo) info);
		if (!shared.isEmpty())
			OnlineUsersCallback.getInstance().pending = true;
	}

	/** The member picker (add_msg_to) gives the recipient to add, the photo picker (pickFile) the image for the message. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == 6)
		{
			UserBean user = (UserBean) data.getSerializableExtra("add_user");
			this.recipientsView.addRecipient(user);
			this.selectedMembers.add(user.getForumUserDisplayNameOrUserName());
		}
		else if (requestCode == REQUEST_CODE && data.getSerializableExtra("image") != null)
		{
			Image image = (Image) data.getSerializableExtra("image");
			Uri uri = StringUtil.isEmpty(image.getUri()) ? Uri.fromFile(new File(image.getPath())) : Uri.parse(image.getUri());
			// A message's goes to the image host, its [IMG] code into the text (create_message takes no attachment).
			if (this.channel >= 3)
			{
				uploadImage(com.bumptech.glide.PickedFileUtil.getUploadFileInfo(this, uri));
				return;
			}
			// A conversation's goes up to the forum as its attachment.
			AttachmentUploadHandler upload = new AttachmentUploadHandler(this, 1);
			Observable.just(Collections.singletonList(com.bumptech.glide.PickedFileUtil.getUploadFileInfo(this, uri)))
					  .map(upload::toUploadItems)
					  .subscribe(upload, new AttachmentUploadHandler(this, 0));
		}
	}

	/** The toolbar's add menu (gallery or camera, item 0) and BBCode menu (item 1). */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 0, 0, R.string.upload_image).setIcon(ForumColorManager.getInstance().getIcon(this, DrawableIds.newtopic_footbar_camera_dark))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 1, 0, R.string.insert_bbcode);
		return super.onCreateOptionsMenu(menu);
	}

	/** Each menu's entries go to handleSelectedOption (pm.ItemClickListener). */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() != 0 && item.getItemId() != 1)
			return super.onOptionsItemSelected(item);
		ActionMenuAdapter adapter = new ActionMenuAdapter(this, item.getItemId() == 0 ? "type_gallery_and_camera" : "type_bbcode");
		new AlertDialog.Builder(this).setAdapter(adapter, new ItemClickListener(this, adapter, item.getItemId())).show();
		return true;
	}

	public String getPresetRecipients()
	{
		return this.presetUser == null ? "" : this.presetUser.getForumUserDisplayNameOrUserName();
	}

	/** Drafts are kept per forum and per message or conversation answered. */
	private String draftPrefix()
	{
		String target = this.privateMessage != null ? this.privateMessage.getMsgId()
			: this.conversation != null ? this.conversation.getConv_id() : "new";
		return this.forumId + "_" + target;
	}

	/** The draft slot of this kind of message (see FeedAndMessageDialogListener). */
	private int draftIndex()
	{
		return this.channel;
	}

	private String[] draftKeys()
	{
		switch (this.channel)
		{
			case 0:
				return new String[] {"conv_createConv_draft_subject", "conv_createConv_draft_content", "conv_createConv_draft_msgto"};
			case 1:
				return new String[] {null, "conv_replyConv_draft_content", null};
			case 2:
				return new String[] {null, "conv_quoteConv_draft_content", null};
			case 3:
				return new String[] {"draft_pm_subject", "draft_pm_content", "draft_pm_recipient"};
			default:
				return new String[] {null, "draft_pm_content", null};
		}
	}

	/** A kept draft is offered back when the screen opens. */
	private void offerDraft()
	{
		String content = getPreferences(0).getString(draftPrefix() + "|" + draftKeys()[1], "");
		if (StringUtil.isEmpty(content))
			return;
		new AlertDialog.Builder(this).setMessage(R.string.darft_message)
									 .setPositiveButton(R.string.draft_confirm_dialog,
										 new FeedAndMessageDialogListener(this, draftIndex(), draftPrefix(), 1))
									 .setNegativeButton(R.string.draft_not_use_dialog, new DialogChoiceListener(this, 0, 2))
									 .show();
	}

	/** Keeps (choice 1) or drops (choice 0) the text as this screen's draft. */
	public void saveDraft(int choice)
	{
		SharedPreferences.Editor editor = getPreferences(0).edit();
		String prefix = draftPrefix() + "|";
		String[] keys = draftKeys();
		String[] values = {this.subjectEditText.getText().toString(), this.contentEditText.getText().toString(),
			this.recipientsInput.getText().toString()};
		for (int i = 0; i < keys.length; i++)
			if (keys[i] != null)
			{
				if (choice == 1)
					editor.putString(prefix + keys[i], values[i]);
				else
					editor.remove(prefix + keys[i]);
			}
		editor.apply();
	}

	/** The draft offered on opening was declined: it is dropped. */
	public void applyChoice(int choice)
	{
		saveDraft(choice);
	}

	@Override
	public void onBackPressed()
	{
		String content = this.contentEditText.getText().toString();
		if (this.confirmExit && content.trim().length() > 0)
		{
			new AlertDialog.Builder(this).setTitle(R.string.discard_message)
										 .setPositiveButton(R.string.new_post_discard, new DialogChoiceListener(this, 0, 1))
										 .setNeutralButton(R.string.save_draft, new DialogChoiceListener(this, 1, 1))
										 .setNegativeButton(R.string.cancel, null)
										 .show();
			return;
		}
		super.onBackPressed();
	}

	private static byte[] utf8(String text)
	{
		try
		{
			return text.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return text.getBytes();
		}
	}

	/** End of the interstitial shown before sending: shown, closed or missing, sending goes on. */
	public static void uploadDirectory(CreateMessageActivity activity)
	{
		activity.send();
	}

	/** Sends the message the channel asks for; SendPmSubscriber reports and closes. */
	public void send()
	{
		String content = this.contentEditText.getText().toString();
		if (content.trim().length() == 0)
		{
			ToastUtil.showToastForShort(this, getString(R.string.createpmactivity_message_content_not_be_empty));
			return;
		}
		if (this.channel != 1 && this.channel != 2 && this.recipientsInput.getText().toString().trim().length() == 0)
		{
			ToastUtil.showToastForShort(this, getString(R.string.createpmactivity_recipient_not_be_empty));
			return;
		}
		MessageRequestData data = new MessageRequestData();
		data.body = utf8(content);
		data.subject = utf8(this.subjectEditText.getText().toString());
		ArrayList names = new ArrayList();
		for (String name : this.recipientsInput.getText().toString().split(";"))
			if (name.trim().length() > 0)
				names.add(utf8(name.trim()));
		data.recipients = names.toArray();
		data.attachmentIds = (String[]) this.attachIds.toArray(new String[0]);
		data.groupId = this.attachGroupId;
		ForumRequestParams params = new ForumRequestParams();
		params.forumStatus = this.forumStatus;
		params.context = this;
		Observable.OnSubscribe request;
		if (this.channel == 1 || this.channel == 2)
		{
			data.id = this.conversation.getConv_id();
			request = new ReplyConversationOnSubscribe(params, data);
		}
		else if (this.channel == 0)
			request = new NewConversationOnSubscribe(params, data);
		else
		{
			int type = 0;
			if (this.privateMessage != null)
			{
				data.id = this.privateMessage.getMsgId();
				type = this.channel == 5 ? 2 : 1;
			}
			request = new CreateMessageOnSubscribe(params, data, type);
		}
		this.progressDialog = ProgressDialog.show(this, null, getString(R.string.processing), true, false);
		saveDraft(0);
		Observable.create(request)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .compose(bindToLifecycle())
				  .subscribe(new SendPmSubscriber(this));
	}

	public void onAttachUploadStart(Uri uri, int key)
	{
		this.attachAdapter.addLocalUri(uri, key);
	}

	public void updateUploadProgress(float progress, int key)
	{
		this.attachAdapter.updateProgress(key, (int) (progress * 100));
	}

	/** Sends an image to the image host (compressed); its [IMG] code then goes into the message. */
	public void uploadImage(UploadFileInfo info)
	{
		UploadItem item = new UploadItem();
		item.uri = info.getUri();
		item.fileName = info.getFileName();
		item.mimeType = info.getMimeType();
		item.type = "pm";
		item.forumId = this.forumStatus.getForumId();
		item.userId = this.forumStatus.getUserId();
		item.forumUsername = this.forumStatus.getUserName();
		ImageUploadCallback callback = new ImageUploadCallback(0);
		callback.target = new WeakReference(this);
		this.uploadPreparer.upload(item, info.getUri(), true, callback);
	}

	public void updateProgress(float progress, int uploadId)
	{
		if (this.uploadProgress == null)
			this.uploadProgress = new ProgressDialog(this);
		this.uploadProgress.setMessage(getString(R.string.uploading) + " " + (int) (progress * 100) + "%");
		if (!this.uploadProgress.isShowing())
			this.uploadProgress.show();
	}

	public void addImageUri(Uri uri, int uploadId)
	{
		if (this.uploadProgress != null && this.uploadProgress.isShowing())
			this.uploadProgress.dismiss();
	}

	public void showUploadError(int uploadId)
	{
		addImageUri(null, uploadId);
		ToastUtil.showToastForLong(this, getString(R.string.upload_failed));
	}

	/** The attachment row's add tile: the photo picker for one image, without the camera tile. */
	public void pickFile()
	{
		startActivityForResult(NotificationParams.pickOneImage(this, false), REQUEST_CODE);
	}

	/** An entry of the composer's add menu (ActionMenuAdapter keys): gallery, camera or a BBCode tag. */
	public static void handleSelectedOption(CreateMessageActivity activity, String option)
	{
		if ("action_gallery".equals(option))
			activity.pickFile();
		else if ("action_camera".equals(option))
		{
			try
			{
				com.melvodex.base.util.TkImageUtil.openCamera(activity, REQUEST_CODE);
			}
			catch (java.io.IOException e)
			{
				ToastUtil.showToastForLong(activity, activity.getString(R.string.upload_failed));
			}
		}
		else if ("action_bbcode_image".equals(option))
			activity.insertBbCode(0, "[IMG][/IMG]");
		else if ("action_bbcode_url".equals(option))
			activity.insertBbCode(0, "[URL][/URL]");
		else if ("action_bbcode_code".equals(option))
			activity.insertBbCode(0, "[CODE][/CODE]");
	}

	/** Takes an attachment's inline code out of the message again. */
	public static void allowedExtensions(CreateMessageActivity activity, String code)
	{
		if (!StringUtil.isEmpty(code))
			activity.contentEditText.setText(activity.contentEditText.getText().toString().replace(code, ""));
	}

	/** Puts the code where the cursor is in the message. */
	public void insertBbCode(int uploadId, String code)
	{
		this.contentEditText.getText().insert(Math.max(0, this.contentEditText.getSelectionStart()), code);
	}
}

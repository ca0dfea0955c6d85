/*
 * Composes a new topic, a reply or an edit of a post, choosing between them from the "modifytype"
 * extra in onCreate. When the forum is not loaded yet, onCreate hands over to ForumConfigCallback;
 * otherwise it fills the views, sets up attachments and, for a new topic, asks the subforum
 * whether posting is allowed. post() checks the input, builds the parameters of new_topic,
 * reply_post or save_raw_post in the order each method expects, and passes the engine's answer to
 * CreateTopicHandler as a message. Text left unsent is stored as a draft in finish() and restored
 * in onCreate, keyed by forum and topic or subforum. Uploaded attachments add their ids and group
 * to attachIds and attachGroupId, which post() appends.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;
import com.syledor.tools.uploadservice.UploadPreparer;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import ads2.UploadItem;
import androidx.appcompat.app.PollDraftAndGroupImageCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.ActionMenuAdapter;
import app.dispatch3.MultiTaskHandler;
import app.talvalio.OnlineUsersCallback;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.postlib.model.MyAttachmentBean;
import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import pm.AttachmentMenuListener;
import app.base.BaseForumActivity;
import app.callbacks2.ActionDispatcher;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import pm.ImageUploadCallback;

/**
 * Writes a new topic in a subforum, a reply to a topic ("modifytype" REPLY_REQUEST with "topic",
 * "posttitle", "postcontent", "position") or an edit of a post ("modifytype" 40 with "postid",
 * "edit_reason", "show_reason"). The forum's answer goes through CreateTopicHandler.
 */
public class CreateTopicActivity extends BaseForumActivity implements AttachActionListener
{
	/** A new topic's request: the subforum's list takes a posted topic's result under 1 and reloads. */
	public static final int REQUEST_CODE = 1;
	/**
	 * The "modifytype" value for a reply; any value other than this or EDIT_REQUEST, including a
	 * missing extra, makes a new topic.
	 */
	public static final int REPLY_REQUEST = 38;
	public static final int EDIT_REQUEST = 40;
	/**
	 * Request code of the photo picker started in onPickFile; onActivityResult uploads the picks
	 * only under this code.
	 */
	public static final int UPLOAD_REQUEST = 1003;

	/** The kinds of post this screen sends. */
	public static final class ActionCallback
	{
		/**
		 * Set once in onCreate; it picks the method post() calls, the toolbar title, whether
		 * drafts are kept and whether the permission check runs.
		 */
		public enum RequestType
		{
			CREATE_TOPIC, REPLY_TOPIC, EDIT_TOPIC
		}
	}

	public CreateTopicActivity self;
	public Activity hostActivity;
	public ActionCallback.RequestType requestType;
	public Subforum subforum;
	public Subforum selectedSubforum;
	public String subforumId;
	public String topicId;
	/**
	 * Target of save_raw_post in an edit, also passed to MultiTaskHandler when an uploaded
	 * attachment is removed.
	 */
	public String postId;
	public Topic topic;
	public String postContent;
	/**
	 * True only for a new topic started without a subforum.
	 */
	public boolean isGlobalNewDiscussion;
	public boolean needReturnSubforumId;
	/**
	 * finish() keeps the text as a draft only while this is true; once it is false, the text draft
	 * and any submitted poll draft are dropped.
	 */
	public boolean needSaveDraft = true;
	public boolean emailSubscribe;
	public boolean isShare;
	public String attachmentId;
	public ProgressDialog progressDialog;
	public Dialog dialog;
	public EditText titleInput;
	public EditText contentInput;
	public EditText reasonInput;
	/** The subforum's answer to "may I post": */
	public boolean canPost = true;
	/**
	 * A new topic with this set cannot be sent until a prefix is chosen: post() opens the prefix
	 * dialog instead.
	 */
	public boolean pinned;
	/**
	 * From the "locked" extra; for a new topic, updateViews shows or hides the attachment strip
	 * from this value.
	 */
	public boolean locked;
	public boolean sticky;
	/** Prefixes offered ("prefix_id"/"prefix_name"), and the one chosen (-1: none). */
	public ArrayList users;
	/**
	 * An index into users, checked against its size before each use, so an index out of range
	 * behaves like -1.
	 */
	public int selectedPrefix = -1;
	/**
	 * Receives post()'s answer as message 12, 19 or 13; onCreate gives it a weak reference to the
	 * activity, so a pending message does not keep the activity alive.
	 */
	public final CreateTopicHandler handler = new CreateTopicHandler();
	public final Context context = this;
	/** Attachments: ids and group the forum gave them, their rows and their uploads. */
	public final ArrayList attachIds = new ArrayList();
	/**
	 * Sent after the attachment ids; an empty string stands in while it is null.
	 */
	public String attachGroupId;
	public String uploadType;
	/**
	 * The preparer, adapter and manager stay null until initAttachments runs with a known forum.
	 */
	public UploadPreparer uploadPreparer;
	public AttachmentAdapter attachAdapter;
	public AttachmentManager attachmentManager;
	/** The interstitial shown before posting (free users only). */
	public ads.AdLoader adLoader;
	public com.applovin.mediation.ads.MaxInterstitialAd interstitialAd;

	/** selectedPrefix: the index in prefixes picked in the subforum's prefix dialog (-1: none). */
	public static void startCreateTopic(Activity activity, ForumStatus forumStatus, Subforum subforum, boolean locked,
		ArrayList prefixes, int selectedPrefix, int mode)
	{
		// The caller gets the result under REQUEST_CODE.
		activity.startActivityForResult(newTopicIntent(activity, forumStatus, subforum, locked, prefixes, selectedPrefix, mode, false), REQUEST_CODE);
	}

	public static void startCreateTopic(Activity activity, ForumStatus forumStatus, boolean isShare, Subforum subforum,
		boolean locked, ArrayList prefixes, int selectedPrefix)
	{
		// The share variant always uses compose mode 1.
		activity.startActivityForResult(newTopicIntent(activity, forumStatus, subforum, locked, prefixes, selectedPrefix, 1, isShare), REQUEST_CODE);
	}

	public static void openShareTopic(Activity activity, ForumStatus forumStatus, boolean isShare, Subforum subforum,
		boolean locked, ArrayList prefixes, int selectedPrefix)
	{
		startCreateTopic(activity, forumStatus, isShare, subforum, locked, prefixes, selectedPrefix);
	}

	public static void startCreateTopicForMode(Activity activity, ForumStatus forumStatus, Subforum subforum, boolean locked,
		ArrayList prefixes, int selectedPrefix, int mode)
	{
		activity.startActivityForResult(newTopicIntent(activity, forumStatus, subforum, locked, prefixes, selectedPrefix, mode, false), REQUEST_CODE);
	}

	public static void openComposeTopic(Activity activity, ForumStatus forumStatus, Subforum subforum, boolean locked,
		ArrayList prefixes, int selectedPrefix, int mode)
	{
		startCreateTopicForMode(activity, forumStatus, subforum, locked, prefixes, selectedPrefix, mode);
	}

	private static Intent newTopicIntent(Activity activity, ForumStatus forumStatus, Subforum subforum, boolean locked,
		ArrayList prefixes, int selectedPrefix, int mode, boolean isShare)
	{
		Intent intent = new Intent(activity, CreateTopicActivity.class);
		// onCreate reads back "subforum", "locked", "prefixes", "selected_prefix" and "isShare"
		// from these extras.
		intent.putExtra("melvodex_forum_id", forumStatus.getId());
		intent.putExtra("subforum", subforum);
		intent.putExtra("locked", locked);
		intent.putExtra("prefixes", prefixes);
		intent.putExtra("selected_prefix", selectedPrefix);
		intent.putExtra("compose_channel", mode);
		intent.putExtra("isShare", isShare);
		return intent;
	}

	/** Replies and edits: the intent is prepared by the caller. */
	public static void startWithIntent(Activity activity, Intent intent, ForumStatus forumStatus, int requestCode)
	{
		// The result comes back under the caller's requestCode; forumStatus is not put into the
		// intent here.
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The checks below read forumStatus, melvodexForum and forumId of the base class only
		// after this call.
		super.onCreate(savedInstanceState);
		this.self = this;
		this.hostActivity = this;
		this.handler.activityRef = new WeakReference(this);
		setContentView(LayoutResources.createnewtopic_layout);
		setToolbar(findViewById(ViewIds.toolbar));
		Intent intent = getIntent();
		int modifyType = intent.getIntExtra("modifytype", 0);
		// For example "modifytype" 40 gives EDIT_TOPIC, 38 gives REPLY_TOPIC, and 0 or a missing
		// extra gives CREATE_TOPIC.
		this.requestType = modifyType == EDIT_REQUEST ? ActionCallback.RequestType.EDIT_TOPIC
			: modifyType == REPLY_REQUEST ? ActionCallback.RequestType.REPLY_TOPIC : ActionCallback.RequestType.CREATE_TOPIC;
		this.subforum = (Subforum) intent.getSerializableExtra("subforum");
		// Without a subforum the id comes from the "subforum_id" extra; for replies initData may
		// still fill it from the topic.
		this.subforumId = this.subforum != null ? this.subforum.getSubforumId() : intent.getStringExtra("subforum_id");
		this.topic = (Topic) intent.getSerializableExtra("topic");
		this.topicId = this.topic != null ? this.topic.getId() : null;
		this.postId = intent.getStringExtra("postid");
		this.locked = intent.getBooleanExtra("locked", false);
		this.users = (ArrayList) intent.getSerializableExtra("prefixes");
		this.selectedPrefix = intent.getIntExtra("selected_prefix", -1);
		this.isShare = intent.getBooleanExtra("isShare", false);
		this.isGlobalNewDiscussion = this.requestType == ActionCallback.RequestType.CREATE_TOPIC && this.subforum == null;
		this.titleInput = findViewById(ViewIds.editsubject);
		this.contentInput = findViewById(ViewIds.editcontent);
		this.reasonInput = findViewById(ViewIds.editReason);
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setCancelable(false);
		if (intent.getStringExtra("posttitle") != null)
			this.titleInput.setText(intent.getStringExtra("posttitle"));
		if (intent.getStringExtra("postcontent") != null)
		{
			this.contentInput.setText(intent.getStringExtra("postcontent"));
			// The cursor goes to "position", clamped to the text: with 120 characters and position
			// 500 it lands at 120; without the extra it lands at the end.
			this.contentInput.setSelection(Math.min(intent.getIntExtra("position", this.contentInput.length()), this.contentInput.length()));
		}
		// Runs after the preset text is set, because restoreDraft leaves a non-empty "postcontent"
		// in place.
		restoreDraft();
		// The layout may lack the reason field, so every use of it is null-checked.
		if (this.reasonInput != null)
		{
			this.reasonInput.setText(intent.getStringExtra("edit_reason"));
			this.reasonInput.setVisibility(intent.getBooleanExtra("show_reason", false) ? View.VISIBLE : View.GONE);
		}
		findViewById(ViewIds.sendimage_icon).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				post();
			}
		});
		findViewById(ViewIds.prefix_choose).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				choosePrefix();
			}
		});
		// Returning here skips updateViews, initData and the permission check; the progress dialog
		// stays up meanwhile.
		if (this.forumStatus == null && this.melvodexForum != null)
		{
			// The forum is not loaded yet: its config first (ForumConfigCallback carries on).
			this.progressDialog.setMessage(getString(R.string.connecting_to_server));
			this.progressDialog.show();
			new ForumConfigHelper(this, this.melvodexForum).getForumStatusAndTryLogin(false, new ForumConfigCallback(this));
			return;
		}
		updateViews();
		initData();
		// With a null subforum, checkPostPermission only enables the inputs, with no request.
		if (this.requestType == ActionCallback.RequestType.CREATE_TOPIC)
			checkPostPermission(this.subforum);
	}

	/** Drafts are kept per forum and per topic answered or subforum written in; edits keep none. */
	private String draftPrefix()
	{
		// String concatenation gives, for forum 7, "7_55" when answering topic "55", "7_3" in
		// subforum "3", and "7_null" when neither id is set.
		return this.forumId + "_" + (this.topicId != null ? this.topicId : this.subforumId);
	}

	/** A text left unsent comes back when the editor is opened again for the same place. */
	private void restoreDraft()
	{
		String content = Prefs.get(this).getString(Prefs.getDraftContentKey(draftPrefix()), "");
		// Skipped for edits, when no draft content is stored, or when the caller passed non-empty
		// text; a stored title alone never comes back.
		if (this.requestType == ActionCallback.RequestType.EDIT_TOPIC || content.length() == 0
			|| getIntent().getStringExtra("postcontent") != null && getIntent().getStringExtra("postcontent").length() > 0)
			return;
		this.titleInput.setText(Prefs.get(this).getString(Prefs.getDraftSubjectKey(draftPrefix()), ""));
		this.contentInput.setText(content);
	}

	/** Leaving keeps the text as a draft; once it is posted (needSaveDraft cleared) the draft is dropped. */
	@Override
	public void finish()
	{
		// Edits never write or remove drafts.
		if (this.contentInput != null && this.requestType != ActionCallback.RequestType.EDIT_TOPIC)
		{
			String prefix = draftPrefix();
			// Content that is empty or only whitespace removes the draft, even when a title was
			// typed.
			boolean keep = this.needSaveDraft && this.contentInput.getText().toString().trim().length() > 0;
			SharedPreferences.Editor editor = Prefs.get(this).edit();
			if (keep)
				editor.putString(Prefs.getDraftSubjectKey(prefix), this.titleInput.getText().toString())
					  .putString(Prefs.getDraftContentKey(prefix), this.contentInput.getText().toString());
			else
				editor.remove(Prefs.getDraftSubjectKey(prefix)).remove(Prefs.getDraftContentKey(prefix));
			editor.apply();
		}
		// The poll draft is cleared only after a posted new topic, and only when pollDraft finds a
		// submitted draft for this forum.
		if (!this.needSaveDraft && this.requestType == ActionCallback.RequestType.CREATE_TOPIC && pollDraft() != null)
			new PollDraftAndGroupImageCallback(this, this.forumId, 2).clearDraft();
		super.finish();
	}

	/** Title: what is written and where; the attach strip where uploads are allowed (a new topic's can_upload, else the editor's "canUpload"). */
	public void updateViews()
	{
		// For a new topic the strip follows locked; for replies and edits it follows the
		// "canUpload" extra, false when missing.
		findViewById(ViewIds.attach_recyclerview).setVisibility((this.requestType == ActionCallback.RequestType.CREATE_TOPIC ? this.locked
			: getIntent().getBooleanExtra("canUpload", false)) ? View.VISIBLE : View.GONE);
		if (getSupportActionBar() == null)
			return;
		switch (this.requestType)
		{
			case REPLY_TOPIC:
				getSupportActionBar().setTitle(R.string.forumnavigateactivity_dlg_item_reply);
				break;
			case EDIT_TOPIC:
				getSupportActionBar().setTitle(R.string.editreason_title);
				break;
			default:
				getSupportActionBar().setTitle(this.subforum != null ? this.subforum.getName() : getString(R.string.new_topic));
		}
		TextView prefixView = findViewById(ViewIds.prefix_choose);
		// The prefix button appears only for a new topic with a non-empty prefix list.
		prefixView.setVisibility(this.requestType == ActionCallback.RequestType.CREATE_TOPIC && this.users != null
			&& !this.users.isEmpty() ? View.VISIBLE : View.GONE);
		refreshPostOptions();
	}

	/** The chosen prefix is shown on its button. */
	public void refreshPostOptions()
	{
		TextView prefixView = findViewById(ViewIds.prefix_choose);
		if (this.users != null && this.selectedPrefix >= 0 && this.selectedPrefix < this.users.size())
			prefixView.setText(new HashUtil((HashMap) this.users.get(this.selectedPrefix)).optString("prefix_name"));
		else
			prefixView.setText(R.string.string_prefixes);
	}

	/** Replies and edits need the topic's subforum id. */
	public void initData()
	{
		initAttachments();
		// A reply's or edit's subforum id comes from its topic when no subforum was given.
		if (this.subforumId == null && this.topic != null)
			this.subforumId = this.topic.getForumId();
		// attachAdapter exists only once the forum is known, so shared images are never uploaded
		// without it.
		if (this.isShare && this.attachAdapter != null)
			readShare();
	}

	/** A share (TkShareActivity) brings its text into the post and its images as attachments; it is handed on once. */
	private void readShare()
	{
		OnlineUsersCallback share = OnlineUsersCallback.getInstance();
		HashMap data = (HashMap) share.data;
		if (data.get("text") != null)
			this.contentInput.setText((String) data.get("text"));
		// The list is copied so that adding the single "img_url" leaves the shared data's list
		// unchanged.
		ArrayList uris = data.get("img_urls") != null ? new ArrayList((ArrayList) data.get("img_urls")) : new ArrayList();
		if (data.get("img_url") != null)
			uris.add(data.get("img_url"));
		ArrayList images = new ArrayList();
		for (Object uri : uris)
		{
			Image image = new Image();
			image.setUri(uri.toString());
			images.add(image);
		}
		if (!images.isEmpty())
			uploadImages(images);
		share.pending = true;
	}

	/** Asks the subforum whether the user may post there; CreateTopicSubscriber handles the answer. */
	public void checkPostPermission(final Subforum target)
	{
		// Without a subforum there is nothing to ask, so input is enabled at once.
		if (target == null)
		{
			continueCreateTopic();
			return;
		}
		Observable.create(new Action1<Emitter<EngineResponse>>()
		{
			@Override
			public void call(final Emitter<EngineResponse> emitter)
			{
				ArrayList params = new ArrayList();
				params.add(target.getSubforumId());
				params.add(0);
				params.add(0);
				// The engine runs on an io thread; its single response is emitted and completed,
				// then delivered on the main thread to CreateTopicSubscriber, and bindToLifecycle
				// drops it once the activity's lifecycle ends.
				new MelvodexEngine(new SimpleTryTwiceCallBack()
				{
					@Override
					public void callBack(EngineResponse engineResponse)
					{
						emitter.onNext(engineResponse);
						emitter.onCompleted();
					}
				}, forumStatus, CreateTopicActivity.this, new ActionDispatcher(forumStatus, 15)).call("get_topic", params);
			}
		}, Emitter.BackpressureMode.BUFFER)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .compose(bindToLifecycle())
				  .subscribe(new CreateTopicSubscriber(this));
	}

	/** Posting is allowed: the editor takes input. */
	public void continueCreateTopic()
	{
		this.contentInput.setEnabled(true);
		this.titleInput.setEnabled(true);
	}

	/** Posting is refused: the reason is shown and the screen closes. */
	public void showError(String message)
	{
		// Not cancelable, so leaving the dialog always goes through the button, which closes the
		// screen.
		new AlertDialog.Builder(this).setMessage(message)
									 .setPositiveButton(R.string.loginerrordialog_yes, new DialogInterface.OnClickListener()
									 {
										 @Override
										 public void onClick(DialogInterface d, int which)
										 {
											 finish();
										 }
									 })
									 .setCancelable(false)
									 .show();
	}

	private void choosePrefix()
	{
		if (this.users == null || this.users.isEmpty())
			return;
		String[] names = new String[this.users.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = new HashUtil((HashMap) this.users.get(i)).optString("prefix_name");
		new AlertDialog.Builder(this).setTitle(R.string.string_prefixes).setItems(names, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface d, int which)
			{
				// The chosen index is kept, so a later post() no longer stops for a prefix; the
				// user taps send again.
				selectedPrefix = which;
				refreshPostOptions();
			}
		}).show();
	}

	@Override
	public void closeProgress()
	{
		// Dismisses only a showing dialog, then lets the base class close its own progress.
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		super.closeProgress();
	}

	private static byte[] utf8(String text)
	{
		try
		{
			// Every Java platform supports UTF-8, so the catch branch only satisfies the checked
			// exception.
			return text.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return text.getBytes();
		}
	}

	/**
	 * End of the interstitial shown before posting: shown, closed or missing, posting goes on.
	 */
	public static void onInterstitialAdFinished(CreateTopicActivity activity)
	{
		// Whether the ad was shown, closed or never loaded, this goes straight on to posting.
		activity.post();
	}

	/**
	 * Sends new_topic, reply_post or save_raw_post; the answer reaches CreateTopicHandler as
	 * message 12 (new topic), 19 (reply or edit) or 13 (no answer).
	 */
	public void post()
	{
		// The title is sent trimmed; the content is sent as typed and trimmed only for the
		// emptiness check.
		String title = this.titleInput.getText().toString().trim();
		this.postContent = this.contentInput.getText().toString();
		if (this.requestType == ActionCallback.RequestType.CREATE_TOPIC && title.length() == 0)
		{
			Toast.makeText(this, R.string.createtopicactivity_subject_not_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (this.postContent.trim().length() == 0)
		{
			Toast.makeText(this, R.string.createtopicactivity_content_not_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Pinned with no prefix opens the dialog and stops; nothing is sent until send is tapped
		// again.
		if (this.requestType == ActionCallback.RequestType.CREATE_TOPIC && this.pinned && this.selectedPrefix < 0)
		{
			choosePrefix();
			return;
		}
		final ArrayList params = new ArrayList();
		final String method;
		final int what;
		switch (this.requestType)
		{
			case REPLY_TOPIC:
				method = "reply_post";
				what = 19;
				// reply_post order: subforum id, topic id, title and content as UTF-8 bytes, then
				// attachment ids and group if any.
				params.add(this.subforumId);
				params.add(this.topicId);
				params.add(utf8(title));
				params.add(utf8(this.postContent));
				addAttachments(params);
				break;
			case EDIT_TOPIC:
				method = "save_raw_post";
				what = 19;
				// save_raw_post order: post id, title, content, false, and the reason only while
				// its field is visible.
				params.add(this.postId);
				params.add(utf8(title));
				params.add(utf8(this.postContent));
				params.add(false);
				if (this.reasonInput != null && this.reasonInput.getVisibility() == View.VISIBLE)
					params.add(utf8(this.reasonInput.getText().toString()));
				break;
			default:
				method = "new_topic";
				what = 12;
				// Started from the forum level (no subforum): a lite forum's topics go to its one board.
				params.add(this.subforumId != null ? this.subforumId : this.forumStatus.getLiteSubforumId());
				params.add(utf8(title));
				params.add(utf8(this.postContent));
				HashMap poll = pollDraft();
				// The prefix slot holds the prefix id, or an empty string only when attachments or
				// a poll follow, so later values keep their positions; with no prefix and two
				// attachments: id, title, content, "", two-id array, group.
				if (this.users != null && this.selectedPrefix >= 0 && this.selectedPrefix < this.users.size())
					params.add(new HashUtil((HashMap) this.users.get(this.selectedPrefix)).optString("prefix_id"));
				else if (!this.attachIds.isEmpty() || poll != null)
					params.add("");
				addAttachments(params);
				// A poll without attachments gets an empty id array and empty group first, so the
				// poll always lands after the attachment slots.
				if (poll != null && this.attachIds.isEmpty())
				{
					params.add(new String[0]);
					params.add("");
				}
				if (poll != null)
					params.add(poll);
		}
		this.progressDialog.setMessage(getString(R.string.sending_request_to_server));
		this.progressDialog.show();
		new MelvodexEngine(new SimpleTryTwiceCallBack()
		{
			@Override
			public void callBack(EngineResponse engineResponse)
			{
				// A null engine answer, or a response that is not a map, becomes message 13.
				Object response = engineResponse == null ? null : engineResponse.getResponse();
				if (!(response instanceof HashMap))
				{
					handler.obtainMessage(13).sendToTarget();
					return;
				}
				HashMap map = (HashMap) response;
				if (what == 19 && requestType == ActionCallback.RequestType.REPLY_TOPIC)
					map.put("is_reply", true);
				// A failure with a non-empty result_text is toasted, yet the map is still sent to
				// the handler under what.
				if (!Boolean.TRUE.equals(map.get("result")) && !StringUtil.isEmpty(new HashUtil(map).optString("result_text")))
					Toast.makeText(CreateTopicActivity.this, new HashUtil(map).optString("result_text"), Toast.LENGTH_LONG).show();
				Message message = handler.obtainMessage(what, map);
				message.sendToTarget();
			}
		}, this.forumStatus, this).call(method, params);
	}

	/**
	 * The poll CreatePollActivity saved for this forum (submit=true) goes with a new topic, after the
	 * prefix and the attachments: title, run time in seconds (0: no end) and option texts.
	 */
	private HashMap pollDraft()
	{
		SharedPreferences draft = getSharedPreferences("poll_draft", Context.MODE_PRIVATE);
		// Only a submitted draft saved for this same forum counts; a draft saved for forum 5 while
		// writing in forum 7 yields null.
		if (!draft.getBoolean("submit", false) || draft.getInt("forumId", -1) != this.forumId)
			return null;
		PollDraftAndGroupImageCallback drafts = new PollDraftAndGroupImageCallback(this, this.forumId, 2);
		ArrayList options = new ArrayList();
		for (String option : drafts.draftOptions(this.forumId))
			options.add(utf8(option));
		HashMap poll = new HashMap();
		poll.put("title", utf8(drafts.draftSubject(this.forumId)));
		// time_length counts days: 3 becomes 259200 seconds, and 0 stays 0, a poll with no end.
		poll.put("length", draft.getInt("time_length", 0) * 86400);
		// The options go as an array of UTF-8 byte arrays, in the order the drafts callback
		// returns them.
		poll.put("options", options.toArray());
		return poll;
	}

	/** The ids and group of the uploaded attachments follow the text of a new topic or a reply. */
	private void addAttachments(ArrayList params)
	{
		if (this.attachIds.isEmpty())
			return;
		// The ids go as a String array, followed by the group id or an empty string.
		params.add(this.attachIds.toArray(new String[0]));
		params.add(this.attachGroupId == null ? "" : this.attachGroupId);
	}

	/** The upload machinery needs the forum, so it is made once the forum is known. */
	public void initAttachments()
	{
		// Runs at most once, and does nothing while the forum is unknown, leaving attachAdapter
		// null.
		if (this.uploadPreparer != null || this.forumStatus == null)
			return;
		this.uploadPreparer = new UploadPreparer(this, this.forumStatus);
		this.attachAdapter = new AttachmentAdapter(this, this.forumStatus);
		// Kind 1 is the topic composer's kind for the manager.
		this.attachmentManager = new AttachmentManager(this, 1, this.uploadPreparer, this.attachAdapter);
		// The strip's taps, add row and removals come back through this activity's
		// AttachActionListener methods.
		this.attachAdapter.listener = this;
		RecyclerView attachList = findViewById(ViewIds.attach_recyclerview);
		attachList.setLayoutManager(new LinearLayoutManager(this));
		attachList.setAdapter(this.attachAdapter);
	}

	/** The strip's add row: the photo picker, whose picks come back to onActivityResult. */
	@Override
	public void onPickFile()
	{
		// The picker opens only when the permission check returns true.
		if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this))
			startActivityForResult(new Intent(this, PhotoSelectorActivity.class), UPLOAD_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results under other codes, or cancelled picks, are left to the base class.
		if (requestCode == UPLOAD_REQUEST && resultCode == RESULT_OK && data != null)
			uploadImages((ArrayList) data.getSerializableExtra("multi_selected_images"));
	}

	/** Picked or shared images go up to the forum as attachments. */
	public void uploadImages(ArrayList images)
	{
		// CreateTopicUploadAction maps the list on an io thread; results reach the main thread,
		// one result action taking kind 2 for success and another kind 3 for an error, and
		// bindToLifecycle drops them when the activity's lifecycle ends.
		Observable.just(images)
				  .map(new CreateTopicUploadAction(this, 1))
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .compose(bindToLifecycle())
				  .subscribe(new CreateTopicUploadResultAction(this, 2), new CreateTopicUploadResultAction(this, 3));
	}

	/** A tapped row offers preview, inline and delete (AttachmentMenuListener). */
	@Override
	public void onFileAttached(Uri file, MyAttachmentBean attachment, String statsUrl, boolean uploaded, boolean inline)
	{
		ActionMenuAdapter actions = new ActionMenuAdapter(this, "type_free");
		// The last flag given to this method decides the preview items the menu offers.
		actions.addPreviewItems(inline);
		new AlertDialog.Builder(this).setAdapter(actions, new AttachmentMenuListener(this, actions, statsUrl, file, attachment, 1)).show();
	}

	@Override
	public void onImageAttached(Image image, String statsUrl, boolean uploaded, boolean inline)
	{
		// Images are handled as files with no attachment bean, their uri parsed from the image.
		onFileAttached(Uri.parse(image.getUri()), null, statsUrl, uploaded, inline);
	}

	/** A removed row's attachment leaves the post, on the forum too once it was uploaded. */
	@Override
	public void onAttachmentRemoved(int index, String attachmentId, String url)
	{
		// Only an attachment with an id was uploaded; the handler is created and not kept, and
		// gets attachIds, the same list post() sends, with "0" and "" standing in for a missing
		// subforum and group.
		if (!StringUtil.isEmpty(attachmentId))
			new MultiTaskHandler(attachmentId, this.subforumId == null ? "0" : this.subforumId,
				this.attachGroupId == null ? "" : this.attachGroupId, this.attachIds, this, this.forumStatus, this.postId);
		if (!StringUtil.isEmpty(url))
			this.contentInput.setText(this.contentInput.getText().toString().replace(url, ""));
	}

	public void onAttachUploadStart(Uri uri, int key)
	{
		// The row is keyed so that later progress updates find it.
		this.attachAdapter.addLocalUri(uri, key);
	}

	public void updateUploadProgress(float progress, int key)
	{
		// Progress arrives as a fraction; 0.425 becomes 42 percent, the cast cutting off the rest.
		this.attachAdapter.updateProgress(key, (int) (progress * 100));
	}

	/** Sends an image to the image host instead; its [IMG] code then goes into the post. */
	public void retryImageUpload(UploadFileInfo info, boolean compress)
	{
		// The item carries the forum, user and topic so the upload can be tied to them.
		UploadItem item = new UploadItem();
		item.uri = info.getUri();
		item.fileName = info.getFileName();
		item.mimeType = info.getMimeType();
		item.forumId = this.forumStatus.getForumId();
		item.userId = this.forumStatus.getUserId();
		item.forumUsername = this.forumStatus.getUserName();
		item.topicId = this.topicId;
		ImageUploadCallback callback = new ImageUploadCallback(1);
		callback.target = new WeakReference(this);
		this.uploadPreparer.upload(item, info.getUri(), compress, callback);
	}

	public void updateProgress(float progress, int uploadId)
	{
		// For example 0.5 reads "Uploading 50%"; the upload id is not used.
		this.progressDialog.setMessage(getString(R.string.uploading) + " " + (int) (progress * 100) + "%");
		if (!this.progressDialog.isShowing())
			this.progressDialog.show();
	}

	public void addImageUri(Uri uri, int uploadId)
	{
		// Only the progress dialog is closed here.
		closeProgress();
	}

	public void showUploadError(int uploadId, String message)
	{
		closeProgress();
		// An empty message falls back to the generic upload failure text.
		ToastUtil.showToastForLong(this, StringUtil.isEmpty(message) ? getString(R.string.upload_failed) : message);
	}

	/** Puts the code where the cursor is in the post. */
	public void insertBbCode(int uploadId, String code)
	{
		// getSelectionStart gives -1 when there is no cursor; the code then goes at the start of
		// the text.
		this.contentInput.getText().insert(Math.max(0, this.contentInput.getSelectionStart()), code);
	}
}

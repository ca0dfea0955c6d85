/*
 * Loads the topic's current prefix, then asks the subforum for its prefix list, shows that list
 * with the current prefix checked, and on save sends the trimmed title with the checked prefix id
 * as a rename call. The steps share state through fields. The first load sets prefix, which
 * onUsersLoaded reads when the list arrives. onUsersLoaded sets prefixEntries and
 * adapter.selectedIndex, which rename reads, so a prefix id goes out only after the list has
 * loaded. The rename reply goes to RenameTopicSubscriber, built with the topic id and the new
 * title.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.HashUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseForumActivity;
import app.callbacks2.ActionDispatcher;
import app.forum.action.SubforumFragment;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Renames a topic ("topic" in forum "melvodex_forum_id") and sets its prefix from the prefixes its
 * subforum offers. Returns RESULT_OK with "new_title" once renamed.
 */
public class EditTitlePrefixActivity extends BaseForumActivity
{
	/**
	 * Passed to startActivityForResult by start(), so the caller's result arrives with request
	 * code 2007.
	 */
	public static final int REQUEST_CODE = 2007;

	public Context context;
	public ProgressDialog progressDialog;
	public Topic topic;
	/** The topic's current prefix. */
	public String prefix;
	/** The subforum requires a prefix. */
	public boolean pinned;
	public EditText titleInput;
	public PrefixAdapter adapter;
	/** "prefix_id"/"prefix_name" pairs in the order of the list. */
	public ArrayList prefixEntries = new ArrayList();

	/**
	 * The topic travels as a serializable extra that onCreate reads back and uses at once, so it
	 * must not be null.
	 */
	public static void start(Activity activity, int forumId, Topic topic)
	{
		Intent intent = new Intent(activity, EditTitlePrefixActivity.class);
		intent.putExtra("melvodex_forum_id", forumId);
		intent.putExtra("topic", topic);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Dismisses only while the dialog is showing, so calling it when nothing is shown does
	 * nothing.
	 */
	public static void dismissProgress(EditTitlePrefixActivity activity)
	{
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(LayoutResources.edit_title_prefix);
		setToolbar(findViewById(ViewIds.toolbar));
		setTitle(R.string.rename_topic);
		this.topic = (Topic) getIntent().getSerializableExtra("topic");
		// Built once here, so the rename flow and dismissProgress work on the same dialog.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getString(R.string.processing));
		this.titleInput = findViewById(ViewIds.edit_title);
		this.titleInput.setText(this.topic.getTitle());
		this.adapter = new PrefixAdapter();
		this.adapter.prefixes = new ArrayList();
		this.adapter.inflater = LayoutInflater.from(this);
		// -1 means no prefix is checked; rename then sends an empty prefix id.
		this.adapter.selectedIndex = -1;
		RecyclerView prefixList = findViewById(ViewIds.prefix_list);
		prefixList.setLayoutManager(new LinearLayoutManager(this));
		prefixList.setAdapter(this.adapter);
		findViewById(ViewIds.tv_save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rename();
			}
		});
		// The current prefix first, then the subforum's prefixes.
		Observable.just(this.forumStatus != null)
				  .flatMap(new PrefixFetchFunction(this, this.topic.getPrefix()))
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .compose(bindToLifecycle())
				  .subscribe(new Subscriber()
				  {
					  @Override
					  public void onCompleted()
					  {
					  }

					  @Override
					  public void onError(Throwable e)
					  {
					  }

					  @Override
					  public void onNext(Object currentPrefix)
					  {
						  // Stored before loadPrefixes runs, so onUsersLoaded can match it against
						  // the list; the prefix list is requested only from here, after a current
						  // prefix arrives.
						  prefix = (String) currentPrefix;
						  loadPrefixes();
					  }
				  });
	}

	/** Asks the subforum (get_topic with no topics) for its prefixes. */
	public void loadPrefixes()
	{
		Observable.create(new Action1<Emitter<EngineResponse>>()
		{
			@Override
			public void call(final Emitter<EngineResponse> emitter)
			{
				// The params are the forum id followed by two zeros.
				ArrayList params = new ArrayList();
				params.add(topic.getForumId());
				params.add(0);
				params.add(0);
				new MelvodexEngine(new SimpleTryTwiceCallBack()
				{
					@Override
					public void callBack(EngineResponse engineResponse)
					{
						// Each request emits exactly one response and then completes, so the map
						// step runs once per request.
						emitter.onNext(engineResponse);
						emitter.onCompleted();
					}
				}, forumStatus, EditTitlePrefixActivity.this, new ActionDispatcher(forumStatus, 15))
					.call("get_topic", params);
			}
		}, Emitter.BackpressureMode.BUFFER)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .map(new MultiRoleCallback(this, 0))
				  .compose(bindToLifecycle())
				  .subscribe(new Subscriber()
				  {
					  @Override
					  public void onCompleted()
					  {
					  }

					  @Override
					  public void onError(Throwable e)
					  {
					  }

					  @Override
					  public void onNext(Object o)
					  {
					  }
				  });
	}

	/** Shows the subforum's prefixes, the topic's current one checked. */
	public boolean onUsersLoaded(ArrayList prefixes)
	{
		// The new entries replace the old ones, and adapter.prefixes is rebuilt from them in the
		// same order, so one index points at the same prefix in both lists.
		this.prefixEntries = SubforumFragment.buildPrefixList(this, prefixes, this.pinned);
		this.adapter.prefixes.clear();
		// Reset before the loop, so a current prefix the subforum no longer offers leaves nothing
		// checked.
		this.adapter.selectedIndex = -1;
		for (int i = 0; i < this.prefixEntries.size(); i++)
		{
			String name = new HashUtil((HashMap) this.prefixEntries.get(i)).optString("prefix_name");
			this.adapter.prefixes.add(name);
			// The match is exact and case-sensitive, and with duplicate names the last one wins.
			// Example: prefix "News" and entries [Help, News] give selectedIndex 1. A null prefix
			// never matches.
			if (name.equals(this.prefix))
				this.adapter.selectedIndex = i;
		}
		this.adapter.hasSelection = this.pinned;
		this.adapter.notifyDataSetChanged();
		// The tip shows only when there is at least one prefix to pick.
		findViewById(ViewIds.prefix_tip).setVisibility(this.prefixEntries.isEmpty() ? View.GONE : View.VISIBLE);
		return true;
	}

	/** Sends m_rename_topic with the new title and the checked prefix. */
	public void rename()
	{
		// A blank or whitespace-only title makes save do nothing: no request and no message.
		final String title = this.titleInput.getText().toString().trim();
		if (title.length() == 0)
			return;
		String prefixId = "";
		// The bounds check also covers a save before the list has loaded; in that case, or with
		// nothing checked, the prefix id stays empty.
		if (this.adapter.selectedIndex >= 0 && this.adapter.selectedIndex < this.prefixEntries.size())
			prefixId = new HashUtil((HashMap) this.prefixEntries.get(this.adapter.selectedIndex)).optString("prefix_id");
		// An effectively final copy, so the anonymous emitter action can capture it.
		final String chosenPrefixId = prefixId;
		Observable.create(new Action1<Emitter<EngineResponse>>()
		{
			@Override
			public void call(final Emitter<EngineResponse> emitter)
			{
				ArrayList params = new ArrayList();
				params.add(topic.getId());
				try
				{
					// The title goes as UTF-8 bytes; every Java platform supports UTF-8, so the
					// default-charset fallback is not reached.
					params.add(title.getBytes("UTF-8"));
				}
				catch (UnsupportedEncodingException e)
				{
					params.add(title.getBytes());
				}
				params.add(chosenPrefixId);
				// Unlike the prefix load, no ActionDispatcher is passed to this call.
				new MelvodexEngine(new SimpleTryTwiceCallBack()
				{
					@Override
					public void callBack(EngineResponse engineResponse)
					{
						emitter.onNext(engineResponse);
						emitter.onCompleted();
					}
				}, forumStatus, EditTitlePrefixActivity.this).call("m_rename_topic", params);
			}
		}, Emitter.BackpressureMode.BUFFER)
				  .doOnSubscribe(new PrefixDialogAction(this, 0))
				  .subscribeOn(AndroidSchedulers.mainThread())
				  .observeOn(AndroidSchedulers.mainThread())
				  .compose(bindToLifecycle())
				  .subscribe(new RenameTopicSubscriber(this, this.topic.getId(), title));
	}
}

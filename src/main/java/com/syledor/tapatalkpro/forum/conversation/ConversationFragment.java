/*
 * Shows the messages of one conversation in a list and keeps them current while the user scrolls
 * and replies. onCreateView builds the views in code; onActivityCreated resolves the conversation
 * id from the arguments, closes the activity when there is no id or forum, wires the adapter and a
 * scroll listener and loads the first page. loadMessages fetches a page on an io thread and on the
 * main thread replaces the conversation field and clears or extends the adapter's items; the
 * loading flag keeps the scroll listener from starting a second request meanwhile. openReply sets
 * replyOpened so that onResume reloads from the start, and the conversation field, replaced on
 * every load, feeds the page count, the reply check and the participant map.
 */
package com.syledor.tapatalkpro.forum.conversation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.TKAvatarImageView;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseForumActivity;
import app.feed.ClickDispatcher;
import app.forum.request.ConversationContext;
import app.forum.request.ConversationLoader;
import app.resources2.DrawableIds;
import app.topiclist.PostContentBuilder;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The messages of one conversation (get_conversation), 20 at a time, with a reply button that
 * opens the compose screen. TkConversationActivity's extras are the arguments: "conversation"
 * (from a notification) or "conv_id" (from a link), or both inside a "hashmap" extra.
 */
public class ConversationFragment extends SyledorFragment implements ParticipantsHolder {
    /**
     * Pages are asked for as inclusive ranges, start to start + 19.
     */
    private static final int PAGE_SIZE = 20;

    public BaseForumActivity activity;
    public ForumStatus forumStatus;
    public Conversation conversation;
    public String convId;
    public ConversationContext service;
    public MessageAdapter adapter;
    public Dialog loadDialog;
    public ProgressDialog progressDialog;
    public ProgressBar loadingView;
    public RecyclerView recyclerView;
    /**
     * True from the start of a request until onNext or onError; the scroll listener requests
     * nothing while it is set.
     */
    public boolean loading;
    /**
     * Set by openReply and cleared in onResume, which then reloads once.
     */
    public boolean replyOpened;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout resource: a vertical column of progress bar, message list and reply button.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        loadingView = new ProgressBar(inflater.getContext());
        root.addView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(inflater.getContext());
        // Height 0 with weight 1 gives the list all the space the bar and the button leave.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        ImageView reply = new ImageView(inflater.getContext());
        reply.setId(app.resources2.ViewIds.reply);
        reply.setImageResource(DrawableIds.icon_reply);
        reply.setOnClickListener(new ClickDispatcher(this, 15));
        root.addView(reply, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseForumActivity) getActivity();
        forumStatus = activity.forumStatus;
        // Missing arguments are treated as an empty bundle, so every lookup below yields null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        HashMap map = (HashMap) args.getSerializable("hashmap");
        // The "hashmap" extra wins over top-level extras, e.g. a hashmap conv_id of 42 beside a
        // top-level conv_id "7" gives "42"; String.valueOf turns a numeric id into text.
        conversation = (Conversation) (map != null && map.get("conversation") != null ? map.get("conversation") : args.getSerializable("conversation"));
        convId = map != null && map.get("conv_id") != null ? String.valueOf(map.get("conv_id")) : args.getString("conv_id");
        // With no id given, the passed conversation's own id is used.
        if (StringUtil.isEmpty(convId) && conversation != null) {
            convId = conversation.getConv_id();
        }
        // A placeholder holding only the id keeps the conversation field non-null for the title,
        // the scroll listener and the reply check until the first load replaces it.
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConv_id(convId);
        }
        // Without an id or forum nothing can be loaded, so the screen closes before any request is
        // made.
        if (StringUtil.isEmpty(convId) || forumStatus == null) {
            activity.finish();
            return;
        }
        // The passed subject is shown at once; updateTitle leaves the title alone when it is
        // empty.
        updateTitle(conversation.getConv_subject());
        service = new ConversationContext(activity, forumStatus);
        adapter = new MessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The next page is asked for when the last message shows and more are left.
                if (!loading && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1
                        && adapter.getItemCount() < conversation.getTotalMessageNum()) {
                    // The next start is the number of items shown, e.g. 20 loaded messages ask for
                    // 20 to 39; the total comes from the last loaded conversation.
                    loadMessages(adapter.getItemCount());
                }
            }
        });
        // The first page; loading stays true until it arrives, so the scroll listener waits.
        loadMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A progress dialog still showing when the screen comes back is closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Back from the compose screen: the reply shows after a reload.
        if (replyOpened && adapter != null) {
            // Cleared before loading so one return from the compose screen causes one reload.
            replyOpened = false;
            // Start 0 makes onNext clear the list, so the reply appears in a fresh first page.
            loadMessages(0);
        }
    }

    public void loadMessages(final int start) {
        // Set before the request is built so scroll events during it start nothing.
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        // Start 0 asks for messages 0 to 19 inclusive.
        rx.Observable.create(new ConversationLoader(service, convId, start, start + PAGE_SIZE - 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets the next scroll retry the same page.
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                        // The server's message from a TkRxException is shown when present, else a
                        // generic text.
                        String text = e instanceof TkRxException ? ((TkRxException) e).getMsg() : null;
                        ToastUtil.showToastForLong(activity, StringUtil.isEmpty(text) ? getString(com.melvodex.localization.R.string.no_pm_or_conv) : text);
                    }

                    @Override
                    public void onNext(Object o) {
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                        Conversation loaded = (Conversation) o;
                        // A failed result with a message is toasted and the current list kept; a
                        // failed result with no message goes on like a success.
                        if (!loaded.isResult() && !StringUtil.isEmpty(loaded.getResult_text())) {
                            ToastUtil.showToastForLong(activity, loaded.getResult_text());
                            return;
                        }
                        // The known subject is copied onto the new object, which then replaces the
                        // old one; the title prefers the loaded conversation's own title.
                        loaded.setConv_subject(conversation.getConv_subject());
                        // From here on the scroll listener, openReply and followAuthorIfNeeded
                        // read the new total, reply state and participants.
                        conversation = loaded;
                        updateTitle(StringUtil.isEmpty(loaded.getConvTitle()) ? loaded.getConv_subject() : loaded.getConvTitle());
                        // The first page replaces the list, later pages append to it.
                        if (start == 0) {
                            adapter.items.clear();
                        }
                        adapter.items.addAll(ConversationData.createList(loaded, activity, forumStatus));
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void updateTitle(String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        // An empty title or a missing action bar leaves the title as it is.
        if (actionBar != null && !StringUtil.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    /** Reply to the conversation on the compose screen (CreateMessageActivity, channel 1). */
    public void openReply() {
        // A closed conversation or one that cannot take replies does nothing, and replyOpened
        // stays false.
        if (conversation.isClose() || !conversation.isCanReply()) {
            return;
        }
        // Set before the compose screen opens so onResume knows to reload on return.
        replyOpened = true;
        CreateMessageActivity.startCreateMessage(activity, forumStatus.getId(), conversation, null, "");
    }

    /**
     * Before a message is quoted: the quoted author gets a participant entry, so the reply screen
     * and the profile link know whom the quote is from.
     */
    public void followAuthorIfNeeded(boolean quoting, ConversationData data) {
        // Only while quoting, only with a participant map, and only for an author not yet in it;
        // getParticipant yields an id-only participant when the conversation did not list the
        // author.
        if (quoting && data != null && conversation.getPartcipated() != null
                && !conversation.getPartcipated().containsKey(data.getMsg_author_id())) {
            conversation.getPartcipated().put(data.getMsg_author_id(), data.getParticipant());
        }
    }

    @Override
    public MelvodexForum getForum() {
        // forumStatus is non-null once onActivityCreated has passed its check.
        return forumStatus.melvodexForum;
    }

    /** The loaded messages: author, time and body (the program's post renderer), and a quote button. */
    public static final class MessageAdapter extends RecyclerView.Adapter<ConversationViewHolder> {
        public final ConversationFragment fragment;
        /**
         * Filled and cleared by the fragment's loadMessages; the adapter only reads it.
         */
        public final ArrayList<ConversationData> items = new ArrayList<ConversationData>();

        public MessageAdapter(ConversationFragment fragment) {
            this.fragment = fragment;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a header (96 by 96 pixel avatar, name taking the free width, time, quote
            // icon) above a column for the message body.
            android.content.Context context = parent.getContext();
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ConversationViewHolder holder = new ConversationViewHolder(itemView);
            LinearLayout header = new LinearLayout(context);
            holder.avatarContainer = header;
            header.setId(com.melvodex.postlib.R.id.icon_lay);
            holder.avatarView = new TKAvatarImageView(context);
            header.addView(holder.avatarView, new LinearLayout.LayoutParams(96, 96));
            holder.nameText = new TextView(context);
            holder.nameText.setId(com.melvodex.postlib.R.id.post_author_name);
            header.addView(holder.nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.timeText = new TextView(context);
            header.addView(holder.timeText);
            holder.statusIcon = new ImageView(context);
            holder.statusIcon.setId(com.melvodex.postlib.R.id.quote_icon);
            holder.statusIcon.setImageResource(DrawableIds.left_quote);
            header.addView(holder.statusIcon);
            itemView.addView(header);
            holder.contentLayout = new LinearLayout(context);
            holder.contentLayout.setOrientation(LinearLayout.VERTICAL);
            itemView.addView(holder.contentLayout);
            NotificationParams callback = new NotificationParams(fragment, 0);
            holder.callback = callback;
            // The holder itself handles taps on the header, the name and the quote icon.
            header.setOnClickListener(holder);
            holder.nameText.setOnClickListener(holder);
            holder.statusIcon.setOnClickListener(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(ConversationViewHolder holder, int position) {
            ConversationData data = items.get(position);
            ForumStatus status = fragment.forumStatus;
            // getParticipant is never null, so a row always gets the author's name, which may be
            // null for an unlisted author.
            holder.nameText.setText(data.getParticipant().getUserName());
            // getTimestamp is in seconds, which is what is passed here.
            holder.timeText.setText(FormatUtil.getSmartTime(fragment.activity, data.getTimestamp()));
            ForumImageTools.loadForumAvatar(status.getId(), data.getMsg_author_id(), data.getParticipant().getIcon_url(),
                    holder.avatarView, R.drawable.default_avatar);
            // Holders are reused, so the previous message's body is removed first.
            holder.contentLayout.removeAllViews();
            // A new builder renders the parsed blocks for every bind, with the message as its
            // ParseableData.
            for (View view : new PostContentBuilder(fragment.activity, status, true).buildViews(data.getPosts(), data, false)) {
                if (view != null) {
                    // A View can have only one parent, and adding one that still has a parent
                    // throws IllegalStateException, so it is detached first.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    holder.contentLayout.addView(view);
                }
            }
        }
    }
}

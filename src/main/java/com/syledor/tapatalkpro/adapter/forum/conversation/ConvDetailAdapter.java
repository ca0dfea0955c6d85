/*
 * Shows the messages of one conversation in the list it is given. The constructor binds itself and
 * a click listener to the list, then asks get_conversation for page currentPage. parseCallBack
 * tells replies apart by the method name in element 0: get_conversation fills the Conversation
 * object and rebuilds messages and participant names, leave_conversation closes the pane through
 * the fragment's activity, and any other reply only closes the progress. A tap stores the message,
 * its index and its conversation id, marks the row and forwards it to the action bar controller.
 * The quote actions read that stored message, load the quote on an io thread with RxJava and open
 * the reply screen on the main thread.
 */
package com.syledor.tapatalkpro.adapter.forum.conversation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.forum.request.ConversationContext;
import app.forum.request.QuoteConversationLoader;

import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.TkRxException;
import com.syledor.melvodexHD.fragment.conversation.ConversationContentFragment;
import com.syledor.melvodexHD.menu.menucontroller.ConversationContextABController;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.forum.conversation.ConversationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The messages of one conversation (tablet conversation pane), a page of 20 at a time through
 * get_conversation. A tap selects a message for the context action bar, which can quote it.
 */
public class ConvDetailAdapter extends ForumRootAdapter {

    /**
     * Page p covers message indexes (p-1)*20 to p*20-1, so page 2 is 20 to 39.
     */
    public static final int PAGE = 20;

    /**
     * The activity used for layouts, toasts and the quote request.
     */
    public final Activity mContext;
    /**
     * Updated by each get_conversation reply; the reply screen and the pane removal read it.
     */
    public Conversation conv;
    public String conv_id;
    public final ArrayList<ConversationData> messages = new ArrayList<ConversationData>();
    /**
     * Distinct participant user names, in the order they first appear, rebuilt on each page.
     */
    public final ArrayList<String> partiNameList = new ArrayList<String>();
    /**
     * The page that refresh asks for, counted from 1.
     */
    public int currentPage = 1;
    /**
     * Recomputed from total_message_num on each reply.
     */
    public int totalPage = 1;
    public boolean canEdit;
    /** The selected message, its row and its conversation, while the action bar is up. */
    public ConversationData data;
    /**
     * Index into messages of the tapped row, or -1 before any tap; getView marks only that row
     * activated.
     */
    public int lastclick = -1;
    public String onclick_conver_id;
    public ConversationContextABController contextActionBarController;
    /**
     * The pane that holds this list; a leave_conversation reply removes it.
     */
    public final ConversationContentFragment fragment;

    public ConvDetailAdapter(Activity context, String url, Conversation conversation, ListView list,
                             ConversationContentFragment fragment) {
        super(context, url);
        this.mContext = context;
        this.conv = conversation;
        this.conv_id = conversation.getConv_id();
        this.fragment = fragment;
        mListView = list;
        list.setAdapter(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted; taps on
                // a header or past the last message are ignored.
                int index = position - mListView.getHeaderViewsCount();
                if (index < 0 || index >= messages.size()) {
                    return;
                }
                lastclick = index;
                data = messages.get(index);
                onclick_conver_id = data.getConv_id();
                if (contextActionBarController != null) {
                    // The controller gets the index and message only when one has been set.
                    contextActionBarController.postDataClick(index, data);
                }
                // Redraws so that the activated mark moves to the tapped row.
                notifyDataSetChanged();
            }
        });
        getConversationDetail(conv_id, currentPage);
    }

    public void setContextActionBarController(ConversationContextABController controller) {
        this.contextActionBarController = controller;
    }

    public int getPageNum() {
        return totalPage;
    }

    /** One page of the conversation; pages count from 1. */
    public void getConversationDetail(String convId, int page) {
        // Set while the request is out; parseCallBack resets it on any reply.
        loadingMore = true;
        ArrayList params = new ArrayList();
        params.add(convId);
        // For page 3 the start is 40 and the end is 59.
        params.add((page - 1) * PAGE);
        params.add(page * PAGE - 1);
        engine.call("get_conversation", params);
    }

    @Override
    public void refresh() {
        // The names are cleared now, but messages stay until the reply replaces them.
        partiNameList.clear();
        getConversationDetail(conv_id, currentPage);
    }

    /** Opens the reply screen with the message quoted (get_quote_conversation). */
    public void actionQuote(String convId, String msgId) {
        // The selection is copied now, so a tap while the quote loads does not change which
        // message goes to the reply screen.
        final ConversationData quoted = data;
        // The loader runs on an io thread and both callbacks run on the main thread, where the
        // progress and the toast are touched.
        Observable.create(new QuoteConversationLoader(new ConversationContext(mContext, forumStatus), convId, msgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quote -> {
                    if (mStatus != null) {
                        mStatus.closeProgress();
                    }
                    // The loaded quote is cast to String and passed with the quoted message to the
                    // reply screen.
                    CreateMessageActivity.startCreateMessage(mContext, forumStatus.getId(), conv, quoted, (String) quote);
                }, error -> {
                    if (mStatus != null) {
                        mStatus.closeProgress();
                    }
                    // Only TkRxException errors show their message; other errors just close the
                    // progress.
                    if (error instanceof TkRxException) {
                        Toast.makeText(mContext, ((TkRxException) error).getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** As actionQuote, from the context action bar, which is closed first. */
    public void actionQuote(String msgId, String convId, ConversationContextABController controller) {
        // The action mode ends before loading; this overload takes msgId first and passes the two
        // ids on in the other order.
        controller.finishModeAction();
        actionQuote(convId, msgId);
    }

    /** leave_conversation; the pane is closed. */
    public void menu_leave() {
        // The only parameter is the conversation id; parseCallBack handles the reply.
        ArrayList params = new ArrayList();
        params.add(conv_id);
        engine.call("leave_conversation", params);
    }

    @Override
    public void parseCallBack(List result) {
        loadingMore = false;
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        // Any reply other than get_conversation ends here after the progress is closed.
        if (!"get_conversation".equals(result.get(0))) {
            if (mStatus != null) {
                mStatus.closeProgress();
            }
            // a left conversation closes its pane (the split screen drops it, the one-conversation screen finishes)
            if ("leave_conversation".equals(result.get(0))) {
                fragment.mactivity.removeFragment(fragment);
                // The conversation's stored list position is passed on for deletion.
                fragment.mactivity.deletePrivateMessage(conv.getPosInAdapter());
            }
            return;
        }
        HashMap map = (HashMap) result.get(1);
        HashUtil util = new HashUtil(map);
        // The id is written back so that the object keeps the id this adapter asked for.
        conv.setConv_id(conv_id);
        conv.setConvTitle(util.optString("conv_title"));
        conv.setTotalMessageNum(util.optInteger("total_message_num"));
        // can_reply defaults to true and can_edit to false when the reply leaves them out.
        conv.setCanReply(util.optBoolean("can_reply", true));
        canEdit = util.optBoolean("can_edit", false);
        if (map.get("list") instanceof Object[]) {
            // The list is replaced only when the value is an array; otherwise conv keeps its
            // earlier list and createList builds from that.
            conv.setConvList((Object[]) map.get("list"));
        }
        // This is ceiling division with a floor of 1: 41 messages give (41+19)/20 = 3 pages, and 0
        // messages give 1.
        totalPage = Math.max(1, (conv.getTotalMessageNum() + PAGE - 1) / PAGE);
        // Replaced, not appended, so the list holds only the page just loaded.
        messages.clear();
        messages.addAll(ConversationData.createList(conv, mContext, forumStatus));
        partiNameList.clear();
        for (ConversationData message : messages) {
            // Messages without a participant are skipped, and a name seen before is not added
            // again.
            if (message.getParticipant() != null && !partiNameList.contains(message.getParticipant().getUserName())) {
                partiNameList.add(message.getParticipant().getUserName());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : mContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        ConversationData message = messages.get(position);
        // The author is blank when the message has no participant.
        String author = message.getParticipant() != null ? message.getParticipant().getUserName() : "";
        ((TextView) view.findViewById(android.R.id.text1)).setText(author);
        ((TextView) view.findViewById(android.R.id.text2)).setText(message.getContent());
        // This is set on each bind, so a recycled view does not keep the activated state of an
        // earlier row.
        view.setActivated(position == lastclick);
        return view;
    }
}

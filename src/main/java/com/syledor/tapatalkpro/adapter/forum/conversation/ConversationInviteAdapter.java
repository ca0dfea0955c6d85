/*
 * Invites users to one conversation. The submit button passes the field's text to invite, which
 * splits it at commas, trims each name, drops blank ones, shows the rest in the list and sends
 * them with invite_participant. Discard finishes the activity, and so does a reply the checker
 * accepts; a rejected reply leaves the screen open. The constructor sends no request.
 */
package com.syledor.tapatalkpro.adapter.forum.conversation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.bean.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites users to a conversation (tablet invite screen): the names typed in the field, split at
 * commas, are sent with invite_participant; the list shows them, and the screen closes once the
 * forum accepts. Discard closes the screen.
 */
public class ConversationInviteAdapter extends ForumRootAdapter {

    /**
     * Supplies the conversation id for the request.
     */
    private final Conversation conversation;
    /**
     * The names of the latest submit, which the list shows.
     */
    private final ArrayList<String> names = new ArrayList<String>();

    public ConversationInviteAdapter(final Activity context, String url, Conversation conversation, final EditText nameEdit,
                                     ListView list, Button submit, Button discard) {
        super(context, url);
        this.conversation = conversation;
        mListView = list;
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                invite(nameEdit.getText().toString());
            }
        });
        discard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.finish();
            }
        });
    }

    private void invite(String text) {
        // Cleared on each submit, so the list shows only the latest attempt.
        names.clear();
        ArrayList<byte[]> users = new ArrayList<byte[]>();
        // For example, "ann, ,bob " gives ann and bob; the blank middle part is dropped.
        for (String name : text.split(",")) {
            if (name.trim().length() > 0) {
                names.add(name.trim());
                // Names are sent as bytes in the default charset, kept in step with names.
                users.add(name.trim().getBytes());
            }
        }
        notifyDataSetChanged();
        // Blank input empties the list but sends nothing.
        if (users.isEmpty()) {
            return;
        }
        ArrayList params = new ArrayList();
        // The first parameter is the array of name byte arrays and the second is the conversation
        // id.
        params.add(users.toArray());
        params.add(conversation.getConv_id());
        engine.call("invite_participant", params);
    }

    @Override
    public void parseCallBack(List result) {
        if (CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            // Only an accepted reply closes the screen; after a rejection the typed names stay in
            // the field for another try.
            baseContext.finish();
        }
    }

    @Override
    public void refresh() {
        // Only redraws, since there is nothing here to load again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(names.get(position));
        return view;
    }
}

package app.emailinvite;

import android.content.Context;
import android.content.DialogInterface;

import com.melvodex.base.config.TkDomainManager;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import adapter.EmptyActionCallback;
import app.forum.action.SubforumFragment;

/**
 * Sends e-mail invitations to join through the vendor's API (/api/email/invite); its context is
 * also what the e-mail lookup (InviteEmailSubscriber) posts with. Built with a SubforumFragment
 * (kind 0) it is the listener of the topic-prefix chooser: the chosen prefix starts the new topic.
 */
public final class InviteSender implements DialogInterface.OnClickListener {

    public Context context;
    public SubforumFragment fragment;
    public int kind;

    public InviteSender() {
    }

    public InviteSender(Context context) {
        this.context = context;
    }

    public InviteSender(SubforumFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /** Invites the addresses (comma separated) in the name of the signed-in user. */
    public void send(String emails, String senderName, String senderEmail) {
        HashMap<String, Object> params = PostParam.init(context).putAuId().putToken().build();
        params.put("emails", emails);
        params.put("username", senderName);
        params.put("email", senderEmail);
        new MelvodexAjaxAction(context).postJsonObjectAction(TkDomainManager.EMAIL_INVITE, params, new EmptyActionCallback());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chooser lists the prefixes in order, so the tapped row is the prefix index.
        fragment.startNewTopic(which);
    }
}

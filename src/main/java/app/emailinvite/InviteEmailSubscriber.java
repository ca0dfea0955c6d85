package app.emailinvite;

import com.melvodex.base.config.TkDomainManager;
import com.melvodex.base.network.action.MelvodexAjaxAction;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Looks up which of the given e-mail addresses (params "emails") already belong to users
 * (/api/emails/search); InviteUsersCallBack emits the users found as one list.
 */
public final class InviteEmailSubscriber implements Action1 {

    public final InviteSender sender;
    public final HashMap params;

    public InviteEmailSubscriber(InviteSender sender, HashMap params) {
        this.sender = sender;
        this.params = params;
    }

    @Override
    public void call(Object o) {
        Emitter emitter = (Emitter) o;
        new MelvodexAjaxAction(sender.context).postJsonObjectAction(TkDomainManager.EMAILS_SEARCH, params,
                new InviteUsersCallBack(this, emitter));
    }
}

package app.account.sync;

import android.content.Context;

import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;

/**
 * Asks the account server to send the activation (confirmation) email again. Callers show their
 * own message; the answer is not read.
 */
public final class AccountEmailSender {

    private AccountEmailSender() {
    }

    public static void sendConfirmationEmail(Context context) {
        BaseGetAction.doAction(context, DirectoryUrlUtil.getAuResendCodeUrl(context));
    }
}

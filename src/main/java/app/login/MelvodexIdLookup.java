/*
 * Sends one prefetch_account request for an e-mail and turns the engine's answer into a
 * PrefetchAccountInfo or a failure ForumResult. The constructor's init must run first, since
 * fetchAccountInfo passes mForumStatus and mContext to the engine it builds. Inside the engine
 * callback, each answer leads to either onPrefetchFailure or onPrefetchSuccess on the given
 * callback, never both.
 */
package app.login;

import android.content.Context;

import app.auth.LoginResultCallback;

import com.melvodex.base.config.ForumActionConstant;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.CustomRegisterField;
import com.melvodex.base.network.action.ForumBaseAction;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.HashUtil;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks a forum (prefetch_account) what it knows about an e-mail before logging in: whether a user
 * has it, the user's names and the extra fields registration asks for. The call runs on the
 * calling thread; the answer goes to the callback.
 */
public final class MelvodexIdLookup extends ForumBaseAction {

    public MelvodexIdLookup(ForumStatus forumStatus, Context context) {
        init(context, forumStatus);
    }

    public void fetchAccountInfo(String email, final LoginResultCallback callback) {
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse engineResponse) {
                // A failed call and a successful call whose payload is not a map are both treated
                // as failures; the engine's reason, text and URL are copied so the caller can show
                // or follow them.
                if (!engineResponse.isSuccess() || !(engineResponse.getResponse() instanceof HashMap)) {
                    ForumBaseAction.ForumResult failure = new ForumBaseAction.ForumResult();
                    failure.result = false;
                    failure.resultReason = engineResponse.getResultReason();
                    failure.resultTxt = engineResponse.getErrorMessage();
                    failure.resultUrl = engineResponse.getResultUrl();
                    callback.onPrefetchFailure(failure);
                    return;
                }
                HashUtil result = new HashUtil((HashMap) engineResponse.getResponse());
                PrefetchAccountInfo info = new PrefetchAccountInfo();
                // Missing keys fall back to defaults: a map without "result" reads as no user with
                // that e-mail.
                info.hasUser = result.optBoolean("result", false);
                info.userName = result.optString("login_name");
                info.displayName = result.optString("display_name");
                Object fields = result.opt("custom_register_fields");
                // A value that is not an array, or items in it that are not maps, are skipped, so
                // customFields can stay empty.
                if (fields instanceof Object[]) {
                    for (Object field : (Object[]) fields) {
                        if (field instanceof HashMap) {
                            info.customFields.add(CustomRegisterField.parse((HashMap) field));
                        }
                    }
                }
                callback.onPrefetchSuccess(info);
            }
        }, mForumStatus, mContext);
        ArrayList<Object> params = new ArrayList<>();
        params.add(email == null ? new byte[0] : email.getBytes(StandardCharsets.UTF_8));
        engine.syncCall(ForumActionConstant.PREFETCH_ACCOUNT, params);
    }
}

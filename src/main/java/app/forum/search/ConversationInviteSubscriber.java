/*
 * Handles the result of inviting one user to a conversation. A successful reply whose map has a
 * true result flag shows a toast with the user's name, adds that name to the fragment's exclude
 * list and posts a conversation_invite_user event carrying the user, the forum id and the
 * conversation id. Every other outcome ends in a long toast showing the server's text, the error
 * message or a generic network error. The progress dialog passed in is closed on completion or on
 * error, so the caller shows it before subscribing.
 */
package app.forum.search;

import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import java.util.HashMap;

import rx.Subscriber;

public final class ConversationInviteSubscriber extends Subscriber {
    /**
     * Supplies the activity for toasts, plus the exclude list and conversation read on success.
     * Its excludeNameList must be non-null whenever a true result arrives.
     */
    public final UserPickerFragment fragment;
    public final ProgressDialogUtil progressUtil;
    public final UserBean user;

    public ConversationInviteSubscriber(UserPickerFragment fragment, ProgressDialogUtil progressUtil, UserBean user) {
        this.fragment = fragment;
        this.progressUtil = progressUtil;
        this.user = user;
    }

    @Override
    public void onNext(Object object) {
        EngineResponse engineResponse = (EngineResponse) object;
        if (engineResponse.isSuccess()) {
            if (engineResponse.getResponse() instanceof HashMap) {
                HashUtil hashUtil = new HashUtil((HashMap) engineResponse.getResponse());
                if (hashUtil.optBoolean("result")) {
                    ToastUtil.showToastForLong(fragment.activity, fragment.activity.getString(R.string.conversation_invite_success) + " " + user.getForumUserDisplayNameOrUserName());
                    // The name check keeps the exclude list free of duplicates. Re-inviting a user
                    // who is already listed still toasts but posts no event.
                    if (!fragment.excludeNameList.contains(user.getForumUserDisplayNameOrUserName())) {
                        fragment.excludeNameList.add(user.getForumUserDisplayNameOrUserName());
                        String convId = fragment.conversation.getConv_id();
                        String forumId = fragment.forumStatus.getForumId();
                        EventBusItem eventBusItem = new EventBusItem("conversation_invite_user");
                        eventBusItem.put("user_bean", user);
                        eventBusItem.put("melvodex_forumid", forumId);
                        eventBusItem.put("conversation_id", convId);
                        BaseEventBusUtil.post(eventBusItem);
                    }
                } else {
                    // A false result falls back to result_text, and to the generic network error
                    // when that text is empty.
                    String resultText = hashUtil.optString("result_text");
                    if (StringUtil.notEmpty(resultText)) {
                        ToastUtil.showToastForLong(fragment.activity, resultText);
                    } else {
                        ToastUtil.showToastForLong(fragment.activity, R.string.network_error);
                    }
                }
            } else {
                ToastUtil.showToastForLong(fragment.activity, R.string.network_error);
            }
        } else if (StringUtil.notEmpty(engineResponse.getErrorMessage())) {
            ToastUtil.showToastForLong(fragment.activity, engineResponse.getErrorMessage());
        } else {
            ToastUtil.showToastForLong(fragment.activity, R.string.network_error);
        }
    }

    @Override
    public void onCompleted() {
        progressUtil.closeProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        progressUtil.closeProgressDialog();
        // Only a TkRxException carries a message fit for display; any other throwable shows the
        // generic error.
        if (e instanceof TkRxException) {
            ToastUtil.showToastForLong(fragment.activity, ((TkRxException) e).getMsg());
        } else {
            ToastUtil.showToastForLong(fragment.activity, R.string.network_error);
        }
    }
}

/*
 * Handles the result of sending a private message from a CreateMessageActivity. Every callback
 * with a result first dismisses the activity's progress dialog if it is showing. A successful send
 * logs analytics, posts an event bus update, sets RESULT_OK and closes the screen. A failed send
 * only shows a toast and leaves the screen open.
 */
package pm;

import android.app.Activity;
import android.app.Dialog;

import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.forum.request.SimpleResult;
import rx.Subscriber;

public final class SendPmSubscriber extends Subscriber<SimpleResult> {
    /**
     * Each callback reads and changes this activity's fields directly, such as the dialog, the
     * context and the modified flag.
     */
    public final CreateMessageActivity activity;

    public SendPmSubscriber(CreateMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
        // no implementation
    }

    @Override
    public final void onError(Throwable e) {
        // A request error gets a generic localized message instead of a server text, and finish is
        // not called.
        CreateMessageActivity activity = this.activity;
        Dialog progressDialog = activity.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        ToastUtil.showToastForShort(activity.context,
                activity.getString(R.string.createpmactivity_updatepm_error));
    }

    @Override
    public final void onNext(SimpleResult result) {
        CreateMessageActivity activity = this.activity;
        Dialog progressDialog = activity.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // A delivered response can still report failure, and then the server's errorMessage is
        // shown without closing.
        if (result.success) {
            // Stays empty for any sourceType other than 101 or 100, which skips the analytics
            // event below.
            String dpTag = "";
            // source screen the message was started from
            if (activity.sourceType == 101) {
                dpTag = "Feed";
            } else if (activity.sourceType == 100) {
                dpTag = "Inbox";
            }

            if (!StringUtil.isEmpty(dpTag)) {
                MelvodexTracker.getInstance().trackEvent("global_pm_send", "View",
                        dpTag, MelvodexTracker.TrackerType.ALL);
            }
            ToastUtil.showToastForLong(activity.context, activity.getString(R.string.conversation_send));
            KeyBoardUtils.hideSoftKeyb(activity);
            // Cleared so the sent draft is no longer marked as modified when the screen closes.
            activity.isModified = false;
            //update pm list here
            EventBusItem item = new EventBusItem("com.syledor.tapatalkpro.activity|update_pm");
            // Carries the forum id so receivers know which forum's message list to update.
            item.put("forumid", activity.forum.getId());
            BaseEventBusUtil.post(item);
            // RESULT_OK tells the caller the message was sent before this screen closes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtil.showToastForLong(activity.context, result.errorMessage);
        }
    }
}

/*
 * Handles the response to a private-message request started from MyPmFragment, with the handling
 * chosen by requestType. The fragment is held weakly, and nothing runs once it has been collected
 * or detached; otherwise the activity's progress is hidden first. Type 2 reports success or
 * failure as a toast, types 4, 5 and 7 fill in the message body and open the composer, and type 6
 * posts a delete_pm event and closes the screen. Any other type is ignored.
 */
package pm;

import android.widget.Toast;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.localization.R;

import app.forum.PmActionHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class PmRequestCallBack extends SimpleTryTwiceCallBack {
    public final WeakReference<MyPmFragment> activityRef;
    public final int requestType;

    // The response is either a Boolean or a map holding a Boolean under "result".
    private boolean parseResult(Object response) {
        try {
            return ((Boolean) response).booleanValue();
        } catch (Exception e) {
            if (response instanceof HashMap) {
                return ((Boolean) ((HashMap) response).get("result")).booleanValue();
            }
            return false;
        }
    }

    public PmRequestCallBack(MyPmFragment myPmFragment, int i) {
        this.activityRef = new WeakReference(myPmFragment);
        this.requestType = i;
    }

    @Override
    public final void callBack(EngineResponse engineResponse) {
        if (this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().isDetached()) {
            this.activityRef.get().activity.hideProgress();
            HashMap messageDetail;
            switch (this.requestType) {
                case 2:
                    if (parseResult(engineResponse.getResponse())) {
                        Toast.makeText(this.activityRef.get().activity, this.activityRef.get().activity.getString(R.string.newpmsuccess), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Toast.makeText(this.activityRef.get().activity, this.activityRef.get().activity.getString(R.string.createpmactivity_updatepm_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                case 4:
                case 5:
                case 7:
                    // Maps the request type to a composer mode: 4 opens mode 5, 5 opens mode 6,
                    // and 7 opens mode 4; -1 cannot occur inside these cases.
                    int i = this.requestType == 4 ? 5 : this.requestType == 5 ? 6 : this.requestType == 7 ? 4 : -1;
                    this.activityRef.get().closeProgress();
                    if (engineResponse.isSuccess()) {
                        messageDetail = (HashMap) engineResponse.getResponse();
                        PmActionHelper.parseMessageBody(messageDetail, this.activityRef.get().privateMessage);
                        this.activityRef.get().pmActionHelper.openCreateMessage(i, this.activityRef.get().privateMessage);
                        return;
                    }
                    // If loading fails, the composer still opens, using the message as it was
                    // before the request.
                    this.activityRef.get().pmActionHelper.openCreateMessage(i, this.activityRef.get().privateMessage);
                    return;
                case 6:
                    this.activityRef.get().closeProgress();
                    // A failed delete only closes the progress and leaves the screen open.
                    if (!engineResponse.isSuccess()) {
                        return;
                    }
                    EventBusItem item = new EventBusItem("com.syledor.tapatalkpro.activity|delete_pm");
                    // The event carries both the message id and the forum id.
                    item.put("pm_id", this.activityRef.get().privateMessage.getMsgId());
                    item.put("forumid", this.activityRef.get().forumStatus.getForumId());
                    BaseEventBusUtil.post(item);
                    Toast.makeText(this.activityRef.get().activity, this.activityRef.get().activity.getString(R.string.profiles_delete), Toast.LENGTH_SHORT).show();
                    this.activityRef.get().activity.finish();
                    return;
                default:
                    return;
            }
        }
    }
}

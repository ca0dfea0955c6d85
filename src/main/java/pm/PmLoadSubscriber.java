/*
 * Handles the response to loading one private message into MyPmFragment. If the result flag is
 * true or absent, the message bean is rebuilt from the response map and redrawn, its images are
 * shown, and the progress, title and options menu are updated. If the flag is false, the content
 * is hidden. Four specific result reasons go to the shared forum-status error handler. Any other
 * reason shows the server text, or a default string, as a long toast and closes the screen. Stream
 * errors and completion are ignored.
 */
package pm;

import android.view.View;

import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.util.ForumMemoryUtil;

import java.util.HashMap;

import app.feed.ForumStatusDialogs;
import app.feed.ItemKey;
import rx.Subscriber;

public final class PmLoadSubscriber extends Subscriber {
    public final MyPmFragment owner;

    public PmLoadSubscriber(MyPmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object object) {
        EngineResponse backInfo = (EngineResponse) object;
        MyPmFragment myPmFragment = this.owner;
        myPmFragment.loadingView.setVisibility(View.GONE);
        HashMap hashMap = (HashMap) backInfo.getResponse();
        HashUtil hashUtil = new HashUtil(hashMap);
        // optBoolean's default of true means a response without a "result" key takes the success
        // path.
        if (hashUtil.optBoolean("result", true)) {
            // With no response map, the current message bean is redrawn unchanged.
            if (hashMap == null) {
                MyPmFragment.renderMessage(myPmFragment);
                return;
            }
            // The current message id is put into the map, and the old box id and inbox flag are
            // passed along, so the rebuilt bean keeps them.
            hashMap.put("msg_id", myPmFragment.privateMessage.getMsgId());
            myPmFragment.privateMessage.getMsgTo().clear();
            myPmFragment.privateMessage = PrivateMessage.createPMBean(hashMap, myPmFragment.activity,
                    (myPmFragment.privateMessage.getBoxId()), myPmFragment.privateMessage.isInbox());
            MyPmFragment.renderMessage(myPmFragment);
            ForumMemoryUtil.showAllImage(myPmFragment.privateMessage);
            myPmFragment.closeProgress();
            if (myPmFragment.isVisible()) {
                myPmFragment.titleHolder.updateTitle(myPmFragment.privateMessage.getMsgSubject());
            }
            myPmFragment.activity.invalidateOptionsMenu();
        } else {
            myPmFragment.contentView.setVisibility(View.INVISIBLE);
            // The user-facing messages are skipped when the fragment has no activity.
            if (myPmFragment.activity != null) {
                String resultText = hashUtil.optString("result_text");
                if (StringUtil.isEmpty(resultText)) {
                    resultText = myPmFragment.activity.getString(R.string.no_pm_or_conv);
                }
                // These four reasons are passed, with the error message and URL, to the
                // status-error handler under the "forum_msg_conv_tab" key, and the screen stays
                // open.
                if (backInfo.getResultReason() == 259 ||
                        backInfo.getResultReason() == 257 ||
                        backInfo.getResultReason() == 258 || backInfo.getResultReason() == 260) {
                    ForumStatusDialogs.handleStatusError(new ItemKey("forum_msg_conv_tab",
                                    backInfo.getResultReason(),
                                    backInfo.getErrorMessage(), backInfo.getResultUrl()),
                            myPmFragment.activity, myPmFragment.forumStatus);
                } else {
                    // Every other failure reason shows the text and finishes the activity.
                    ToastUtil.showToastForLong(myPmFragment.activity, resultText);
                    myPmFragment.activity.finish();
                }
            }
        }
    }
}

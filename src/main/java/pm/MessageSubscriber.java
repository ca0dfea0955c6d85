/*
 * Subscriber shared by several message-screen streams, with kind choosing how items are handled.
 * Kind 0 takes an engine response and rebuilds and redraws the private message. Kind 1 takes a
 * refreshed ForumStatus and either loads the message or shows the login dialog. Other kinds store
 * the received UserBean on the fragment. Only kind 1 reacts to errors, and completion does nothing
 * for any kind.
 */
package pm;

import android.view.View;
import android.widget.Toast;

import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.forum.pm.PMContentActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.TkRxException;
import com.melvodex.postlib.util.ForumMemoryUtil;

import java.util.HashMap;

import app.base.BaseActivity;
import rx.Subscriber;

public final class MessageSubscriber extends Subscriber {
    public final MyPmFragment owner;
    public final int kind;

    public MessageSubscriber(MyPmFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void onStarted() {
    }

    private void onStop() {
    }

    private void onRetry() {
    }

    private void onErrorHandled(Throwable th) {
    }

    private void onErrorLogged(Throwable th) {
    }

    @Override
    public void onCompleted() {
        int i = this.kind;
    }

    @Override
    public void onError(Throwable e) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                MyPmFragment owner = this.owner;
                try {
                    // Only TkRxException errors are surfaced, as a short toast with the
                    // exception's own message; the screen is closed only when the host is a
                    // PMContentActivity.
                    if (e instanceof TkRxException) {
                        TkRxException tkRxException = (TkRxException) e;
                        Toast.makeText(owner.activity, tkRxException.getMsg(), Toast.LENGTH_SHORT).show();
                        BaseActivity baseActivity = owner.activity;
                        if (baseActivity instanceof PMContentActivity) {
                            baseActivity.finish();
                        }
                    }
                } catch (Exception unused) {
                }
            // Case 1 falls through into this empty default, so the fall-through has no effect.
            default:
        }
    }

    @Override
    public void onNext(Object o) {
        MyPmFragment owner = this.owner;
        switch (this.kind) {
            case 0:
                EngineResponse engineResponse = (EngineResponse) o;
                owner.loadingView.setVisibility(View.GONE);
                owner.activity.hideProgress();
                // The response map must be non-null here; this path checks neither a result flag
                // nor null.
                HashMap hashMap = (HashMap) engineResponse.getResponse();
                // The old bean's id, box id and inbox flag are carried into the rebuilt bean.
                hashMap.put("msg_id", owner.privateMessage.getMsgId());
                // The old bean's recipient list is cleared before the field is replaced.
                owner.privateMessage.getMsgTo().clear();
                owner.privateMessage = PrivateMessage.createPMBean(hashMap, owner.activity,
                        (owner.privateMessage.getBoxId()), owner.privateMessage.isInbox());
                MyPmFragment.renderMessage(owner);
                if (owner.isVisible()) {
                    owner.titleHolder.updateTitle(owner.privateMessage.getMsgSubject());
                }
                ForumMemoryUtil.showAllImage(owner.privateMessage);
                owner.activity.invalidateOptionsMenu();
                return;
            case 1:
                owner.forumStatus = (ForumStatus) o;
                // An expired login counts as logged out, so it also leads to the login dialog.
                if (owner.forumStatus.isLogin() && !owner.forumStatus.loginExpire) {
                    owner.loadMessage();
                } else {
                    owner.showLoginDialog();
                }
                return;
            default:
                owner.melvodexUser = (UserBean) o;
        }
    }
}

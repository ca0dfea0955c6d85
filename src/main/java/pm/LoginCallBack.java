/*
 * Handles the outcome of a retried forum login for MyPmFragment. A failure starts an interactive
 * login flow on the fragment's activity. A success stores the new forum status and reloads the
 * message.
 */
package pm;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignTryTwiceTool;

import app.login.ForumLoginFlow;

import java.lang.ref.WeakReference;

public final class LoginCallBack implements ForumLoginOrSignTryTwiceTool.ILoginOrSignCallBack {
    /**
     * Set by the caller after construction; while it is null, both callbacks do nothing.
     */
    public WeakReference<MyPmFragment> fragmentRef;

    @Override
    public final void actionErrorBack(int loginResultCode, String loginBackTxt, String loginResultTxt) {
        if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            ForumStatus forumStatus = this.fragmentRef.get().forumStatus;
            new ForumLoginFlow(this.fragmentRef.get().activity).login(forumStatus, null);
        }
    }

    @Override
    public final void actionSuccessBack(ForumStatus forumStatus) {
        // Success is applied only while the fragment is attached and still has an activity.
        if (this.fragmentRef != null && this.fragmentRef.get() != null && !this.fragmentRef.get().isDetached() && this.fragmentRef.get().activity != null) {
            this.fragmentRef.get().forumStatus = forumStatus;
            this.fragmentRef.get().reloadMessage();
        }
    }
}

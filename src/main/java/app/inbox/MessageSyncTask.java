/*
 * Fetches one stored message or conversation from a forum as a background task. run() first
 * refreshes the forum's configuration, then logs in or signs in when the forum has private
 * messages but no valid login, and finally issues a get_message or get_conversation call chosen by
 * the message type. The callback objects given to the config and login calls write back into this
 * task's forumStatus, loginAllowed and ready fields, which the later steps read. context and
 * forumStatus must be set before run(), and message too when a fetch happens.
 */
package app.inbox;

import android.content.Context;

import com.melvodex.base.cache.dao.PmBoxIdDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class MessageSyncTask extends CompletableWorker {
    public Context context;
    public ForumStatus forumStatus;
    public ForumLoginOrSignAction loginAction;
    public Message message;
    /**
     * Cleared when fetching the forum configuration fails; the login and fetch steps run only
     * while it is true.
     */
    public boolean loginAllowed;
    /**
     * Cleared by a failed login or sign-in, or when no credentials exist; the fetch runs only
     * while it is true.
     */
    public boolean ready;

    @Override
    public final void run() {
        MelvodexForum melvodexForum = this.forumStatus.melvodexForum;
        MelvodexEngine.CallMethod callMethod = MelvodexEngine.CallMethod.SNC;
        Context context = this.context;
        ForumConfigHelper helper = new ForumConfigHelper(context, melvodexForum, callMethod);
        helper.setTimeOut(10, 10);
        // On success the callback replaces forumStatus, so the checks below read the refreshed
        // status.
        helper.getForumStatusAndTryLogin(false, new TaskConfigCallback(this));
        if (this.loginAllowed && this.forumStatus.isPmEnable()) {
            // A login is attempted only when the forum is not logged in or its login has expired.
            if (!this.forumStatus.isLogin() || this.forumStatus.loginExpire) {
                this.loginAction = new ForumLoginOrSignAction(this.context, this.forumStatus, MelvodexEngine.CallMethod.SNC);
                this.loginAction.setTimeOut(10, 10);
                // Sign-in is used for a non-silent user on a forum with SSO sign or SSO login,
                // when neither a user name nor a password is stored.
                if (!MelvodexId.getInstance().isSilentUser() && (this.forumStatus.isSsoSign() || this.forumStatus.isSsoLogin()) && StringUtil.isEmpty(this.forumStatus.melvodexForum.getUserName()) && !this.forumStatus.melvodexForum.hasPassword()) {
                    this.loginAction.signForum(this.forumStatus.melvodexForum.getUserName(), null, null, false, false, false, null, false, new TaskSignCallback(this), null);
                } else if (!StringUtil.isEmpty(this.forumStatus.melvodexForum.getUserName()) && this.forumStatus.melvodexForum.hasPassword()) {
                    this.loginAction.loginForum(this.forumStatus.melvodexForum.getUserName(), this.forumStatus.melvodexForum.getPassword(), true, false, false, false, new TaskLoginCallback(this), null);
                } else {
                    // Neither sign-in nor a stored-password login is possible, so nothing is
                    // fetched.
                    this.ready = false;
                }
            }
            if (this.ready) {
                Message message = this.message;
                // Type 0 fetches a conversation and type 1 a single message; any other type
                // fetches nothing.
                int intValue = message.getMsg_type();
                if (intValue != 0) {
                    if (intValue == 1) {
                        ArrayList params = new ArrayList();
                        params.add(message.getMsg_id());
                        List<PmBoxId> list = TkForumDaoCore.getPmBoxIdDao().queryBuilder().where(PmBoxIdDao.Properties.Fid.eq(message.getFid())).list();
                        String inboxId = "";
                        if (!CollectionUtil.isEmpty(list)) {
                            inboxId = list.get(0).getInboxId();
                        }
                        // The inbox id from the first matching row is sent only from API level 3
                        // and only when non-empty; at level 2 the parameters stay [msg id].
                        if (this.forumStatus.getApiLevel() >= 3 && !StringUtil.isEmpty(inboxId)) {
                            params.add(inboxId);
                        }
                        MelvodexEngine engine = new MelvodexEngine(null, this.forumStatus, context);
                        engine.setTimeOut(10, 10);
                        engine.syncCall("get_message", params);
                    }
                } else {
                    MelvodexEngine engine = new MelvodexEngine(null, this.forumStatus, context);
                    engine.setTimeOut(10, 10);
                    ArrayList params = new ArrayList();
                    params.add(message.getMsg_id());
                    params.add(0);
                    params.add(9);
                    // Without BBCode support the parameters are [msg id, 0, 9]; with it a true
                    // flag is appended.
                    if (this.forumStatus.isSupportBBCode()) {
                        params.add(true);
                    }
                    engine.syncCall("get_conversation", params);
                }
            }
        }
    }

    public MessageSyncTask() {
        super(0);
    }

    // The sync is done in run() itself; this step is never called.
    @Override
    public final void doWork() {}
}

/*
 * Fetches one page of private messages for a forum as a worker and caches them. run first
 * refreshes the forum status through ForumConfigHelper, logs in when needed, then builds the
 * message engine whose mode 0 BoxInfoCallback parses and caches the reply. Conversation forums are
 * queried by index range; other forums need inbox and sent-box ids, taken from a PmBoxId row saved
 * within a day or else fetched by fetchBoxInfo, whose mode 1 callback stores them and calls back
 * into this task's box fetch. The callbacks report back by writing forumStatus, needLogin,
 * loginOk, the ids and messages on this object.
 */
package pm;

import android.content.Context;

import app.inbox.CompletableWorker;

import com.syledor.tapatalkpro.forum.pm.MessageTask;
import com.melvodex.base.cache.dao.PmBoxIdDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class PmBoxFetchTask extends CompletableWorker {
    public String inboxId;
    public String sendBoxId;
    public MessageTask.BoxType boxType;
    /**
     * Counted from 1; the conversation range and the first-page cache wipe in BoxInfoCallback both
     * treat page 1 as the first.
     */
    public int page;
    public WeakReference activityRef;
    public ForumStatus forumStatus;
    public MelvodexEngine engine;
    public int perPage;
    public ArrayList messages;
    /** Name of the forum whose boxes are fetched. */
    public String forumName;
    /**
     * Both flags must be true before run for anything to be fetched: needLogin gates login and
     * fetch, loginOk gates the fetch, and the shown callbacks only clear them.
     */
    public boolean needLogin;
    public boolean loginOk;
    public ForumLoginOrSignAction loginAction;

    /**
     * Uses its own engine with a mode 1 callback, whose follow-up fetch goes through this.engine,
     * so run creates that engine before calling here; nothing is sent once the activity is gone.
     */
    public final void fetchBoxInfo() {
        StringBuilder tag = new StringBuilder("fetch message");
        tag.append(this.forumStatus.melvodexForum.getName());
        L.d(tag.toString(), "start fetch bo-x info");
        if (this.activityRef.get() != null) {
            MelvodexEngine boxInfoEngine = new MelvodexEngine(new BoxInfoCallback(this, 1), this.forumStatus, (Context)this.activityRef.get());
            boxInfoEngine.setTimeOut(10, 10);
            boxInfoEngine.syncCall("get_box_info", new LinkedHashMap(), MelvodexEngine.PluginType.JSON);
        }
    }

    public final void fetchInboxMessages() {
        StringBuilder tag = new StringBuilder("fetch message");
        tag.append(this.forumStatus.melvodexForum.getName());
        L.d(tag.toString(), "start fetch msg");
        LinkedHashMap params = new LinkedHashMap();
        params.put("boxId", this.inboxId);
        params.put("page", this.page);
        params.put("perPage", this.perPage);
        // The reply goes to the mode 0 BoxInfoCallback held by this.engine, which parses it as the
        // Inbox list.
        this.engine.syncCall("get_box", params, MelvodexEngine.PluginType.JSON);
    }

    public final void fetchSendBoxMessages() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("boxId", this.sendBoxId);
        params.put("page", this.page);
        params.put("perPage", this.perPage);
        this.engine.syncCall("get_box", params, MelvodexEngine.PluginType.JSON);
    }

    // The fetch itself is run(); doWork starts it the same way.
    @Override
    public final void doWork() {
        run();
    }

    @Override
    public final void run() {
        // Its callback may replace forumStatus or clear needLogin before the checks below read
        // them.
        if (this.activityRef != null) {
            ForumConfigHelper configHelper = new ForumConfigHelper((Context)this.activityRef.get(), this.forumStatus.melvodexForum, MelvodexEngine.CallMethod.SNC);
            configHelper.setTimeOut(10, 10);
            configHelper.getForumStatusAndTryLogin(false, new ForumConfigCallback(this));
        }

        if (this.needLogin) {
            // Login is tried only when the activity is alive and the forum is logged out or its
            // login expired; a valid session goes straight to the fetch.
            if (this.activityRef.get() != null && (!this.forumStatus.isLogin() || this.forumStatus.loginExpire)) {
                this.loginAction = new ForumLoginOrSignAction((Context)this.activityRef.get(), this.forumStatus, MelvodexEngine.CallMethod.SNC);
                this.loginAction.setTimeOut(10, 10);
                // Single sign-on is used for a non-silent user on an SSO forum with a stored
                // username and no stored password; a username with a password logs in directly,
                // and anything else marks login as failed.
                if (!MelvodexId.getInstance().isSilentUser() && (this.forumStatus.isSsoSign() || this.forumStatus.isSsoLogin()) && !StringUtil.isEmpty(this.forumStatus.melvodexForum.getUserName()) && !this.forumStatus.melvodexForum.hasPassword()) {
                    this.loginAction.signForum(this.forumStatus.melvodexForum.getUserName(), null, null, false, false, false, null, false, new ForumLoginCallback(this), null);
                } else if (!StringUtil.isEmpty(this.forumStatus.melvodexForum.getUserName()) && this.forumStatus.melvodexForum.hasPassword()) {
                    this.loginAction.setEmail(this.forumStatus.getRegisterEmail());
                    this.loginAction.loginForum(this.forumStatus.melvodexForum.getUserName(), this.forumStatus.melvodexForum.getPassword(), true, false, false, false, new ForumSignInCallback(this), null);
                } else {
                    this.loginOk = false;
                }
            }

            if (this.loginOk) {
                // The engine needs a live activity as Context; if it is gone, run ends without
                // fetching.
                if (this.activityRef.get() != null) {
                    this.engine = new MelvodexEngine(new BoxInfoCallback(this, 0), this.forumStatus, (Context)this.activityRef.get());
                } else {
                    return;
                }

                this.engine.setTimeOut(10, 10);
                if (this.forumStatus.isSupportConversation()) {
                    StringBuilder tag = new StringBuilder("fetch message");
                    tag.append(this.forumStatus.melvodexForum.getName());
                    L.d(tag.toString(), "start fetch msg");
                    ArrayList params = new ArrayList();
                    // The first and last index of the page. Example: page 1 with perPage 20 sends
                    // 0 and 19, page 2 with perPage 10 sends 10 and 19.
                    params.add((this.page - 1) * this.perPage);
                    params.add(this.page * this.perPage - 1);
                    this.engine.syncCall("get_conversations", params);
                    return;
                }

                PmBoxId savedBoxId = null;

                try {
                    // When no single row matches the forum, the thrown exception leaves savedBoxId
                    // null and box info is fetched.
                    savedBoxId = TkForumDaoCore.getPmBoxIdDao().queryBuilder().where(PmBoxIdDao.Properties.Fid.eq(this.forumStatus.getForumId())).uniqueOrThrow();
                } catch (Exception e) {
                    // No usable cached box ids; they are fetched below
                }

                if (savedBoxId != null) {
                    long now = System.currentTimeMillis();
                    long savedTime = 0L;
                    if (savedBoxId.getLastSavedTime() != null) {
                        savedTime = savedBoxId.getLastSavedTime().getTime();
                    }

                    // Cached box ids are reused for one day
                    if (savedTime != 0L && savedTime <= now && (now - savedTime) / 1000L < 86400L) {
                        this.inboxId = savedBoxId.getInboxId();
                        this.sendBoxId = savedBoxId.getSendBoxId();
                        // Any box type other than SendBox, null included, fetches the inbox.
                        if (this.boxType == MessageTask.BoxType.SendBox) {
                            this.fetchSendBoxMessages();
                        } else {
                            this.fetchInboxMessages();
                        }
                    } else {
                        this.fetchBoxInfo();
                    }
                } else {
                    this.fetchBoxInfo();
                }
            }
        }
    }

    public PmBoxFetchTask() {
        super(0);
    }
}

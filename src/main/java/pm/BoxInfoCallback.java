/*
 * Handles the two network responses of a private-message fetch run by PmBoxFetchTask. Mode 0 turns
 * a message-list reply into task.messages and writes them to the local message cache. Any other
 * mode reads the inbox and sent-box ids from a box-info reply, stores them on the task, caches
 * them as a PmBoxId and then calls the task's inbox or sent-box fetch, whose reply returns through
 * a mode 0 callback on the task's engine. All state is shared through the task's public fields, so
 * forumStatus, boxType, page and engine must be set before a reply arrives.
 */
package pm;

import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.forum.pm.MessageTask;
import com.melvodex.base.cache.dao.MessageDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;

import de.greenrobot.dao.AbstractDao;

import java.util.Date;
import java.util.HashMap;

import messaging.MessageListParser;

public final class BoxInfoCallback extends SimpleTryTwiceCallBack {
    /**
     * Selects the reply kind: 0 for a message list, anything else for box info; PmBoxFetchTask
     * passes 0 for its message engine and 1 for its box-info engine.
     */
    public final int mode;
    public final PmBoxFetchTask task;

    public BoxInfoCallback(PmBoxFetchTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void callBack(EngineResponse response) {
        PmBoxFetchTask task = this.task;
        switch(this.mode) {
            case 0: {
                StringBuilder tag = new StringBuilder("fetch message");
                tag.append(task.forumStatus.melvodexForum.getName());
                L.d(tag.toString(), "finish fetch msg");
                if (task.forumStatus.isSupportConversation()) {
                    // Forums with conversation support use MessageListParser; the others build
                    // PrivateMessage lists tagged with the box type and the box id the task
                    // fetched.
                    task.messages = MessageListParser.parseMessageList(response, task.forumStatus.melvodexForum);
                } else if (MessageTask.BoxType.Inbox == task.boxType) {
                    task.messages = PrivateMessage.createMessageList(response, task.forumStatus.melvodexForum, MessageTask.BoxType.Inbox, task.inboxId);
                } else {
                    task.messages = PrivateMessage.createMessageList(response, task.forumStatus.melvodexForum, MessageTask.BoxType.SendBox, task.sendBoxId);
                }

                // Stops only when the result flag is false and nothing was parsed, so a false flag
                // with parsed messages still reaches the cache.
                if (!(new HashUtil((HashMap)response.getResponse())).optBoolean("result") && !CollectionUtil.notEmpty(task.messages)) {
                    return;
                }

                AbstractDao messageDao = TkForumDaoCore.getMessageDao();
                // On the first page the cached messages for this app user, forum and forum user
                // are deleted first, so page 1 replaces the old list while later pages add to it.
                if (task.page == 1) {
                    messageDao.queryBuilder().where(MessageDao.Properties.Tid.eq(String.valueOf(MelvodexId.getInstance().getAuid())), MessageDao.Properties.Fid.eq(task.forumStatus.getForumId()), MessageDao.Properties.Fuid.eq(task.forumStatus.melvodexForum.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
                }

                messageDao.insertOrReplaceInTx(task.messages);
                return;
            }
            default: {
                StringBuilder tag = new StringBuilder("fetch message");
                tag.append(task.forumStatus.melvodexForum.getName());
                L.d(tag.toString(), "finish fetch bo-x info");
                String inboxId = "";
                String sendBoxId = "";

                try {
                    HashMap result = (HashMap)response.getResponse();
                    Object[] boxes;
                    // Box entries come from "posts" when present, else from "list"; a missing key
                    // leaves boxes null and no id is read.
                    if (result.containsKey("posts")) {
                        boxes = (Object[])result.get("posts");
                    } else {
                        boxes = (Object[])result.get("list");
                    }

                    if (boxes != null) {
                        for (Object box : boxes) {
                            HashUtil boxInfo = new HashUtil((HashMap)box);
                            // When several entries share a box type the last one wins; entries of
                            // other types are ignored.
                            if ("INBOX".equals(boxInfo.optString("box_type", ""))) {
                                inboxId = boxInfo.optString("box_id", "");
                            } else if ("SENT".equals(boxInfo.optString("box_type", ""))) {
                                sendBoxId = boxInfo.optString("box_id", "");
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed response keeps whatever box ids were read so far
                } finally {
                    // Runs even when parsing threw, so ids read before the failure are still
                    // cached, but only when both are non-empty; the time stamped here is what
                    // later freshness checks on PmBoxId rows compare against.
                    if (!StringUtil.isEmpty(inboxId) && !StringUtil.isEmpty(sendBoxId)) {
                        PmBoxId boxId = new PmBoxId(task.forumStatus.getForumId(), new Date(System.currentTimeMillis()), inboxId, sendBoxId);
                        TkForumDaoCore.getPmBoxIdDao().insertOrReplace(boxId);
                    }
                }

                // The ids are set even when empty, and the follow-up fetch then sends that empty
                // id as boxId.
                task.inboxId = inboxId;
                task.sendBoxId = sendBoxId;
                if (MessageTask.BoxType.Inbox == task.boxType) {
                    task.fetchInboxMessages();
                } else {
                    task.fetchSendBoxMessages();
                }
            }
        }
    }
}

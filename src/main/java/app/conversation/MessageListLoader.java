/*
 * An RxJava Action1 whose mode picks the job. Mode 0 acts as an emitter source: it gathers user
 * ids of the fragment's logged-in forums, queries the local message table, and fills in each
 * message's preview text, name, avatar and unread state. It then refills the fragment's
 * cachedMessages and emits the list once. Mode 1 emits the logged-in forum list, and any other
 * mode stores a received list into the fragment's messages field.
 */
package app.conversation;

import app.resources2.DrawableIds;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.melvodex.base.R;
import com.melvodex.base.cache.dao.MessageDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EmojiMappingUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Emitter;
import rx.functions.Action1;

public final class MessageListLoader implements Action1
{
    public final int mode;
    public final InboxFragment owner;

    public MessageListLoader(InboxFragment fragment, int x)
    {
        mode = x;
        owner = fragment;
    }

    @Override
    public final void call(Object obj)
    {
        InboxFragment owner = this.owner;
        switch (mode)
        {
            case 0:
                Emitter emitter = (Emitter) obj;
                ArrayList userIds = new ArrayList();
                // owner.messages holds forum accounts; when it is empty it is filled from the
                // account manager.
                if (CollectionUtil.isEmpty(owner.messages))
                {
                    owner.messages = owner.accountManager.getAllLoginedForums(owner.activity);
                }
                MelvodexForum forum;
                for (Iterator iter = owner.messages.iterator(); iter.hasNext();) {
                   forum = (MelvodexForum) iter.next();
                   // Forums with site type 3 contribute no user id.
                   if (forum.getSiteType() != 3) {
                     userIds.add(forum.getUserId());
                     // The size check comes after the add, so at most 956 ids are collected for
                     // the IN clause below.
                     if (userIds.size() > 955)
                     {
                        break;
                     }
                   }
                }

                // Unread counts are queried for the same id list, and owner.activity must be an
                // AccountEntryActivity for this cast.
                new UnreadMessageCounter((AccountEntryActivity) owner.activity).queryUnreadCount(userIds);
                QueryBuilder builder = TkForumDaoCore.getMessageDao().queryBuilder();
                // The query matches rows whose Tid equals the current auid, whose Fuid is one of
                // the collected ids and whose type is 0 or 1.
                builder.where(builder.and(MessageDao.Properties.Tid.eq(MelvodexId.getInstance().getAuid()), MessageDao.Properties.Fuid.in(userIds), MessageDao.Properties.Msg_type.in((Object) 0, (Object) 1)));
                // The row limit grows with paging: page 0 reads 100 rows and page 2 reads 300,
                // newest timestamp first.
                List messageList = builder.limit(owner.page != 0 ? (owner.page + 1) * 100 : 100).orderDesc(MessageDao.Properties.TimeStamp).list();
                ArrayList result = new ArrayList();
                ArrayList loadedMessages = owner.cachedMessages;
                // The list is cleared even when the query returns nothing, so after this call
                // cachedMessages matches the emitted list.
                loadedMessages.clear();
                if (CollectionUtil.notEmpty(messageList))
                {
                    String content = null;
                    for (Iterator iter = messageList.iterator(); iter.hasNext();) {
                        Message m = (Message) iter.next();
                        // shortContent is used when present, and full content is the fallback.
                        if (StringUtil.isEmpty(m.getShortContent())) {
                            content = m.getContent();
                        } else {
                            content = m.getShortContent();
                        }

                        if (StringUtil.notEmpty(content)) {
                            // The preview is normalised. &quot; becomes a double quote, and each
                            // run of newlines or each run of br tags becomes one newline, so
                            // a<br/><br>b becomes a, newline, b. The text is then trimmed and
                            // emoji codes are mapped.
                            m.setShortContent(EmojiMappingUtil.parseAllEmoji(EmojiMappingUtil.parseEmojiForNotificationMsg(content.replaceAll("&quot;", "\"").replaceAll("(\n)+|(<br\\s*/?\\s*>)+", "\n").trim())));
                        }

                        // A message is unread if the conversation has a new post, pm_state is 1 or
                        // the chat is marked unread.
                        m.setUnread(Boolean.valueOf(m.getConv_new_post() || 1 == m.getPm_state().intValue() || m.getIs_chat_unread()));
                        // Type 0 takes its name and avatar from conversation data, and type 1
                        // takes them from the PM sender fields. Other types keep their existing
                        // display fields.
                        switch (m.getMsg_type()) {
                        case 0:
                            if (CollectionUtil.notEmpty(m.getUserInfos())) {
                                m.setDisplayedUserNameStr(m.getUserInfos().get(0).getUsername());
                            } else {
                                m.setDisplayedUserNameStr(owner.activity.getString(com.melvodex.localization.R.string.conversation_no_participant_name));
                            }
                            // With more than one author, a themed group drawable is used.
                            // Otherwise the avatar is the icon_url of the last poster's
                            // participant entry, and a missing entry or a non-string value leaves
                            // the avatar unset.
                            if (m.getAuthorCount() > 1) {
                                m.setDisplayedAvatarUri((new StringBuilder("drawable://")).append(ResUtil.getDrawableIdByTheme(owner.activity, DrawableIds.group_detail_avatar, DrawableIds.group_detail_avatar)).toString());
                            } else {
                                HashMap hashmap = (HashMap)m.getParticipants().get(m.getConv_last_uid());
                                if (hashmap != null) {
                                    try {
                                        m.setDisplayedAvatarUri((String)hashmap.get("icon_url"));
                                    } catch (Exception exception) { }
                                }
                            }

                            m.setAvatarPlaceHolderUri(ResUtil.getDrawableIdByTheme(owner.activity, R.drawable.default_avatar, R.drawable.default_avatar_dark));
                            break;
                        case 1:
                            // The sender's user name is used when no display name is set.
                            m.setDisplayedUserNameStr(StringUtil.isEmpty(m.getPm_from_display_name()) ? m.getPm_from_user_name() : m.getPm_from_display_name());
                            m.setDisplayedAvatarUri(m.getPm_sender_avatar());
                            m.setAvatarPlaceHolderUri(ResUtil.getDrawableIdByTheme(owner.activity, R.drawable.default_avatar, R.drawable.default_avatar_dark));
                            break;
                        default:
                             break;
                        }
                    }

                    // The same Message objects end up in both the emitted list and cachedMessages.
                    result.addAll(messageList);
                    loadedMessages.addAll(messageList);
                }
                // When no rows match, an empty list is still emitted before completion.
                emitter.onNext(result);
                emitter.onCompleted();
                break;

            case 1:
                emitter = (Emitter) obj;
                emitter.onNext(owner.accountManager.getAllLoginedForums(owner.activity));
                break;

            default:
                // Any mode other than 0 and 1 treats obj as the forum list and stores it for later
                // queries.
                owner.messages = (List) obj;
               break;
        }
    }

}

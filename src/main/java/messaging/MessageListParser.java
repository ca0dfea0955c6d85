/*
 * Turns decoded private-conversation responses into model objects. parseMessageList walks a
 * response's "list" array and first stores one MessageStatus row with the unread count. It then
 * builds a Message cache entity per conversation, with the participants map serialized to bytes.
 * parseConversationList maps a plain response map into a ConversationListBean of Conversation
 * objects and their participants, without touching the cache.
 */
package messaging;

import com.syledor.tapatalkpro.action.forumpm.ConversationListBean;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.Participant;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.cache.dao.entity.MessageStatus;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.EmojiMappingUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public abstract class MessageListParser {

	/**
	 * Returns whatever messages were built before any failure: the outer catch swallows
	 * exceptions, so a bad entry midway yields a shorter list rather than an error.
	 */
	public static ArrayList parseMessageList(EngineResponse engineResponse,MelvodexForum forum){
        ArrayList messageList = new ArrayList();
        
        try {
            HashMap<?, ?> result = (HashMap<?, ?>) engineResponse.getResponse();
            HashUtil resultHashUtil = new HashUtil(result);
            // With a null response or no "list" key, no status row is written and the returned
            // list is empty.
            if (result != null && result.containsKey("list")) {
            	Object[] messages = (Object[]) result.get("list");
            	
            	MessageStatus status = new MessageStatus();
            	status.setFid(forum.getId()+"");
            	status.setFuid(forum.getUserId());
            	// Each message and the status row are keyed by the current Melvodex auid, not by
            	// the forum user id.
            	status.setTid(MelvodexId.getInstance().getAuid() + "");
            	status.setUnread_count(resultHashUtil.optInteger("unread_count", 0));
            	
            	// The status row is written before any message is parsed, so it is stored even if
            	// a later entry fails.
            	TkForumDaoCore.getMessageStatusDao().insertOrReplaceInTx(status);
                
                for (Object o : messages) {
                	Message message = new Message();
                	HashMap<?, ?> oh = (HashMap<?, ?>) o;
                	HashUtil hashUtil = new HashUtil(oh);
                	
                	message.setTid(MelvodexId.getInstance().getAuid() + "");
                	message.setFid(forum.getId()+"");
                	message.setForum_name(forum.getName());
                	message.setFuid(forum.getUserId());
                	// A non-empty conv_subject wins; otherwise conv_title is used, even if that is
                	// empty too.
                	if (!StringUtil.isEmpty(hashUtil.optString("conv_subject")))
                		message.setTitle(hashUtil.optString("conv_subject"));
                	else
                		message.setTitle(hashUtil.optString("conv_title"));
                	message.setContent(hashUtil.optString("short_content"));
                	message.setMsg_id(hashUtil.optString("conv_id"));
                	message.setMsg_type(0);
                	message.setConv_can_invite(hashUtil.optBoolean("can_invite"));
                	message.setConv_can_close(hashUtil.optBoolean("can_close"));
                	message.setConv_can_upload(hashUtil.optBoolean("can_upload"));
                	message.setConv_is_close(hashUtil.optBoolean("is_closed"));
                	message.setConv_new_post(hashUtil.optBoolean("new_post"));
                	message.setConv_is_deleted(hashUtil.optBoolean("is_deleted"));
                	message.setConv_last_uid(hashUtil.optString("last_user_id"));
                	message.setConv_unread_count(hashUtil.optInteger("unread_num"));
                	message.setConv_reply_count(hashUtil.optInteger("reply_count"));
                	message.setConv_participant_count(hashUtil.optInteger("participant_count"));
                	
                    // Without a timestamp, fall back to last_conv_time.
                    if (hashUtil.optInteger("timestamp") == 0) {
                    	message.setTimeStamp((Date)oh.get("last_conv_time"));
                    } else {
                    	// The seconds value is widened to long before scaling to milliseconds. For
                    	// example, 1500000000 becomes 1500000000000, which would overflow an int
                    	// product.
                    	message.setTimeStamp(new Date(hashUtil.optInteger("timestamp") * 1000L));
                    }
                    
                    ByteArrayOutputStream bos = null;
                    ObjectOutputStream oos = null;
                    
                    try {
                        // The participants map is stored as Java-serialized bytes. A missing map
                        // is written as a null reference rather than skipped.
                        HashMap objectMap = (HashMap)oh.get("participants");
                    	bos = new ByteArrayOutputStream();
                        oos = new ObjectOutputStream(bos);
                        oos.writeObject(objectMap);
                    }  catch (IOException e2) {
                        e2.printStackTrace();
                    } finally {
                        try {
                        	if (null != bos)
                        		bos.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        
                        try {
                        	if (null != oos)
                        		oos.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    message.setConv_participants(bos.toByteArray());
                    messageList.add(message);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return messageList;
    }
	
	/**
	 * The map must carry "list" as an Object[] of HashMaps. Unlike parseMessageList, nothing here
	 * catches a missing or mistyped list.
	 */
	public static ConversationListBean parseConversationList(HashMap<?, ?> map){
		ConversationListBean bean = new ConversationListBean();
		HashUtil hashUtil = new HashUtil(map);
		bean.setCan_upload(hashUtil.optBoolean("can_upload"));
		// Missing counts default to 0.
		bean.setConversation_count(hashUtil.optInteger("conversation_count", 0));
		bean.setResult(hashUtil.optBoolean("result"));
		bean.setUnread_count(hashUtil.optInteger("unread_count",0));
		
		Object[] list = (Object[]) map.get("list");
		ArrayList<Conversation> cs = new ArrayList<Conversation>();
		for (int i = 0; i < list.length; i++) {
			Conversation conversation = new Conversation();
			HashMap<?, ?> o = (HashMap<?, ?>) list[i];
			HashUtil cHashUtil = new HashUtil(o);
			conversation.setConv_subject(cHashUtil.optString("conv_subject"));
			conversation.setConv_id(cHashUtil.optString("conv_id"));
			conversation.setCanInvite(cHashUtil.optBoolean("can_invite"));
			conversation.setCanClose(cHashUtil.optBoolean("can_close"));
			conversation.setCanUpload(cHashUtil.optBoolean("can_upload"));
			conversation.setClose(cHashUtil.optBoolean("is_closed"));
			// Title and content pass through EmojiMappingUtil, while subject and the other string
			// fields are stored as received.
			conversation.setConvTitle(EmojiMappingUtil.parseAllEmoji(cHashUtil.optString("conv_title")));
			conversation.setNew_post(cHashUtil.optBoolean("new_post"));
			conversation.setIs_delete(cHashUtil.optBoolean("is_deleted"));
			conversation.setLast_user_id(cHashUtil.optString("last_user_id"));
			conversation.setUnread_num(cHashUtil.optInteger("unread_num"));
			// reply_count and participant_count are read as strings here, whereas parseMessageList
			// reads them as integers.
			conversation.setReply_count(cHashUtil.optString("reply_count"));
			conversation.setParticipant_count(cHashUtil.optString("participant_count"));
			conversation.setContent(EmojiMappingUtil.parseAllEmoji(cHashUtil.optString("short_content")));
			// A missing time casts to null and is stored as null. A value of another type throws
			// ClassCastException, which is printed, and the field is left unset.
			try {
				conversation.setLast_conv_time((Date)o.get("last_conv_time"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				conversation.setStart_conv_time((Date)o.get("start_conv_time"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			conversation.setTimestamp(cHashUtil.optInteger("timestamp"));
			// The raw map is kept on the conversation even when it is empty. The typed Participant
			// map is only built when there is at least one entry.
			if (o.get("participants") instanceof HashMap) {
				HashMap<?, ?> participants = (HashMap<?, ?>) o.get("participants");
				conversation.setHashMapPartciated(participants);
				if(participants != null && participants.size() > 0){
					ArrayList<Participant> partcipatedList = new ArrayList<Participant>();
					HashMap<String,Participant> partcipated = new HashMap<String,Participant>();
					for (String key : (Set<String>) participants.keySet()) {
						// Entries whose value is not a HashMap are dropped. The map key becomes
						// the participant's user id.
						if (participants.get(key) instanceof HashMap) {
							HashMap<?, ?> perticipant = (HashMap<?, ?>) participants.get(key);
							Participant p = new Participant();
							p.setUserId(key);
							// The username arrives as a byte array and is decoded with the
							// platform default charset.
							p.setUserName(new String((byte[])perticipant.get("username")));
							p.setIcon_url((String)perticipant.get("icon_url"));
							partcipatedList.add(p);
							partcipated.put(key, p);
						}
					}
					conversation.setPartcipated(partcipated);
				}
			}
			cs.add(conversation);
		}
		bean.setList(cs);
		// listsize mirrors the parsed list, which can differ from conversation_count as reported
		// by the server.
		bean.setListsize(cs.size());
		return bean;
	}
}

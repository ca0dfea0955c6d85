/*
 * Turns nested HashMap responses into a Topic with its posts and an optional poll, reading each
 * key through HashUtil. createThreadDataBean first fills the topic's own fields and then passes
 * each posts entry to createPostDataBean, sharing one BBcodeUtil and the partly built topic. A
 * post whose can_report key is missing takes the topic's value, so the topic's can_report has to
 * be set before the posts are parsed. createPostDataBean builds the author, the attachments and
 * the BBCode element list, and uses isThanked to set the thank state. Poll options come from
 * createPollOptionDataBean and are marked against my_votes.
 */
package com.melvodex.postlib.parser;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.EmojiMappingUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.postlib.model.Attachment;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.model.Poll;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.VoteOption;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 
 * Parses topic data maps into Topic and PostData beans.
 *
 */
public class ThreadDataParser {

    public final static String CLIENT_TYPE_APP = "app";
    public final static String CLIENT_TYPE_MOBILE = "mobile";
    public final static String CLIENT_TYPE_WEB = "web";
    
    /**
     * Removes HTML tags from the option text with StringUtil.delHTMLTag and leaves the selected
     * flag to the caller, which compares ids with the user's votes.
     */
    public static VoteOption createPollOptionDataBean(HashMap options)
    {
        VoteOption voteOption = new VoteOption();
        HashUtil jsonUtil = new HashUtil(options);
        voteOption.setId(jsonUtil.optString("id"));
        voteOption.setText(StringUtil.delHTMLTag(jsonUtil.optString("text")));
        voteOption.setVoteCount(jsonUtil.optInteger("vote_count"));
        return voteOption;
    }

    /**
     * Needs a non-null status, because its id and its BBCode support are read. The topic is used
     * only as the can_report fallback.
     */
    public static PostData createPostDataBean(HashMap params, Context context, ForumStatus status,  BBcodeUtil bbcodeUtil, Topic topic)
    {
        PostData topicPostData = new PostData();
        HashUtil jsonUtil = new HashUtil(params);
        UserBean postAuthor = new UserBean();
        postAuthor.setFuid(jsonUtil.optInteger("post_author_id"));
        postAuthor.setForumUsername(jsonUtil.optString("post_author_name"));
        postAuthor.setForumUserDisplayName(jsonUtil.optString("post_author_display_name"));
        postAuthor.setFid(status.getId());
        String iconUrl = jsonUtil.optString("icon_url");
        // With no icon_url, the avatar URL is built from the forum and the author's numeric id.
        if(StringUtil.isEmpty(iconUrl)){
            iconUrl = ForumImageTools.getForumAvatarUrlById(status,String.valueOf(postAuthor.getFuid()));
        }
        postAuthor.setForumAvatarUrl(iconUrl);
        topicPostData.setAuthor(postAuthor);
        topicPostData.setPostId(jsonUtil.optString("post_id"));

        // This raw value is only provisional; when post_content is present, the BBCode block below
        // replaces it with the decoded text.
        topicPostData.setPostContent(jsonUtil.optString("post_content"));
        // Both values sit in one try block, so a failure while parsing the date also leaves the
        // timestamp unset.
        try {
            Date replyDate = TimeUtil.optDate(jsonUtil.opt("post_time"));
            if (replyDate != null) {
                topicPostData.setReplyTime(TimeUtil.formatDateInThread(replyDate,context));
            }
            topicPostData.setTimeStamp(jsonUtil.optInteger("timestamp"));
        }catch (Exception e){

        }
        // Defaults to approved when is_approved is missing.
        topicPostData.setApprove(jsonUtil.optBoolean("is_approved",true));
        topicPostData.setDeleted(jsonUtil.optBoolean("is_deleted"));

        topicPostData.setAllowSmilies(jsonUtil.optBoolean("allow_smilie"));
    
        // The value must be an Object[]. Entries that are not a HashMap are skipped, so three
        // entries with one null give a list of two.
        if(params.get("attachments")!=null){
            Object[] attachments = (Object[])params.get("attachments");
            ArrayList<Attachment> attachmentList = new ArrayList<>();
            for( int i = 0 ; i < attachments.length; i++ )
            {
                if( attachments[i] instanceof HashMap) {
                    Attachment attachment = new Attachment((HashMap) attachments[i]);
                    attachmentList.add(attachment);
                }
            }
            topicPostData.setBottomAttachments(attachmentList);
        }

        // Uses the same rules as the bottom attachments, but the list is stored as inline
        // attachments.
        if(params.get("inlineattachments")!=null){
            Object[] attachments = (Object[])params.get("inlineattachments");
            ArrayList<Attachment> attachmentList = new ArrayList<>();
            for( int i = 0 ; i < attachments.length; i++ )
            {
                if( attachments[i] instanceof HashMap) {
                    Attachment attachment = new Attachment((HashMap) attachments[i]);
                    attachmentList.add(attachment);
                }
            }
            topicPostData.setInlineAttachments(attachmentList);
        }

        L.d("BBCode Process","Begin to process");
        // The content may arrive as a String or as a byte[]. A String is turned into bytes with
        // the platform charset, passed through StringUtil.parseByteArray and decoded as UTF-8.
        // Empty or null content leaves the text as "", which is still processed.
        if (params.containsKey("post_content"))
        {
            List<BBcodeUtil.BBElement> bbElementList = new ArrayList<BBcodeUtil.BBElement>();
            String originalMessage = "";
            try {
                Object contentObj = params.get("post_content");
                byte[] buf = (contentObj instanceof String)? ((String) contentObj).getBytes() : (byte[])contentObj;
                if(buf != null && buf.length >0 ){
                    buf = StringUtil.parseByteArray(buf);
                    originalMessage = new String(buf,"UTF-8");
                }
                // Whether smilies are rendered comes from this post's allow_smilie flag; whether
                // BBCode is parsed comes from the forum status.
                bbElementList =  bbcodeUtil.process(originalMessage, status, topicPostData.isAllowSmilies(),status.isSupportBBCode(), false, 0,topicPostData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs after the try block. If decoding succeeded but processing threw, the post
            // keeps the decoded text with an empty element list; if decoding failed, the text
            // becomes "".
            topicPostData.setPostContent(originalMessage);
            topicPostData.setPosts(bbElementList);
        }
        L.d("BBCode Process","End to process");
        
        topicPostData.setCanEdit(jsonUtil.optBoolean("can_edit"));
        topicPostData.setCanApprove(jsonUtil.optBoolean("can_approve"));
        topicPostData.setCanDelete(jsonUtil.optBoolean("can_delete"));

        topicPostData.setOnline(jsonUtil.optBoolean("is_online"));
        topicPostData.setCanBan(jsonUtil.optBoolean("can_ban"));
        topicPostData.setBan(jsonUtil.optBoolean("is_ban"));
        topicPostData.setPostCount(jsonUtil.optInteger("post_count"));
        topicPostData.setCanMove(jsonUtil.optBoolean("can_move"));
        topicPostData.setCanMerge(jsonUtil.optBoolean("can_merge"));
        topicPostData.setCanMergePost(jsonUtil.optBoolean("can_merge_post"));
        topicPostData.setCanLike(jsonUtil.optBoolean("can_like"));

        // thank
        topicPostData.setCanThank(jsonUtil.optBoolean("can_thank"));
        topicPostData.setLike(jsonUtil.optBoolean("is_liked"));
        // Stored only when the value is a HashMap; any other type leaves the emotion data unset.
        if (jsonUtil.has("emotion_data")) {
            if (jsonUtil.opt("emotion_data") instanceof HashMap) {
                topicPostData.setEmotionDataList( (HashMap)jsonUtil.opt("emotion_data"));
            }
        }
        // A post without its own can_report inherits the topic's value, which createThreadDataBean
        // has already set.
        if (jsonUtil.has("can_report")) {
            topicPostData.setCanReport( jsonUtil.optBoolean("can_report"));
        } else {
            topicPostData.setCanReport(topic.isCanReport());
        }
        // Each entry is cast to HashMap. An empty array leaves thanksUsers as it was instead of
        // creating an empty list.
        if (params.containsKey("thanks_info"))
        {
            HashMap map;
            Object[] thankinfo = (Object[]) params.get("thanks_info");
            if (thankinfo.length > 0) {

                topicPostData.thanksUsers = new ArrayList<HashMap>();
                for (int j = 0; j < thankinfo.length; j++) {
                    map = (HashMap) thankinfo[j];
                    topicPostData.thanksUsers.add(map);
                }
            }
        }

        // likes
        if (params.containsKey("likes_info"))
        {
            HashMap map;
            Object[] likeinfo = (Object[]) params.get("likes_info");
            if (likeinfo.length > 0) {

                topicPostData.likeUsers = new ArrayList<HashMap>();
                for (int j = 0; j < likeinfo.length; j++) {
                    map = (HashMap) likeinfo[j];
                    topicPostData.likeUsers.add(map);
                }
            }
        }
        
        topicPostData.setEdit_id(jsonUtil.optString("editor_id"));
        topicPostData.setEdit_name(jsonUtil.optString("editor_name"));
        topicPostData.setEdit_reason(jsonUtil.optString("edit_reason"));
        topicPostData.setEdit_time(jsonUtil.optInteger("edit_time"));
        
        topicPostData.setClientType(jsonUtil.optString("client_type"));
        // unlike
        topicPostData.setDisableUnlike( jsonUtil.optBoolean("disable_unlike"));
        // Depends on the thanksUsers list filled above, so it must run after that block.
        topicPostData.setIsThank( isThanked(status,topicPostData.thanksUsers));
        topicPostData.setAttachment_authority(jsonUtil.optInteger("attachment_authority", 0));

        topicPostData.setUserIndentity(jsonUtil.optString("post_author_user_type", "normal"));

        // Runs after can_thank was read: a post the user has already thanked always reports it can
        // be thanked, whatever the server flag says. The same applies below to likes.
        if(topicPostData.isThank()){
            topicPostData.setCanThank(true);
        }

        if(topicPostData.isLike()){
            topicPostData.setCanLike(true);
        }

        // Gold point data is read only when the value is a HashMap. The highlight flag defaults to
        // false.
        if(jsonUtil.opt("goldpoint_data") instanceof HashMap){
            HashUtil goldPointUilt = new HashUtil((HashMap) jsonUtil.opt("goldpoint_data"));
            topicPostData.setGoldPointAwardCount(goldPointUilt.optInteger("total"));
            topicPostData.setGoldPointAwardHighLight(goldPointUilt.optBoolean("highlight", false));
        }

        return topicPostData;
    }
    
    /**
     * Needs a non-null status for every post. Each posts entry and the poll value must be a
     * HashMap, and the poll must include an options array.
     */
    public static Topic createThreadDataBean(HashMap params, Context context, ForumStatus status)
    {
        Topic threadObject = new Topic();
        HashUtil jsonUtil = new HashUtil(params);
        threadObject.setForumId(jsonUtil.optString("forum_id"));
        threadObject.setId(jsonUtil.optString("topic_id"));
        threadObject.setTitle(EmojiMappingUtil.parseAllEmoji(jsonUtil.optString("topic_title")));
        threadObject.setReplyCount(jsonUtil.optInteger("total_post_num"));
        threadObject.setSubscribe(jsonUtil.optBoolean("is_subscribed"));
        threadObject.setCanSubscribe(jsonUtil.optBoolean("can_subscribe",true));
        threadObject.setIconUrl(jsonUtil.optString("icon_url",""));
        threadObject.setCanStick(jsonUtil.optBoolean("can_sticky"));
        threadObject.setCanDelete(jsonUtil.optBoolean("can_delete"));
        threadObject.setCanApprove(jsonUtil.optBoolean("can_approve"));
        threadObject.setCanRename(jsonUtil.optBoolean("can_rename"));
        threadObject.setCanClose(jsonUtil.optBoolean("can_close"));
        threadObject.setCanBan(jsonUtil.optBoolean("can_ban"));
        threadObject.setCanMove(jsonUtil.optBoolean("can_move"));
        threadObject.setCanMerge(jsonUtil.optBoolean("can_merge"));
        threadObject.setJumpToposition(jsonUtil.optInteger("position"));
        threadObject.setCanReply(jsonUtil.optBoolean("can_reply"));
        threadObject.setCanUpload(jsonUtil.optBoolean("can_upload",true));
        // This read comes after can_sticky above, so the can_stick value is the one that remains.
        threadObject.setCanStick(jsonUtil.optBoolean("can_stick"));
        threadObject.setDeleted(jsonUtil.optBoolean("is_deleted"));
        threadObject.setAuthorId(jsonUtil.optString("topic_author_id"));
        // When topic_author_name is empty, the author name falls back to post_author_name.
        if (StringUtil.notEmpty(jsonUtil.optString("topic_author_name"))){
            threadObject.setAuthorName(jsonUtil.optString("topic_author_name"));
        }else {
            threadObject.setAuthorName(jsonUtil.optString("post_author_name"));
        }
        threadObject.setAuthorDisplayName(jsonUtil.optString("topic_author_display_name"));
        threadObject.setLastPosterDisplayName(jsonUtil.optString("post_author_display_name"));
        threadObject.setLastPosterName(jsonUtil.optString("last_reply_author_name"));
        // Both spellings are accepted. is_approved is applied second and wins when both are
        // present, and with neither key the Topic keeps its own default.
        if(params.containsKey("is_approve")) {
            threadObject.setApproved(jsonUtil.optBoolean("is_approve"));
        }
        if(params.containsKey("is_approved")) {
            threadObject.setApproved(jsonUtil.optBoolean("is_approved"));
        }
        threadObject.setBan(jsonUtil.optBoolean("is_ban"));
        threadObject.setMoved(jsonUtil.optBoolean("is_moved"));
        threadObject.setMerged(jsonUtil.optBoolean("is_merged"));
        threadObject.setClosed(jsonUtil.optBoolean("is_closed"));
        threadObject.setSticked(jsonUtil.optBoolean("is_sticky"));
        // Set before the posts are parsed, because createPostDataBean falls back to this value.
        threadObject.setCanReport(jsonUtil.optBoolean("can_report",false));
        threadObject.setPrefix(jsonUtil.optString("prefix"));
        threadObject.setCreateTimestamp(jsonUtil.optString("timestamp"));
        
        // One BBcodeUtil is created for the whole topic and reused for every post. The posts keep
        // the order of the array.
        if(params.containsKey("posts"))
        {
            Object[] tempPostArray = (Object[])params.get("posts");
            ArrayList<PostData> tempPostsList = new ArrayList<PostData>();
            BBcodeUtil bbcodeUtil = new BBcodeUtil(context);
            for(int i=0 ; i<tempPostArray.length ; i++ )
            {
                HashMap postParams = (HashMap) tempPostArray[i];
                
                L.d("BBCodeProcess","Begin to process "+i+" post");
                PostData topicPostData = createPostDataBean(postParams,context, status,bbcodeUtil,threadObject);
                tempPostsList.add(topicPostData);
                L.d("BBCodeProcess","End to process "+i+" post");
            }
            threadObject.setPostDatas(tempPostsList);
        }
        
        //poll
        threadObject.setHasPoll( jsonUtil.optBoolean("has_poll"));
        if(params.containsKey("poll"))
        {
                HashMap pollParams = (HashMap)params.get("poll");
                HashUtil pollJsonUtil = new HashUtil(pollParams);
                Poll poll = new Poll();
                poll.setTitle(StringUtil.delHTMLTag(EmojiMappingUtil.parseAllEmoji(pollJsonUtil.optString("title"))));
                poll.setLength(pollJsonUtil.optInteger("length"));
                poll.setMaxOptions(pollJsonUtil.optInteger("max_options"));
                poll.setCanPublic(pollJsonUtil.optBoolean("can_public"));
                poll.setCanVoting(pollJsonUtil.optBoolean("can_voting",true));
                poll.setCanRevoting(pollJsonUtil.optBoolean("can_revoting",false));
                poll.setCanViewBeforeVote(pollJsonUtil.optBoolean("can_view_before_vote"));
                
                // An empty my_votes array leaves the votes list unset, so the option loop below
                // does not change any selected flags.
                if (pollParams.containsKey("my_votes"))
                {
                    ArrayList<String> myVotes = null;
                    Object[] myVotesArray = (Object[])pollParams.get("my_votes");
                    if (myVotesArray.length > 0)
                    {
                        myVotes = new ArrayList<String>();
                        for( int i = 0 ; i < myVotesArray.length ; i++ )
                        {
                            myVotes.add((String)myVotesArray[i]);
                        }
                        poll.setMyVotesList(myVotes);
                    }
                }
                
                Object[] pollOptions = (Object[])pollParams.get("options");
                ArrayList<VoteOption> options = new ArrayList<VoteOption>();
                
                // Example: my_votes ["2"] with options whose ids are 1 and 2 marks option 2
                // selected and option 1 not selected. With no votes list, setSelected is never
                // called.
                for( int i = 0 ; i < pollOptions.length ; i++ )
                {
                    VoteOption option = createPollOptionDataBean((HashMap)pollOptions[i]);
                    List<String> myVotes = poll.getMyVotesList();
                    if (null != myVotes)
                    {
                        if (myVotes.contains(option.getId()) )
                            option.setSelected(true);
                        else
                            option.setSelected(false);   
                    }
                    options.add(option);
                }
                poll.setOptionList(options);
                threadObject.setPoll(poll);
            }
        
        return threadObject;
    }

    /**
     * Returns true when the forum's current user id equals the "userid" of any entry. It returns
     * false when the forum or its melvodexForum is null, or when the list is null or empty.
     */
    public static boolean isThanked(ForumStatus mForum, ArrayList<HashMap> thanksUsers){

        if(mForum==null || mForum.melvodexForum == null)
            return false ;

        if(thanksUsers == null || thanksUsers.size() == 0)
            return false;

        String userId = "";
        HashUtil jsonUtil;
        // Compares the forum's user id with each entry's "userid" string by exact equality and
        // returns on the first match. An entry without userid is compared against whatever
        // optString returns.
        for(int i = 0 ; i < thanksUsers.size(); i++ ){
            jsonUtil = new HashUtil(thanksUsers.get(i));
            userId = jsonUtil.optString("userid");
            if (mForum.getUserId().equals(userId))
                return true;
        }

        return false;
    }

}

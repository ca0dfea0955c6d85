/*
 * Turns loosely typed server responses into Topic objects for display. parseTopic and
 * parseTopicWithStatus read a HashMap through HashUtil, and parseTopicJson reads a feed JSONObject
 * through JSONUtil. parseTopic calls parseVoteOption for each poll option. Each parser reads
 * fields by key with per-field defaults, chooses between alternate key spellings, and returns null
 * only when its input is null. parseTopic and parseTopicJson then pick a card type from the photo
 * setting in the Context and whether a topic image URL is present, while parseTopicWithStatus
 * clears the topic's mark in the supplied ForumStatus when the response flags a new post.
 */
package messaging;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.EmojiMappingUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.Poll;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.TopicPreviewInfoBean;
import com.melvodex.postlib.model.TopicReplyInfoBean;
import com.melvodex.postlib.model.VoteOption;

import app.feed2.FeedUserNames;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses raw HashMap/JSONObject responses into {@link Topic} objects, including
 * their nested {@link Poll}, {@link VoteOption}, {@link TopicReplyInfoBean} and
 * {@link TopicPreviewInfoBean}.
 */
public abstract class TopicMapper {
    /**
     * Builds one poll option from its map. Its id is later compared against the poll's my_votes
     * ids in parseTopic to decide whether the option shows as selected.
     */
    public static VoteOption parseVoteOption (HashMap voteItemhash) {
        VoteOption voteOption = new VoteOption();
        HashUtil jsonUtil = new HashUtil(voteItemhash);
        voteOption.setId(jsonUtil.optString("id"));
        // Option text has HTML tags stripped before it is stored, and the poll title is treated
        // the same way.
        voteOption.setText(StringUtil.delHTMLTag(jsonUtil.optString("text")));
        voteOption.setVoteCount(jsonUtil.optInteger("vote_count"));
        return voteOption;
    }

    /**
     * Returns null only for a null map. Otherwise it always returns a Topic with a card type, even
     * when the try block stops partway through the fields.
     */
    public static Topic parseTopic(HashMap hashMap, Context context) {
        if (hashMap == null) {
            return null;
        }
        HashUtil jsonUtil = new HashUtil(hashMap);

        Topic topic = new Topic();
        // Every field below is set inside one try block. If any step throws, such as a wrong
        // cast or the missing "options" array of a poll, the later fields stay unset, but the
        // card type is still set after the block so the topic can be shown.
        try {
            topic.setForumId(jsonUtil.optString("forum_id"));
            topic.setPostId(jsonUtil.optString("post_id"));
            topic.setId(jsonUtil.optString("topic_id"));
            topic.setReal_topic_id(jsonUtil.optString("real_topic_id"));
            // post_time wins over last_reply_time whenever it is non-null. Both are cast to Date,
            // so a value of another type throws here and is caught by this inner try, which lets
            // the remaining fields still be parsed.
            try {
                if (hashMap.get("post_time") != null) {
                    topic.setLastReplyTime((Date) hashMap.get("post_time"), context);
                } else {
                    topic.setLastReplyTime((Date) hashMap.get("last_reply_time"), context);
                }
            } catch (Exception e) {
            }
            topic.setNewPost(jsonUtil.optBoolean("new_post", false));
            topic.setIconUrl(jsonUtil.optString("icon_url"));
            topic.setReplyCount(jsonUtil.optInteger("reply_number"));
            topic.setShortContent(jsonUtil.optString("short_content"));
            topic.setPostContent(jsonUtil.optString("post_content"));
            // The title goes through EmojiMappingUtil.parseAllEmoji before it is stored.
            topic.setTitle(EmojiMappingUtil.parseAllEmoji(jsonUtil.optString("topic_title")));

            topic.setAuthorName(jsonUtil.optString("post_author_name"));

            // The author name comes from post_author_name, with topic_author_name used only when
            // the first gives an empty string.
            if(StringUtil.isEmpty(topic.getAuthorName())) {
                topic.setAuthorName(jsonUtil.optString("topic_author_name"));
            }

            topic.setForumName(jsonUtil.optString("forum_name"));
            topic.setAuthorDisplayName(jsonUtil.optString("topic_author_display_name"));

            topic.setLastPosterId(jsonUtil.optString("last_reply_author_id"));
            topic.setLastPosterName(jsonUtil.optString("last_reply_author_name"));

            // This checks whether the key is present, not its value, so an "issubscribed" of false
            // still wins over any "is_subscribed" value.
            if (hashMap.containsKey("issubscribed")) {
                topic.setSubscribe(jsonUtil.optBoolean("issubscribed"));
            } else {
                topic.setSubscribe(jsonUtil.optBoolean("is_subscribed"));
            }
            topic.setDeleted(jsonUtil.optBoolean("is_deleted", false));
            topic.setCanDelete(jsonUtil.optBoolean("can_delete", false));
            topic.setCanApprove(jsonUtil.optBoolean("can_approve", false));
            // Unlike most flags here, is_approved defaults to true (as does can_subscribe), so a
            // response without the key yields an approved topic.
            topic.setApproved(jsonUtil.optBoolean("is_approved", true));
            topic.setAttachFlag(jsonUtil.optInteger("attachment"));
            topic.setCanSubscribe(jsonUtil.optBoolean("can_subscribe", true));
            topic.setClosed(jsonUtil.optBoolean("is_closed", false));
            topic.setCanClose(jsonUtil.optBoolean("can_close", false));

            topic.setCanBan(jsonUtil.optBoolean("can_ban", false));
            topic.setBan(jsonUtil.optBoolean("is_ban", false));

            topic.setCanMove(jsonUtil.optBoolean("can_move", false));
            topic.setCanReport(jsonUtil.optBoolean("can_report", false));
            // Accepts either spelling of the stick permission, preferring "can_stick" when that
            // key exists.
            if (hashMap.containsKey("can_stick")) {
                topic.setCanStick(jsonUtil.optBoolean("can_stick", false));
            } else {
                topic.setCanStick(jsonUtil.optBoolean("can_sticky", false));
            }
            topic.setCanMerge(jsonUtil.optBoolean("can_merge", false));
            topic.setCanRename(jsonUtil.optBoolean("can_rename",false));
            topic.setSticked(jsonUtil.optBoolean("is_sticky", false));

            topic.setViewCount(jsonUtil.optInteger("view_number"));
            topic.setPrefix(jsonUtil.optString("prefix"));

            topic.setMelvodexForumId(jsonUtil.optString("fid"));
            topic.setMelvodexForumName(jsonUtil.optString("fname"));
            topic.setTopicImgUrl(jsonUtil.optString("topic_image"));
            topic.setMoved(jsonUtil.optBoolean("is_moved", false));

            // Redirect is only ever set to true, by a moved topic here or a merged one below.
            // Neither branch sets it back to false.
            if (topic.isMoved()) {
                topic.setRedirect(true);
            }

            topic.setMerged(jsonUtil.optBoolean("is_merged", false));

            if (topic.isMerged()) {
                topic.setRedirect(true);
            }
            topic.setReal_topic_id(jsonUtil.optString("real_topic_id"));
            topic.setForumLogoUrl(jsonUtil.optString("flogo"));
            // The same "timestamp" key is read twice: as an integer here and as a string for
            // setCreateTimestamp further down.
            topic.setTimeStamp(jsonUtil.optInteger("timestamp"));

            // Both checks can fire, and topic_author_id is applied second, so it wins when both
            // keys exist. This is the opposite precedence to the author name above, where the
            // post_author value is preferred. With neither key present, the author id is not set.
            if (jsonUtil.has("post_author_id")) {
                topic.setAuthorId(jsonUtil.optString("post_author_id"));
            }
            if(jsonUtil.has("topic_author_id")) {
                topic.setAuthorId(jsonUtil.optString("topic_author_id"));
            }

            topic.setCreateTimestamp(jsonUtil.optString("timestamp"));

            // has_poll is taken from its own flag and is not tied to whether a "poll" map follows.
            topic.setHasPoll(jsonUtil.optBoolean("has_poll"));
            if (hashMap.containsKey("poll")) {

                // The poll value is cast to HashMap, so any other type throws and the outer catch
                // leaves the topic without a poll.
                HashMap pollHash = (HashMap)hashMap.get("poll");
                HashUtil poll = new HashUtil(pollHash);

                Poll mPoll = new Poll();
                mPoll.setTitle(StringUtil.delHTMLTag(poll.optString("title")));
                mPoll.setLength(poll.optInteger("length"));
                mPoll.setMaxOptions(poll.optInteger("max_options"));
                mPoll.setCanPublic(poll.optBoolean("can_public"));
                mPoll.setCanVoting(poll.optBoolean("can_voting", true));
                mPoll.setCanRevoting(poll.optBoolean("can_revoting", false));
                mPoll.setCanViewBeforeVote(poll.optBoolean("can_view_before_vote"));

                // my_votes is expected as an Object[] of String ids. An empty array skips
                // setMyVotesList, leaving the Poll's list as it was.
                if (pollHash.containsKey("my_votes")) {
                   Object[] votes = (Object[])pollHash.get("my_votes");
                   if (votes.length > 0) {
                       ArrayList<String> voteIdList = new ArrayList<>();
                       for (int i = 0; i < votes.length; i++) {
                           voteIdList.add((String) votes[i]);
                       }

                       mPoll.setMyVotesList(voteIdList);
                   }
                }

                // options is required whenever poll is present. If it is missing, the null array
                // throws and the outer catch drops the poll.
                Object[] options = (Object[]) pollHash.get("options");
                ArrayList<VoteOption> voteOptions = new ArrayList<>();
                // Selection is set only when a my-votes list exists. Example: my_votes ["2"] with
                // option ids "1" and "2" marks option 2 selected and option 1 not selected. With
                // no list, setSelected is never called.
                for (int i = 0; i < options.length; i++) {
                    VoteOption tempOption = parseVoteOption((HashMap)options[i]);
                    List<String> myVoteList = mPoll.getMyVotesList();
                    if (myVoteList != null) {
                        if (myVoteList.contains(tempOption.getId())) {
                            tempOption.setSelected(true);
                        } else {
                            tempOption.setSelected(false);
                        }
                    }
                    voteOptions.add(tempOption);
                }
                mPoll.setOptionList(voteOptions);
                // The poll is attached only after every option has parsed. One bad option entry
                // therefore drops the whole poll.
                topic.setPoll(mPoll);
            }
        } catch (Exception e) {
        }

        // to determine the topic's card type
        if (AppUtils.isShowPhoto(context)) {
            // Card type 106 is used only when photos are enabled and a topic image URL is
            // non-empty. Every other case gets 108.
            if (!StringUtil.isEmpty(topic.getTopicImgUrl())) {
                topic.setCardType(106);
            } else {
                topic.setCardType(108);
            }
        } else {
            topic.setCardType(108);
        }

        return topic;
    }

    /**
     * Only the date step below is wrapped in a try, so other failures propagate to the caller.
     * forumStatus is dereferenced when new_post is true or can_subscribe is absent, so it must be
     * supplied for those inputs.
     */
    public static Topic parseTopicWithStatus(HashMap topic_result, String forumName, Context context, ForumStatus forumStatus) {
        Topic topic;
        if (topic_result == null) {
            return null;
        }
        topic = new Topic();
        HashUtil jsonUtil = new HashUtil(topic_result);
        topic.setForumId(jsonUtil.optString("forum_id"));
        topic.setId(jsonUtil.optString("topic_id"));
        topic.setPostId(jsonUtil.optString("post_id"));
        topic.setAuthorId(jsonUtil.optString("topic_author_id"));
        topic.setNewPost(jsonUtil.optBoolean("new_post", false));
        // The topic id is set above before this, so the mark removed is the one for this topic.
        if(topic.getNewPost()){
            forumStatus.removeTopicMark(topic.getId());
        }
        // In this method post_author_id and post_author_name describe the last poster, while the
        // topic_author keys describe the author. parseTopic uses them the other way round.
        topic.setLastPosterId(jsonUtil.optString("post_author_id"));
        topic.setSubscribe(jsonUtil.optBoolean("issubscribed", false));
        topic.setTimeStamp(jsonUtil.optInteger("timestamp"));
        topic.setReplyCount(jsonUtil.optInteger("reply_number"));
        topic.setViewCount(jsonUtil.optInteger("view_number"));
        topic.setShortContent(jsonUtil.optString("short_content"));
        topic.setTitle(jsonUtil.optString("topic_title"));
        topic.setAuthorName(jsonUtil.optString("topic_author_name"));
        topic.setLastPosterName(jsonUtil.optString("post_author_name"));
        topic.setPrefix(jsonUtil.optString("prefix"));
        // forum_name falls back to the forumName argument when the response lacks it.
        topic.setForumName(jsonUtil.optString("forum_name", forumName));
        topic.setAuthorDisplayName(jsonUtil.optString("topic_author_display_name"));
        topic.setLastPosterDisplayName(jsonUtil.optString("post_author_display_name"));
        // A non-null last_reply_author_name replaces the post_author_name value set above.
        if (topic_result.get("last_reply_author_name") != null) {
            topic.setLastPosterName(jsonUtil.optString("last_reply_author_name"));
        } // set the last_poster_name
        // When can_subscribe is present, its value is used. When it is absent, the flag is forced
        // to false at API level 4 or above; at level 3, for example, it keeps the Topic's own
        // default.
        if (topic_result.get("can_subscribe") != null) {
            topic.setCanSubscribe(jsonUtil.optBoolean("can_subscribe"));
        } else {
            if (forumStatus.getApiLevel() >= 4) {
                topic.setCanSubscribe(false);
            }
        }
        topic.setIconUrl(jsonUtil.optString("icon_url"));
        topic.setAttachFlag(jsonUtil.optInteger("attachment")); // 有附件
        topic.setSticked(jsonUtil.optBoolean("is_sticky", false));
        topic.setDeleted(jsonUtil.optBoolean("is_deleted", false));
        topic.setCanDelete(jsonUtil.optBoolean("can_delete", false));
        topic.setCanApprove(jsonUtil.optBoolean("can_approve", false));
        topic.setCanRename(jsonUtil.optBoolean("can_rename",false));
        // Accepts either "is_approve" or "is_approved". Both default to true when the chosen key
        // gives no value.
        if (topic_result.containsKey("is_approve")) {
            topic.setApproved(jsonUtil.optBoolean("is_approve", true));
        } else {
            topic.setApproved(jsonUtil.optBoolean("is_approved", true));
        }
        topic.setClosed(jsonUtil.optBoolean("is_closed", false));
        topic.setCanClose(jsonUtil.optBoolean("can_close", false));

        topic.setCanBan(jsonUtil.optBoolean("can_ban", false));
        topic.setBan(jsonUtil.optBoolean("is_ban", false));
        topic.setCanMove(jsonUtil.optBoolean("can_move", false));
        topic.setCanReport(jsonUtil.optBoolean("can_report", false));
        if (topic_result.containsKey("can_stick")) {
            topic.setCanStick(jsonUtil.optBoolean("can_stick", false));
        } else {
            topic.setCanStick(jsonUtil.optBoolean("can_sticky", false));
        }
        topic.setCanMerge(jsonUtil.optBoolean("can_merge", false));
        // is_moved and is_merged use HashUtil's own default here rather than an explicit false.
        topic.setMoved(jsonUtil.optBoolean("is_moved"));
        topic.setMerged(jsonUtil.optBoolean("is_merged"));

        if (topic.isMoved() || topic.isMerged()) {
            topic.setRedirect(true);
        }
        // This replaces the subscribe value set earlier from "issubscribed" alone. The final value
        // comes from "issubscribed" when that key exists, and otherwise from "is_subscribed"
        // defaulting to false.
        if (topic_result.containsKey("issubscribed")) {
            topic.setSubscribe(jsonUtil.optBoolean("issubscribed"));
        } else {
            topic.setSubscribe(jsonUtil.optBoolean("is_subscribed", false));
        }
        topic.setReal_topic_id(jsonUtil.optString("real_topic_id"));
        topic.setTopicImgUrl(jsonUtil.optString("topic_image"));
        topic.setMelvodexForumId(jsonUtil.optString("fid"));
        topic.setMelvodexForumName(jsonUtil.optString("fname"));
        topic.setCanPost(jsonUtil.optBoolean("can_post", false));
        try {
            // This order is the reverse of parseTopic: last_reply_time wins here, and post_time is
            // used only when its key exists and its value is not an empty string. A failed cast or
            // lookup is swallowed, leaving the reply time unset.
            if (topic_result.get("last_reply_time") != null) {
                topic.setLastReplyTime((Date) topic_result.get("last_reply_time"), context);
            } else if (topic_result.containsKey("post_time")
                    && !topic_result.get("post_time").equals("")) {
                topic.setLastReplyTime((Date) topic_result.get("post_time"), context);
            }
        } catch (Exception e) {

        }
        return topic;
    }

    /**
     * Parses one feed entry. If any step throws, the caught exception leaves the later fields,
     * including the card type, unset, and the partly filled Topic is still returned.
     */
    public static Topic parseTopicJson(Context context, JSONObject jsonObject) {
        Topic info = new Topic();
        if (jsonObject == null) {
            return null;
        }
        JSONUtil jsonUtil = new JSONUtil(jsonObject);
        try {
            info.setReplyCount(jsonUtil.optInteger("reply_number", 0));
            // is_closed and is_approved arrive as integers and count as true only when greater
            // than zero. For example, 1 gives true, while 0 or a missing key gives false. Approved
            // therefore defaults to false here, unlike in the HashMap parsers.
            int isClose = jsonUtil.optInteger("is_closed", 0);
            info.setClosed(isClose > 0);
            info.setAuthorName(jsonUtil.optString("topic_author_name", ""));
            info.setAuthorId(jsonUtil.optString("topic_author_id", ""));
            info.setForumName(jsonUtil.optString("forum_name", ""));
            info.setIconUrl(jsonUtil.optString("icon_url", ""));
            info.setForumUrl(jsonUtil.optString("furl", ""));
            info.setTitle(jsonUtil.optString("topic_title", ""));
            info.setShortContent(jsonUtil.optString("short_content", ""));
            info.setForumId(jsonUtil.optString("forum_id", ""));
            info.setPrefix(jsonUtil.optString("prefix", ""));
            info.setApproved(jsonUtil.optInteger("is_approved", 0) > 0);
            info.setTimeStamp(jsonUtil.optInteger("timestamp"));

            info.setMelvodexForumName(jsonUtil.optString("fname", ""));
            info.setMelvodexForumId(jsonUtil.optString("fid", ""));


            // The view count and the new-post flag are fixed values here, not read from the JSON.
            info.setViewCount(0);
            info.setNewPost(true);



            info.setThumbCount(jsonUtil.optInteger("thumb_count", 0));
            info.setThumbType(jsonUtil.optInteger("thumb_type", 0));


            // feed_type must be set before the id, because a missing topic_id falls back to the
            // feed type string. An entry without an id and without feed_type gets the id
            // "trending".
            info.setFeedType(jsonUtil.optString("feed_type", "trending"));


            info.setId(jsonUtil.optString("topic_id", info.getFeedType()));
            info.setPostId(jsonUtil.optString("post_id"));

            // Subscribe is forced to true only for the subscribe_topic feed type. Other types
            // leave it at the Topic default.
            if ("subscribe_topic".equals(info.getFeedType())) {
                info.setSubscribe(true);
            }

            // The feed id is set only when the key exists, so an absent key leaves any earlier
            // value untouched.
            if (jsonObject.has("feed_id")) {
                info.setFeedId(jsonUtil.optString("feed_id"));
            }


            info.setForumLogoUrl(jsonUtil.optString("flogo"));

            info.setTagDisplay(jsonUtil.optString("tag_display"));
            info.setTag(jsonUtil.optString("tag"));

            info.setForumVersion(jsonUtil.optString("fversion"));
            info.setForumFollowed(jsonUtil.optBoolean("forum_followed"));
            info.setForumCanFollow(jsonUtil.optBoolean("forum_can_follow"));


            info.setUserFollowed(jsonUtil.optBoolean("user_followed"));
            info.setUserCanFollow(jsonUtil.optBoolean("user_can_follow"));

            info.setTtAuid(jsonUtil.optInteger("au_id"));
            info.setTtUserName(jsonUtil.optString("tt_username"));
            info.setTtUserAvatar(jsonUtil.optString("tt_avatar"));

            // for feed reply content user parse
            info.setLastReplyAuthorName(jsonUtil.optString("last_reply_author_name"));
            info.setLastReplyAuthorId(jsonUtil.optString("last_reply_author_id"));
            info.setLastReplyAuthorIcon(jsonUtil.optString("last_reply_icon_url"));
            info.setLastReplyShortContent(jsonUtil.optString("last_reply_short_content"));
            info.setLastReplyAuthorAuid(jsonUtil.optInteger("last_reply_au_id", 0));
            info.setLastReplyAuthorTTName(jsonUtil.optString("last_reply_tt_username"));
            info.setLastReplyAuthorTTIcon(jsonUtil.optString("last_reply_tt_avatar"));
            info.setLastReplyUserFollowed(jsonUtil.optBoolean("last_reply_user_followed", false));

            info.setIsRecommendTag(jsonUtil.optBoolean("recommend_tag", false));


            // it's for the follow author info
            info.setFollowUserId(jsonUtil.optString("follow_author_id"));
            info.setFollowUserName(jsonUtil.optString("follow_author_name"));
            info.setFollowUserAvatar(jsonUtil.optString("follow_author_avatar"));

            info.setTopicImgUrl(jsonUtil.optString("topic_image"));

            // icon_url was already read above with an explicit empty default. This second read is
            // the one whose result remains.
            info.setIconUrl(jsonUtil.optString("icon_url"));

            info.setAuto(jsonUtil.optBoolean("is_auto", false));

            JSONObject jsonPreview = jsonUtil.optJSONObject("preview");

            // The preview is parsed only when it is a non-empty object. It receives the topic id,
            // which may be the feed-type fallback.
            if (jsonPreview != null && jsonPreview.length() > 0) {
                info.setPreview(TopicPreviewInfoBean.parse(jsonPreview, info.getId()));
            }
            try {
                if (jsonObject.has("last_reply_time")) {
                    // Two formats are accepted: a value containing "T" is parsed as
                    // yyyy-MM-dd'T'HH:mm:ss, and any other value as yyyy-MM-dd HH:mm:ss. Both use
                    // the default time zone and locale. A parse failure is caught and the reply
                    // time stays unset.
                    if (jsonObject.optString("last_reply_time", "").contains("T")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                        Date uploadTime = (Date) sdf.parseObject(jsonObject.optString("last_reply_time", ""));
                        info.setLastReplyTime(uploadTime, context);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        info.setLastReplyTime(sdf.parse(jsonObject.optString("last_reply_time", "")), context);
                    }
                }
            } catch (Exception e) {

            }

            // Each reply is appended to the list returned by getReplyList(). An element that is
            // not an object is skipped.
            JSONArray replies = jsonUtil.optJSONArray("replies");
            if (replies != null && replies.length() > 0) {
                for (int i = 0; i < replies.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, which the
                    // check below skips.
                    JSONObject replyObject = replies.optJSONObject(i);
                    if (replyObject == null) {
                        continue;
                    }
                    JSONUtil repJson = new JSONUtil(replyObject);
                    TopicReplyInfoBean replyInfoBean = new TopicReplyInfoBean();
                    replyInfoBean.setAuId(repJson.optInteger("au_id"));
                    replyInfoBean.setUserId(repJson.optString("author_id"));
                    replyInfoBean.setUserName(repJson.optString("author_name"));
                    replyInfoBean.setUserIconUrl(repJson.optString("icon_url"));
                    replyInfoBean.setPostId(repJson.optString("post_id"));
                    replyInfoBean.setShortContent(repJson.optString("short_content"));
                    replyInfoBean.setUserCanFollow(repJson.optBoolean("user_can_follow"));
                    replyInfoBean.setUserFollowed(repJson.optBoolean("user_followed"));
                    replyInfoBean.setTtUsername(repJson.optString("tt_username"));
                    replyInfoBean.setTtUserIconUrl(repJson.optString("tt_avatar"));

                    info.getReplyList().add(replyInfoBean);
                }
            }

            // These display values depend on fields set above. The reply count must already be
            // stored, and pickDisplayName reads the finished topic, so both lines must stay after
            // the user fields.
            info.setDisplayReplyNumber(FormatUtil.getFormatNumber(info.getReplyCount()));
            info.setDisplayUsername(FeedUserNames.pickDisplayName(info));

            info.setKeyword(jsonUtil.optString("keyword"));

            // to determine the topic's card type
            if (AppUtils.isShowPhoto(context)) {
                // Unlike parseTopic, this selection is inside the try, so a card type is chosen
                // only when all earlier steps succeeded. It uses the same rule: 106 with photos
                // enabled and an image URL, otherwise 108.
                if (!StringUtil.isEmpty(info.getTopicImgUrl())) {
                    info.setCardType(106);
                } else {
                    info.setCardType(108);
                }
            } else {
                info.setCardType(108);
            }

        } catch (Exception e) {
        }
        // A non-null input always yields a Topic here, even after a caught exception.
        return info;
    }


}

/*
 * Holds one followed-forum feed entry: a forum model plus the poster's user id, name and avatar, a
 * subforum, and the feed's id, type and score. parseData builds an entry from one flat JSON
 * object; the forum parser reads the forum fields and the bean reads the rest. readObject and
 * writeObject handle exactly these fields in one fixed order that both must keep. Equality and
 * hashing look only at the forum id and the subforum id.
 */
package com.syledor.tapatalkpro.bean;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.JSONUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class FeedFollowForumBean implements Serializable {

    /**
     * A fixed value keeps streams written earlier readable after the class changes.
     */
    private static final long serialVersionUID = -4797421034771775660L;

    /**
     * Read from the same JSON object as the other fields; its id is half of the identity used by
     * equals and hashCode.
     */
    private MelvodexForum melvodexForum;

    private int auid = 0;
    private String ttUserName = "";
    private String ttUserAvatar = "";
    private String subforumId = "";
    private String subforumName = "";
    private String feedId = "";
    /**
     * Unlike the fields above, these have no initial value, so feedType stays null until it is
     * set.
     */
    private int feedScore;
    private String feedType;

    /**
     * Returns null only for null input; otherwise each key is read with an optional lookup, so
     * absent keys do not stop parsing.
     */
    public static FeedFollowForumBean parseData(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        FeedFollowForumBean feedFollowForumBean = new FeedFollowForumBean();
        MelvodexForum melvodexForum = MelvodexForumParser.getForum(jsonObject);
        feedFollowForumBean.setMelvodexForum(melvodexForum);
        JSONUtil json = new JSONUtil(jsonObject);
        feedFollowForumBean.setAuid(json.optInteger("au_id"));
        feedFollowForumBean.setTtUserName(json.optString("tt_username"));
        feedFollowForumBean.setTtUserAvatar(json.optString("tt_avatar"));
        feedFollowForumBean.setFeedType(json.optString("feed_type"));
        feedFollowForumBean.setSubforumName(json.optString("subforum_name"));
        feedFollowForumBean.setSubforumId(json.optString("subforum_id"));
        feedFollowForumBean.setFeedId(json.optString("feed_id"));
        feedFollowForumBean.setFeedScore(json.optInteger("feed_score"));
        return feedFollowForumBean;
    }

    /**
     * Field initializers do not run during deserialization, so any field this method fails to read
     * stays null or 0 rather than "".
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // The order must match writeObject: forum, auid, name, avatar, feed type, subforum id,
            // subforum name, feed id, then score; feedType comes before subforumId here, unlike in
            // parseData.
            this.melvodexForum = (MelvodexForum) in.readObject();
            this.auid = in.readInt();
            this.ttUserName = (String) in.readObject();
            this.ttUserAvatar = (String) in.readObject();
            this.feedType = (String) in.readObject();
            this.subforumId = (String) in.readObject();
            this.subforumName = (String) in.readObject();
            this.feedId = (String) in.readObject();
        } catch (Exception e) {
            // do nothing
        }
        // Read in its own try block, so an exception here is swallowed and feedScore stays 0,
        // while the fields read above keep their values.
        try {
            this.feedScore = in.readInt();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * No defaultWriteObject call, so the stream holds only the values written below.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeObject(melvodexForum);
            out.writeInt(auid);
            out.writeObject(ttUserName);
            out.writeObject(ttUserAvatar);
            out.writeObject(feedType);
            out.writeObject(subforumId);
            out.writeObject(subforumName);
            out.writeObject(feedId);
        } catch (Exception e) {
            // do nothing

        }
        try {
            out.writeInt(feedScore);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FeedFollowForumBean) {
            FeedFollowForumBean other = (FeedFollowForumBean) o;
            MelvodexForum otherForum = other.getMelvodexForum();
            if (otherForum != null && melvodexForum != null) {
                // Compares the ids as ints; for example, forum 12 with subforum "5" equals another
                // forum 12 with "5", but not forum 12 with "".
                return melvodexForum.getId().intValue() == otherForum.getId().intValue()
                        && (subforumId == null ? other.getSubforumId() == null : subforumId.equals(other.getSubforumId()));
            }
        }
        // Reached for non-bean arguments and whenever either side has no forum.
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans hash alike; forum id 12 with a null
        // subforumId gives 31 * 12 + 0 = 372.
        int result = melvodexForum != null && melvodexForum.getId() != null ? melvodexForum.getId().intValue() : 0;
        return 31 * result + (subforumId != null ? subforumId.hashCode() : 0);
    }

    public int getAuid() {
        return auid;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getFeedScore() {
        return feedScore;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getSubforumId() {
        return subforumId;
    }

    public String getSubforumName() {
        return subforumName;
    }

    public MelvodexForum getMelvodexForum() {
        return melvodexForum;
    }

    public String getTtUserAvatar() {
        return ttUserAvatar;
    }

    public String getTtUserName() {
        return ttUserName;
    }

    public void setAuid(int auid) {
        this.auid = auid;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setFeedScore(int feedScore) {
        this.feedScore = feedScore;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    /**
     * Changing this or the forum changes equals and hashCode, so avoid it while the bean sits in a
     * hash-based collection.
     */
    public void setSubforumId(String subforumId) {
        this.subforumId = subforumId;
    }

    public void setSubforumName(String subforumName) {
        this.subforumName = subforumName;
    }

    public void setMelvodexForum(MelvodexForum melvodexForum) {
        this.melvodexForum = melvodexForum;
    }

    public void setTtUserAvatar(String ttUserAvatar) {
        this.ttUserAvatar = ttUserAvatar;
    }

    public void setTtUserName(String ttUserName) {
        this.ttUserName = ttUserName;
    }


}

/*
 * Holds a summary of one reply: the replying user, the post id, a short text, follow state and the
 * reply time. There are two sets of user identity: the forum user name and icon, and the tt name
 * and icon. getDisplayName and getDispalyIcon choose the tt set when auId is greater than zero.
 * The forum variants prefer the forum set and fall back to tt when it is empty. Custom
 * serialization writes and reads all eleven fields in one matching order.
 */
package com.melvodex.postlib.model;

import com.melvodex.base.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TopicReplyInfoBean implements Serializable {

    private static final long serialVersionUID = 8822607517838133275L;
    /**
     * Any value greater than zero switches the general display getters to the tt identity, and
     * zero or a negative value keeps the forum identity.
     */
    private int auId = 0;
    private String userId = "";
    private String userName = "";
    private String userIconUrl = "";
    private String postId = "";
    private String shortContent = "";
    private boolean userCanFollow = true;
    private boolean userFollowed = false;
    private String ttUsername = "";
    private String ttUserIconUrl = "";
    private int replyTime = 0;

    /**
     * Must read in exactly the order that writeObject writes. Adding or moving a field means
     * changing both methods, and streams already written in the old layout would then be misread.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        auId = in.readInt();
        userId = (String) in.readObject();
        userName = (String) in.readObject();
        userIconUrl = (String) in.readObject();
        postId = (String) in.readObject();
        shortContent = (String) in.readObject();
        userCanFollow = in.readBoolean();
        userFollowed = in.readBoolean();
        ttUsername = (String) in.readObject();
        ttUserIconUrl = (String) in.readObject();
        replyTime = in.readInt();
    }

    /**
     * Each int or boolean is written as a primitive and each string as an object, and readObject
     * reads them back with the matching read call.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(auId);
        out.writeObject(userId);
        out.writeObject(userName);
        out.writeObject(userIconUrl);
        out.writeObject(postId);
        out.writeObject(shortContent);
        out.writeBoolean(userCanFollow);
        out.writeBoolean(userFollowed);
        out.writeObject(ttUsername);
        out.writeObject(ttUserIconUrl);
        out.writeInt(replyTime);
    }

    public int getAuId() {
        return auId;
    }
    
    /**
     * Example: with auId 7 it returns ttUserIconUrl even if that is empty, and with auId 0 it
     * returns userIconUrl.
     */
    public String getDispalyIcon() {
        if (getAuId() > 0) {
            return getTtUserIconUrl();
        } else {
            return getUserIconUrl();
        }
    }
    
    /**
     * Goes through getUserName, so a null forum name comes back as "". The tt branch returns
     * ttUsername unchanged.
     */
    public String getDisplayName() {
        if (getAuId() > 0) {
            return getTtUsername();
        } else {
            return getUserName();
        }
    }
    
    /**
     * Chooses by content, not by auId: a non-empty forum icon always wins. Otherwise the tt icon
     * is returned, whatever its value.
     */
    public String getForumDisplayIcon() {
        if (!StringUtil.isEmpty(userIconUrl)) 
            return userIconUrl;
        else
            return ttUserIconUrl; 
    }
    
    /**
     * Reads the userName field directly rather than through getUserName. An empty or missing forum
     * name therefore falls back to ttUsername.
     */
    public String getForumDisplayName() {
        if (!StringUtil.isEmpty(userName)) 
            return userName;
        else
            return ttUsername; 
    }

    public String getPostId() {
        return postId;
    }

    public int getReplyTime() {
        return replyTime;
    }

    public String getShortContent() {
        return shortContent;
    }

    public String getTtUserIconUrl() {
        return ttUserIconUrl;
    }

    public String getTtUsername() {
        return ttUsername;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Maps null to "" so that callers of the display getters never receive null from this field.
     */
    public String getUserName() {
        return (userName == null) ? "" : userName;
    }

    public boolean isUserCanFollow() {
        return userCanFollow;
    }

    public boolean isUserFollowed() {
        return userFollowed;
    }

    public void setAuId(int auId) {
        this.auId = auId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReplyTime(int replyTime) {
        this.replyTime = replyTime;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public void setTtUserIconUrl(String ttUserIconUrl) {
        this.ttUserIconUrl = ttUserIconUrl;
    }

    public void setTtUsername(String ttUsername) {
        this.ttUsername = ttUsername;
    }

    public void setUserCanFollow(boolean userCanFollow) {
        this.userCanFollow = userCanFollow;
    }

    public void setUserFollowed(boolean userFollowed) {
        this.userFollowed = userFollowed;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}

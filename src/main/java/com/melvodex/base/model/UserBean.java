/*
 * Carries one user's identity, display names, social counts, gifts and flags between screens,
 * lists and merges. Identity comes from auid, fid and fuid, whose getters turn null and
 * non-positive values into 0. equals picks its rule from which of these are set, and hashCode
 * stays constant to match. Name getters fall back from the forum display name to the forum
 * username and then tapaUsername, returning "" instead of null. multiCheckCopyProperty merges
 * another bean into this one, and compareTo orders beans by tapaUsername.
 */
package com.melvodex.base.model;

import com.melvodex.base.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * One user seen from two sides: the Melvodex account (auid) and an account on one forum (fid with
 * fuid).
 */
public class UserBean implements Serializable, Comparable<UserBean>, Cloneable {
    /**
     * Pins the Serializable stream version; changing it makes beans serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = -8986654746702150268L;

    private String tapaAvatarUrl; // tapatalk用户头像
    private String tapaUsername; // tapatalk用户名
    private String forumUsername; //当前论坛（forumName）内用户的真实username
    private String forumUserDisplayName; //当前论坛（forumName）内用户的别名
    private String forumName;
    private String forumAvatarUrl;
    private String userName;
    private String email;
    /**
     * Three forms of last activity: text, a number and a Date. multiCheckCopyProperty carries over
     * only the text and the number, and only when the source has them set.
     */
    private String lastActivity;
    private long lastActivityTimestamp;
    private Date lastActivityTime;
    private boolean blocking; //当前用户blocking
    private boolean isBlocked; //当前用户被其他用户blocking
    private boolean isFollowing; // 是否被follow
    private boolean isOnline; // 是否在线
    private int diamondAwardGiftCount;
    private int goldenAwardGiftCount;
    private int silverAwardGiftCount;
    private float gotAirdropGoldPointCount;
    private int ledgerAuid;
    private int followingCount;
    private int followerCount;
    private boolean isShowInMelvodex;
    /**
     * Starts as "normal", and getUserIdentity also maps a later null back to "normal".
     */
    private String userIdentity = "normal";
    /**
     * isVip is true for any value above 0; the meaning of individual values is not checked here.
     */
    private int vipStatus;
    private int isSendInviteEmail;

    private boolean isChatAble;
    private boolean isChecked;

    /**
     * Boxed so setters accept null; getters map null and values at or below 0 to 0, so 0 means
     * unset throughout the class.
     */
    private Integer auid = 0; // 注册tapatalk的auid
    private Integer fid = 0; // 论坛id
    private Integer fuid = 0; // 论坛内User id,
    /**
     * Starts true, and multiCheckCopyProperty copies it unconditionally, so merging from a bean
     * that holds false turns it off.
     */
    private boolean forumProfileEnable = true;
    private boolean isApproved;
    private boolean isInvited;
    private boolean isVipPlus;
    private boolean isLightHouse;
    private boolean isTempVip;

    public UserBean() {
    }

    /**
     * Only the three ids are set; every other field keeps its default.
     */
    public UserBean(Integer auid, Integer fid, Integer fuid) {
        this.auid = auid;
        this.fid = fid;
        this.fuid = fuid;
    }

    /**
     * Shallow copy via Object.clone: strings and lastActivityTime are shared with the original, so
     * changing that Date affects both. If cloning throws, the same instance is returned instead of
     * a copy.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            return this;
        }
    }

    /**
     * Rules are tried in order: if both beans have auid above 0, only auid counts; else if this
     * bean has fid and fuid above 0, both pairs must match; else the emails compare, null read as
     * "". Example: {auid 0, fid 3, fuid 7} and {auid 9, fid 3, fuid 7} are equal, since the auid
     * rule needs both sides set. A null or non-UserBean argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof UserBean) {
            if (getAuid() != 0 && ((UserBean) obj).getAuid() != 0) {
                result = getAuid() == ((UserBean) obj).getAuid();
            } else if (getFid() != 0 &&  getFuid() != 0) {
                result = getFid() == ((UserBean) obj).getFid() && getFuid() == ((UserBean) obj).getFuid();
            } else {
                result = getEmail().equals(((UserBean) obj).getEmail());
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // equals can match on auid, on fid with fuid, or on email, so no single id is shared by all equal beans.
        return 0;
    }

    /**
     * Null and negative values both read as 0; isTapaUser and equals rely on this.
     */
    public int getAuid() {
        if (auid == null) return 0;
        if(auid > 0) return auid;
        return 0;
    }

    public int getDiamondAwardGiftCount() {
        return diamondAwardGiftCount;
    }

    /**
     * This and the other string getters with a null check let callers test emptiness without null
     * checks; getForumUserDisplayName, getLastActivity and getTapaAvatarUrl return the raw field
     * instead.
     */
    public String getEmail() {
        return email != null ? email : "";
    }

    public int getFid() {
        if (fid == null) return 0;
        if(fid > 0) return fid;
        return 0;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public String getForumAvatarUrl() {
        return forumAvatarUrl != null ? forumAvatarUrl : "";
    }

    public String getForumName() {
        return forumName != null ? forumName : "";
    }

    public String getForumUserDisplayName() {
        return forumUserDisplayName;
    }

    /**
     * 优先使用forumUserDisplayName,空的话就用forumUsername
     * */
    public String getForumUserDisplayNameOrUserName() {
        if(!StringUtil.isEmpty(forumUserDisplayName)){
            return forumUserDisplayName;
        }else {
            // Side effect: the null field is stored back as "", which getForumUsername would have
            // returned for it anyway.
            if(forumUsername == null){
                forumUsername = "";
            }
            return forumUsername;
        }
    }

    public String getForumUsername() {
        return forumUsername != null ? forumUsername : "";
    }

    /**
     * Fallback chain: forum display name, then forum username, then Melvodex username, then "".
     */
    public String getForumUsernameOrTapaUserName() {
        return StringUtil.isEmpty(getForumUserDisplayNameOrUserName()) ? getTapaUsername() : getForumUserDisplayNameOrUserName();
    }


    public int getFuid() {
        if (fuid == null) return 0;
        if(fuid > 0) return fuid;
        return 0;
    }

    public int getGoldenAwardGiftCount() {
        return goldenAwardGiftCount;
    }

    public float getGotAirdropGoldPointCount() {
        return gotAirdropGoldPointCount;
    }

    public int getIsSendInviteEmail() {
        return isSendInviteEmail;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public Date getLastActivityTime() {
        return lastActivityTime;
    }

    public long getLastActivityTimestamp() {
        return lastActivityTimestamp;
    }

    public int getLedgerAuid() {
        return ledgerAuid;
    }

    public int getSilverAwardGiftCount() {
        return silverAwardGiftCount;
    }

    public String getTapaAvatarUrl() {
        return tapaAvatarUrl;
    }

    public String getTapaUsername() {
        return tapaUsername != null ? tapaUsername : "";
    }

    public String getUserIdentity() {
        return userIdentity == null ? "normal" : userIdentity;
    }

    @Deprecated
    public String getUserName() {
        return userName != null ? userName : "";
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isForumProfileEnable() {
        return forumProfileEnable;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public boolean isLightHouse() {
        return isLightHouse;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isShowInMelvodex() {
        return isShowInMelvodex;
    }

    /**
     * True exactly when auid is above 0, after getAuid's null and sign handling.
     */
    public boolean isTapaUser() {
        return getAuid() > 0;
    }

    public boolean isTempVip() {
        return isTempVip;
    }

    public boolean isVip() {
        return vipStatus > 0;
    }

    public boolean isVipPlus() {
        return isVipPlus;
    }

    /**
     * Merges source into this bean. The three ids, forumName, tapaUsername, tapaAvatarUrl,
     * lastActivity and lastActivityTimestamp are copied only when the source has them (above 0 or
     * non-empty), so a sparse source keeps known values. Fields not handled below, such as email,
     * the forum user names, the avatar URL and gift counts, stay as they were. A null source does
     * nothing.
     */
    public void multiCheckCopyProperty(UserBean userBean){
        if(userBean==null) {
            return ;
        }
        if(userBean.getAuid() > 0){
            setAuid(userBean.getAuid());
        }
        if(userBean.getFid() > 0){
            setFid(userBean.getFid());
        }
        if(userBean.getFuid() > 0){
            setFuid(userBean.getFuid());
        }
        if (StringUtil.notEmpty(userBean.getForumName())) {
            setForumName(userBean.getForumName());
        }
        if (StringUtil.notEmpty(userBean.getTapaUsername())) {
            setTapaUsername(userBean.getTapaUsername());
        }
        if (StringUtil.notEmpty(userBean.getTapaAvatarUrl())) {
            setTapaAvatarUrl(userBean.getTapaAvatarUrl());
        }
        if (StringUtil.notEmpty(userBean.getLastActivity())) {
            setLastActivity(userBean.getLastActivity());
        }
        if (userBean.getLastActivityTimestamp() > 0) {
            setLastActivityTimestamp(userBean.getLastActivityTimestamp());
        }
        // From here on values are copied unconditionally: a source with followerCount 0 sets this
        // bean's count to 0, and a false flag clears a true one.
        setVipStatus(userBean.getVipStatus());
        setIsFollowing(userBean.isFollowing());
        setFollowerCount(userBean.getFollowerCount());
        setFollowingCount(userBean.getFollowingCount());
        setForumProfileEnable(userBean.isForumProfileEnable());
        setBlocked(userBean.isBlocked());
        setBlocking(userBean.isBlocking());
        setVipPlus(userBean.isVipPlus());
        setLightHouse(userBean.isLightHouse());
        setTempVip(userBean.isTempVip());
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public void setAuid(Integer auid) {
        this.auid = auid;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public void setChatAble(boolean chatAble) {
        isChatAble = chatAble;
    }

    public void setDiamondAwardGiftCount(int diamondAwardGiftCount) {
        this.diamondAwardGiftCount = diamondAwardGiftCount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setForumAvatarUrl(String forumAvatarUrl) {
        this.forumAvatarUrl = forumAvatarUrl;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public void setForumProfileEnable(boolean forumProfileEnable) {
        this.forumProfileEnable = forumProfileEnable;
    }

    public void setForumUserDisplayName(String forumUserDisplayName) {
        this.forumUserDisplayName = forumUserDisplayName;
    }

    public void setForumUsername(String forumUsername) {
        this.forumUsername = forumUsername;
    }

    public void setFuid(Integer fuid) {
        this.fuid = fuid;
    }

    public void setGoldenAwardGiftCount(int goldenAwardGiftCount) {
        this.goldenAwardGiftCount = goldenAwardGiftCount;
    }

    public void setGotAirdropGoldPointCount(float gotAirdropGoldPointCount) {
        this.gotAirdropGoldPointCount = gotAirdropGoldPointCount;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsSendInviteEmail(int isSendInviteEmail) {
        this.isSendInviteEmail = isSendInviteEmail;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setLastActivityTime(Date lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    public void setLastActivityTimestamp(long lastActivityTimestamp) {
        this.lastActivityTimestamp = lastActivityTimestamp;
    }

    public void setLedgerAuid(int ledgerAuid) {
        this.ledgerAuid = ledgerAuid;
    }

    public void setLightHouse(boolean lightHouse) {
        isLightHouse = lightHouse;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setShowInMelvodex(boolean showInMelvodex) {
        isShowInMelvodex = showInMelvodex;
    }

    public void setSilverAwardGiftCount(int silverAwardGiftCount) {
        this.silverAwardGiftCount = silverAwardGiftCount;
    }

    public void setTapaAvatarUrl(String tapaAvatarUrl) {
        this.tapaAvatarUrl = tapaAvatarUrl;
    }

    public void setTapaUsername(String tapaUsername) {
        this.tapaUsername = tapaUsername;
    }

    public void setTempVip(boolean tempVip) {
        isTempVip = tempVip;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipPlus(boolean vipPlus) {
        isVipPlus = vipPlus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Orders by tapaUsername with both sides lowercased first, so "bob" sorts before "Carol".
     */
    @Override
    public int compareTo(UserBean o) {
        return this.tapaUsername.toLowerCase().compareTo(o.tapaUsername.toLowerCase());
    }
}

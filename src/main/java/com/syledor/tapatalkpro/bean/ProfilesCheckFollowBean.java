/*
 * Holds one profile's follow state and user details as strings, ints and flags, and copyProperties
 * moves the set values into a UserBean. Numeric ids and VIP status are stored as strings and
 * parsed to int only while copying. Avatar, follower counts, username, the forum-profile flag and
 * fid are kept here but not copied.
 */
package com.syledor.tapatalkpro.bean;

import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.StringUtil;

import java.io.Serializable;

@Deprecated
public class ProfilesCheckFollowBean implements Serializable {
    private static final long serialVersionUID = 6563838325017744077L;
    private boolean is_following = false;
    private boolean isTid = false;
    private String target_au_id;
    private String uid;
    private String avatar;
    private int followings;
    private int followers;
    private String username;
    private String display_name;
    private String vipStatus;
    private String forumAvatar;
    private boolean isVipPlus = false;
    private boolean isLightHouse = false;
    /**
     * forumProfileEnable and fid are not read by copyProperties; they only pass through their
     * getters and setters.
     */
    private boolean forumProfileEnable;
    private String fid;


    /**
     * Only non-empty strings and a true following flag are copied, so the bean's matching values
     * are otherwise left unchanged. vipPlus and lightHouse are always copied and overwrite the
     * bean's values. The bean must not be null, since those last two calls always run.
     */
    public void copyProperties(UserBean bean) {
        if(!StringUtil.isEmpty(this.getTarget_au_id())) {
            bean.setAuid(NumberUtil.parserInt(this.getTarget_au_id()));
        }
        if(!StringUtil.isEmpty(this.getDisplay_name())) {
            bean.setTapaUsername(this.getDisplay_name());
        }
        // Runs after the earlier auid assignment, so when isTid is true the ParserUtil.optInteger
        // result, with 0 as its fallback argument, is the auid that remains.
        if(this.isTid()) {
           bean.setAuid(ParserUtil.optInteger(this.getTarget_au_id(),0));
        }
        // A false flag is not copied, so this can turn following on in the bean but never off.
        if(this.isIs_following()) {
            bean.setIsFollowing(this.isIs_following());
        }
        if(!StringUtil.isEmpty(this.getUid())) {
            bean.setFuid(NumberUtil.parserInt(this.getUid()));
        }
        // The string is converted with NumberUtil.parserInt before being stored as the bean's VIP
        // status.
        if(!StringUtil.isEmpty(this.getVipStatus())) {
           bean.setVipStatus(NumberUtil.parserInt(this.getVipStatus()));
        }
        if(!StringUtil.isEmpty(this.getForumAvatar())){
            bean.setForumAvatarUrl(this.getForumAvatar());
        }

        // Copied unconditionally, unlike the fields above, so a default false here clears the
        // bean's flags.
        bean.setVipPlus(this.isVipPlus());
        bean.setLightHouse(this.isLightHouse());
    }


    public String getForumAvatar() {
        return forumAvatar;
    }

    public void setForumAvatar(String forumAvatar) {
        this.forumAvatar = forumAvatar;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public boolean isIs_following() {
        return is_following;
    }

    public void setIs_following(boolean isFollowing) {
        this.is_following = isFollowing;
    }

    public String getTarget_au_id() {
        return target_au_id;
    }

    public void setTarget_au_id(String targetAuId) {
        this.target_au_id = targetAuId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFollowings() {
        return followings;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String displayName) {
        this.display_name = displayName;
    }

    public boolean isTid() {
        return isTid;
    }

    public void setTid(boolean isTid) {
        this.isTid = isTid;
    }

    public boolean isVipPlus() {
        return isVipPlus;
    }

    public void setVipPlus(boolean vipPlus) {
        isVipPlus = vipPlus;
    }

    public boolean isLightHouse() {
        return isLightHouse;
    }

    public void setLightHouse(boolean lightHouse) {
        isLightHouse = lightHouse;
    }

    public boolean isForumProfileEnable() {
        return forumProfileEnable;
    }

    public void setForumProfileEnable(boolean forumProfileEnable) {
        this.forumProfileEnable = forumProfileEnable;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}

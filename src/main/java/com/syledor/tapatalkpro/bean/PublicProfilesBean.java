/*
 * Carries one user's public profile as a serializable data holder: names, avatar, follow, ban and
 * VIP flags, follower, following and post counts, and lists of forum accounts, forums, interest
 * tags and MelvodexForum entries. Each setter stores its value and the matching getter returns it
 * unchanged, with no checks or derived values. List setters keep the caller's list reference
 * instead of copying it. isVipPlus, isLightHouse and chatStatus are public fields, so code can
 * read or write them directly as well as through accessors.
 */
package com.syledor.tapatalkpro.bean;

import com.melvodex.base.model.MelvodexForum;

import java.io.Serializable;
import java.util.List;

public class PublicProfilesBean implements Serializable {
    /**
     * This constant is a String to match the type of the vip field, but nothing in this class
     * compares vip against it.
     */
    public static final String VIPTYPE_NOTVIP = "0";

    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable after compatible field
     * changes; changing it makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = 984317390014048344L;

    private String userName;

    private String avatar;

    private String displayName;

    private boolean isFollowing;

    private boolean isBanned;

    /**
     * Java serialization of this bean succeeds only if each non-null list and every element in it
     * is Serializable, which also applies to the forum, interest tag and MelvodexForum lists.
     */
    private List<PublicProfilesForumAccount> publicProfilesForumAccounts;

    private List<PublicProfilesForum> publicProfilesForumses;

    private List<InterestTag> mInterestTags;

    private String vip;

    private int followerCount;

    private int followingCount;

    private int postCount;

    /**
     * Stays false until setPublicProfilesEnable(true) is called.
     */
    private boolean publicProfilesEnable = false;

    public boolean isPublicProfilesEnable() {
        return publicProfilesEnable;
    }

    public void setPublicProfilesEnable(boolean enable) {
        this.publicProfilesEnable = enable;
    }

    public List<InterestTag> getInterestTags() {
        return mInterestTags;
    }

    public void setInterestTags(List<InterestTag> interestTags) {
        this.mInterestTags = interestTags;
    }

    private List<MelvodexForum> mMelvodexForums;

    public List<MelvodexForum> getMelvodexForums() {
        return mMelvodexForums;
    }

    public void setMelvodexForums(List<MelvodexForum> melvodexForums) {
        this.mMelvodexForums = melvodexForums;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public String getVip() {
        return vip;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<PublicProfilesForumAccount> getPublicProfilesForumAccounts() {
        return publicProfilesForumAccounts;
    }

    public void setPublicProfilesForumAccounts(
            List<PublicProfilesForumAccount> publicProfilesForumAccounts) {
        this.publicProfilesForumAccounts = publicProfilesForumAccounts;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<PublicProfilesForum> getPublicProfilesForumses() {
        return publicProfilesForumses;
    }

    public void setPublicProfilesForumses(
            List<PublicProfilesForum> publicProfilesForumses) {
        this.publicProfilesForumses = publicProfilesForumses;
    }

    public boolean isVipPlus() {
        return isVipPlus;
    }

    public void setVipPlus(boolean VipPlus) {
        isVipPlus = VipPlus;
    }

    public boolean isVipPlus;

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean isBanned) {
        this.isBanned = isBanned;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isLightHouse;

    /**
     * chatStatus has no getter or setter, so it can only be used through the public field; like
     * the other booleans it starts false.
     */
    public boolean chatStatus;

    public boolean isLightHouse() {
        return isLightHouse;
    }

    public void setLightHouse(boolean lightHouse) {
        isLightHouse = lightHouse;
    }
}

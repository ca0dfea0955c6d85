/*
 * Holds one participant's user id, user name, icon URL and three boolean flags. Equality and
 * hashing use the id and name alone, so the icon and flags are ignored when participants are
 * compared or kept in hash sets.
 */
package com.syledor.tapatalkpro.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Participant implements Serializable {

    private static final long serialVersionUID = -5565142267579394767L;
    private String userId;
    private String userName;
    private String icon_url;
    private boolean isTapaUser;
    private boolean isVip;
    private boolean isOnline;
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public String getIcon_url() {
        return icon_url;
    }
    
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
    
    public boolean isTapaUser() {
        return isTapaUser;
    }
    
    public void setIsTapaUser(boolean isTapaUser) {
        this.isTapaUser = isTapaUser;
    }
    
    public boolean isVip() {
        return isVip;
    }
    
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
    
    public boolean isOnline() {
        return isOnline;
    }
    
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
    
    @Override
    public boolean equals(Object o) {
        if(null == o){
            return false;
        }
        if(!(o instanceof Participant)){
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so two participants with null ids and equal
        // names match.
        return TextUtils.equals(this.getUserId(), ((Participant) o).getUserId()) 
                && TextUtils.equals(this.getUserName(), ((Participant) o).getUserName());
    }
    
    @Override
    public int hashCode() {
        // A null id or name counts as an empty string, and equal participants give equal hashes.
        // Different pairs can share one: id "12" with name "ab" and id "1" with name "2ab" both
        // hash "12ab".
        StringBuilder sb = new StringBuilder();
        sb.append(this.userId == null ? "" : this.userId);
        sb.append(this.userName != null ? this.userName : "");
        return sb.toString().hashCode();
    }
}

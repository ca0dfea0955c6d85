package com.melvodex.base.model;

import java.io.Serializable;

/**
 * A push notification shown for a forum: forum id, post id and push type.
 */
public class PushDataBean implements Serializable {

    private String fid;
    private String pid;
    private String type;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

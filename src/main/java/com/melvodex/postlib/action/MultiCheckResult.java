/*
 * Holds two string-keyed maps, one of users and one of PostVipAwardStatus records, and only stores
 * and returns them.
 */
package com.melvodex.postlib.action;

import com.melvodex.base.model.UserBean;
import com.melvodex.postlib.model.PostVipAwardStatus;

import java.util.Map;

public final class MultiCheckResult {

    private Map<String, ? extends UserBean> userMap;
    private Map<String, PostVipAwardStatus> vipAwardRecordMap;


    public final Map<String, UserBean> getUserMap() {

        // The cast is unchecked and the stored map is returned without a copy, so its actual value
        // type may be a UserBean subclass and changes affect the stored instance.
        return (Map<String, UserBean>) userMap;
    }

    public final void setUserMap(Map<String, ? extends UserBean> userMap) {

        this.userMap = userMap;
    }


    public final Map<String, PostVipAwardStatus> getVipAwardRecordMap() {

        return vipAwardRecordMap;
    }

    public final void setVipAwardRecordMap(Map<String, PostVipAwardStatus> vipAwardRecordMap) {

        this.vipAwardRecordMap = vipAwardRecordMap;
    }
}

/*
 * Sends the user's account order to the directory server as a POST. The order string comes from
 * AccountOrderHelper, and the common parameters come from PostParam.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.AccountOrderHelper;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.CollectionUtil;

import java.util.HashMap;
import java.util.List;

public class UpdateAccountOrderAction {

    private Context mContext;

    public UpdateAccountOrderAction(Context context) {
        mContext = context;
    }

    public void syncAccount(List<? extends AccountOrderItem> accountOrderitems) {
        // Nothing is sent unless a Melvodex ID is logged in and the list is non-empty.
        if (MelvodexId.getInstance().isMelvodexIdLogin() && !CollectionUtil.isEmpty(accountOrderitems)) {
            String forumOrderStr = AccountOrderHelper.getForumOrderString(accountOrderitems);
            HashMap params = PostParam.init(mContext).putAllParams().build();
            // A trailing "|" is appended to the order string before it is sent.
            params.put("order", forumOrderStr + "|");
            String updateAccountOrderUrl = DirectoryUrlUtil.getAuUpdateAccountOrderUrl();
            BasePostAction.doAction(mContext, updateAccountOrderUrl, params);
        }
    }
}

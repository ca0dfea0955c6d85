/*
 * Builds an add-account request URL from forum and user fields and sends it through
 * MelvodexAjaxAction. On reply, it records the forum ID in the remote list and stores any dynamic
 * token. The three shorter overloads derive the sign-on status and default fields, then all funnel
 * into the eight-argument addAccount, which does the sending. Outcomes reach an optional IAddForum
 * listener held in a field.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.cache.pref.DynamicTokenCacheHelper;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.AccountOrderHelper;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;

/**
 * Registers a forum account with the Melvodex ID server and caches any dynamic token it returns.
 */
public class AuAddAccountAction {
    private Context mContext;
    private IAddForum iAddForum;

    public AuAddAccountAction(Context context)
    {
        this.mContext = context;
    }

    private void updateOrder()
    {
        AccountOrderHelper.syncOrderAfterAddAccount(mContext);
    }

    public void addAccount(String forumID, String userID, String userName, String displayName, String channel)
    {
        SsoStatus.ErrorStatus status;
        // Sign-in is required only when all three hold: userID is "0", userName is empty or
        // "Guest", and displayName is empty. For example, ("0","Guest","") gives SINGIN_REQUIRED,
        // while ("0","Guest","x") gives SSO_SUCCESS_MEMBER. userID must be non-null.
        if ((userID.equals("0")) && (StringUtil.isEmpty(userName) || userName.equals("Guest")) && StringUtil.isEmpty(displayName))
            status = SsoStatus.ErrorStatus.SINGIN_REQUIRED;
        else
            status = SsoStatus.ErrorStatus.SSO_SUCCESS_MEMBER;
        // This entry point always sends an empty notice token and test id 0.
        addAccount(forumID, userID, userName, displayName, "", channel, 0, status);
    }

    public void addAccountAsGuest(MelvodexForum melvodexForum)
    {
        // Guest accounts go out with user ID "0" and name "Guest", but keep the forum's own
        // sign-on status rather than a derived one.
        addAccount(melvodexForum.getId().toString(), "0", "Guest", "", "", melvodexForum.getChannel(), 0, melvodexForum.getSsoStatus());
    }

    public void addAccount(MelvodexForum melvodexForum, String noticeToken, String channel, int testid)
    {
        String forumID = melvodexForum.getId().toString();
        SsoStatus.ErrorStatus status = melvodexForum.getSsoStatus();
        addAccount(forumID, melvodexForum.getUserId(), melvodexForum.getUserName(), melvodexForum.getDisplayName(), noticeToken, channel, testid, status);
    }

    public void addAccount(final String fid, String userid, String username, String displayName, String noticeToken, String channel, int testid, SsoStatus.ErrorStatus errorStatus)
    {
        // Nothing is sent unless a Melvodex ID is logged in, and no callback fires in that case.
        if (!MelvodexId.getInstance().isMelvodexIdLogin())
            return;
        // The substitution happens before the URL is built, so an empty name is both sent and
        // logged as "Guest".
        if (StringUtil.isEmpty(username)) {
            username = "Guest";
        }
        String url = DirectoryUrlUtil.getAuAddAccountUrl(this.mContext, fid, userid, username, displayName, channel, noticeToken, testid, errorStatus);
        MelvodexInternalLog.d("track_account", "AddAccount : " + fid + " , " + userid + " , " + username + " , " + displayName);
        // Guest additions also log the caller's stack trace under the same tag, so each guest
        // registration can be traced to where it was started.
        if (username.equals("Guest")) {
            MelvodexInternalLog.d("track_account", "AddAccount Call : " + StringUtil.getStackTrace(true));
        }
        new MelvodexAjaxAction(this.mContext).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object returnObj) {
                // Runs for every reply, successful or not, before the body is parsed; fid must be
                // a decimal integer string or Integer.valueOf throws here.
                MelvodexAccountAction.addForumToRemoteFidList(mContext, Integer.valueOf(fid));
                MelvodexResponse melvodexResponse = MelvodexResponse.responseParser(returnObj);
                if (MelvodexResponse.checkResult(melvodexResponse)) {
                    JSONUtil jsonUtil = new JSONUtil(melvodexResponse.getData());
                    String dynamicToken  = jsonUtil.optString("dynamic_token");
                    // An empty or absent token leaves whatever token is already cached for this
                    // forum untouched.
                    if(!StringUtil.isEmpty(dynamicToken)) {
                        DynamicTokenCacheHelper.saveToken(fid, dynamicToken);
                    }
                    // Success and failure are reported only when a listener is set; otherwise the
                    // outcome is dropped after caching.
                    if(iAddForum != null)
                        iAddForum.addForumCallBack();
                } else {
                    if(iAddForum != null)
                        iAddForum.addForumErrorBack();
                }
            }
        });
    }

    /**
     * Listener for the outcome of the add request; one of its two methods is called per reply when
     * it is set.
     */
    public interface IAddForum{
        void addForumCallBack();
        void addForumErrorBack();
    }
}

/*
 * Decides whether a request's callback may go ahead or whether the request must be replayed after
 * logging in again. parseCallBackPreCheck returns true to let the caller continue. It returns
 * false once it has started a login through ForumLoginOrSignTryTwiceTool, whose callback re-issues
 * the request. The try-twice flag on the callback interface allows this only once per request.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignTryTwiceTool;
import com.melvodex.base.util.StringUtil;

public class TkOkCallBackChecker {


    /**
     * Any exception from the check is printed and treated as "continue", returning true.
     */
    public static boolean checkCallBack (final Context context, final ForumStatus forumStatus, final PostRequestCreator postRequest,
                                                  final TryTwiceCallBackInterface tryInterface, final MelvodexEngine.CallMethod method) {
        try {
            return parseCallBackPreCheck(context, forumStatus, postRequest, tryInterface, method);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * False for a null status, for the forum's authorize function, config, sign-in, logout and
     * rejoin methods, and for the forum URL itself; true for any other method.
     */
    public static boolean  isNeedRetryForumMethod(String servMethodName, ForumStatus forumStatus) {
        if (forumStatus != null)
            return !forumStatus.getAuthroizeUserFunction().equals(servMethodName) &&
                    !"get_config".equals(servMethodName) &&
                    !"sign_in".equals(servMethodName) &&
                    !"logout_user".equals(servMethodName)&&
                    !"rejoin".equals(servMethodName) &&
                    !forumStatus.getUrl().equals(servMethodName);
        else
            return false;
    }

    public static boolean parseCallBackPreCheck(final Context context, final ForumStatus forumStatus, final PostRequestCreator postRequest,
                                                 final TryTwiceCallBackInterface tryInterface, final MelvodexEngine.CallMethod method) {

        // A replay is needed when the forum believes it is logged in but the request was not, or
        // when the request asks for a user status refresh.
        boolean isNeedOverCall = (forumStatus.isLogin() && !postRequest.isLogin()) ||
                (postRequest.isNeedRefreshUserStatus());
        if (isNeedOverCall) {

            // Only one retry: with no interface, or with the flag already set, the callback
            // proceeds normally.
            if (null == tryInterface || tryInterface.getTryTwice()) {
                return true;
            }
            tryInterface.setTryTwice(true);
            // With an empty user name no login is attempted and true is returned, but the flag
            // stays set.
            if (!StringUtil.isEmpty(forumStatus.melvodexForum.getUserName())) {
                ForumLoginOrSignTryTwiceTool.ILoginOrSignCallBack callBack = new  ForumLoginOrSignTryTwiceTool.ILoginOrSignCallBack() {
                    @Override
                    public void actionSuccessBack(ForumStatus forumStatus) {
                        // Replays the request after a successful login; a login error replays it
                        // too, so the caller still receives a result.
                        if (tryInterface.getTryTwice()) {
                            if (forumStatus.isLogin()) {
                                postRequest.call(method);
                            }
                        }
                    }
                    @Override
                    public void actionErrorBack(int result, String key, String md5Password) {
                        postRequest.call(method);
                    }
                };
                ForumLoginOrSignTryTwiceTool tryTwiceTool = new ForumLoginOrSignTryTwiceTool(context, forumStatus, method);
                // Login events are sent only when the request asked for a user status refresh.
                tryTwiceTool.setNeedSendLoginEvent(postRequest.isNeedRefreshUserStatus());
                tryTwiceTool.loginOrSign(callBack);
                return false;
            }
        }
        return true;
    }

}

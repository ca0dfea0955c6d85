/*
 * Vets the result list of a remote call before the caller acts on it. Element 0 is the method
 * name, element 1 the reply payload and element 2 a success flag. checkCallBack first runs
 * parseCallBackPreCheck, which either reports a failed call or starts a fresh login when the
 * session was lost. It then shows any server result_text and, for a reply to the forum's authorize
 * function, copies the granted permissions into the shared ForumStatus and may ask the engine to
 * call again. A true return tells the caller to handle the result itself; false means it failed,
 * was cancelled or was consumed here.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;
import android.os.RemoteException;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.melvodex.base.config.ForumActivityStatus;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallBackChecker {
    public static boolean checkCallBack(ArrayList result, Activity mContext,
            ForumStatus forumStatus, MelvodexEngine engine, boolean isOpCancel, boolean tryTwice, boolean isSaxCall){
        
        // A missing element 2 or a non-Boolean there makes the cast or get throw, which counts as
        // a failed call.
        Boolean retSuccess = false;
        try{
            retSuccess = (Boolean)result.get(2);
        }catch (Exception e){
            retSuccess = false;
        }
        boolean proceed = true;
        try {
            // The pre-check takes tryTwice before isOpCancel, the reverse of this method's order,
            // so swapping the arguments here would silently change behaviour.
            proceed = parseCallBackPreCheck(mContext, result, forumStatus, engine, tryTwice, isOpCancel);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        // Element 0 is read without a guard, so an empty result list throws here.
        String methodName = result.get(0).toString();
        String result_text = null;
        // The server message is shown only when the pre-check let processing continue, and only
        // when the payload is a map carrying result_text.
        if (result.get(1) != null && result.get(1) instanceof HashMap && proceed && ((HashMap)result.get(1)).containsKey("result_text")) {
            try {
                // result_text arrives as bytes and is decoded as UTF-8; if that fails, the
                // platform default charset is used instead.
                result_text = new String((byte[])((HashMap)result.get(1)).get("result_text"), "UTF-8");
            } catch (Exception e) {
                result_text = new String((byte[])((HashMap)result.get(1)).get("result_text"));
            }
            if (result_text != null && result_text.length() > 0){
                Toast.makeText(mContext, result_text, Toast.LENGTH_LONG).show();
            }
        }
        // A cancelled operation, or one the pre-check stopped, returns false without touching any
        // login state.
        if (proceed && !isOpCancel) {
            if (!retSuccess) {
                ((ForumActivityStatus) mContext).closeProgress();
                Toast.makeText(mContext, mContext.getString(R.string.forum_error_msg), Toast.LENGTH_LONG).show();
                return false;
            } else if (methodName.equals(forumStatus.getAuthroizeUserFunction())) {

                HashMap authorizeRet = (HashMap) result.get(1);
                if (authorizeRet != null) {
                    // A plain login reply carries "result" and a full permission set, while other
                    // authorize functions carry "authorize_result" and only reset the PM flags.
                    if (methodName.equals("login")) {
                        Boolean authoret = (Boolean) authorizeRet.get("result");
                        if (authoret) {
                            // PM reading and sending default to allowed when the server omits the
                            // keys.
                            if (authorizeRet.containsKey("can_pm")){
                                forumStatus.setCanPm((Boolean)authorizeRet.get("can_pm"));
                            }else{
                                forumStatus.setCanPm(true);
                            }
                            if (authorizeRet.containsKey("can_send_pm")){
                                forumStatus.setCanSendPm((Boolean)authorizeRet.get("can_send_pm"));
                            }else{
                                forumStatus.setCanSendPm(true);
                            }
                            // HaveMaxAttachmentKey records whether the server sent a limit at all,
                            // so a stored default can be told apart from a real value.
                            if (authorizeRet.containsKey("max_attachment")){
                                forumStatus.setMaxAttachments((Integer)authorizeRet.get("max_attachment"));
                                forumStatus.setHaveMaxAttachmentKey(true);
                            }else{
                                forumStatus.setHaveMaxAttachmentKey(false);
                            }
                            if (authorizeRet.containsKey("max_jpg_size")) {
                                // A max_jpg_size that is not an Integer is ignored, keeping the
                                // previous value.
                                try {
                                    forumStatus.setMaxJpgSize((Integer) authorizeRet
                                            .get("max_jpg_size"));
                                } catch (Exception e) {
                                }
                            }
                            if (authorizeRet.containsKey("can_moderate")) {
                                forumStatus.setCanModerate((Boolean) authorizeRet
                                        .get("can_moderate"));
                            }
                            if (authorizeRet.containsKey("username")) {
                                // The username bytes are decoded with the platform default
                                // charset, unlike result_text.
                                forumStatus.setmUserNameReturn(new String((byte[]) authorizeRet
                                        .get("username")));
                            }
                            if (authorizeRet.containsKey("can_upload_avatar")) {
                                forumStatus.setSupportUploadAvatar((Boolean) authorizeRet
                                        .get("can_upload_avatar"));
                            }
                            if (authorizeRet.containsKey("can_search")) {
                                forumStatus.setCanSearch((Boolean) authorizeRet.get("can_search"));
                            }
                            if (authorizeRet.containsKey("can_whosonline")) {
                                forumStatus.setCanWhoOnline((Boolean) authorizeRet.get("can_whosonline"));
                            }
                            if (authorizeRet.containsKey("user_id")) {
                                // user_id may arrive as Integer or String; either way it is stored
                                // as text, e.g. 42 becomes "42".
                                if (authorizeRet.get("user_id") instanceof Integer){
                                    forumStatus.melvodexForum.setUserId((Integer)authorizeRet.get("user_id") + "");
                                }else{
                                    forumStatus.melvodexForum.setUserId((String) authorizeRet
                                        .get("user_id"));
                                }
                            }
                            if (authorizeRet.containsKey("icon_url")) {
                                forumStatus.setIconUrl((String) authorizeRet
                                        .get("icon_url"));
                            }
                            // The login flag is set only after all permissions are copied, so
                            // anything reading isLogin sees them already in place.
                            forumStatus.setLogin(true);
                        } else {
                            forumStatus.setLogin(false);
                        }
                    } else{
                        Boolean authoret = (Boolean) authorizeRet.get("authorize_result");
                        forumStatus.setCanPm(true);
                        forumStatus.setCanSendPm(true);
                        // The progress dialog is closed here only on success; on failure it stays
                        // as it is.
                        if (authoret) {
                            forumStatus.setLogin(true);
                            ((ForumActivityStatus) mContext).closeProgress();
                        } else forumStatus.setLogin(false);
                    }
                }else{
                    // With no reply payload, a first attempt marks the user logged out, while a
                    // retry leaves the flag unchanged.
                    if (!tryTwice){
                        forumStatus.setLogin(false);
                    }
                }
                // After a retry that ended logged in, isSaxCall picks resaxcall or reCall on the
                // engine.
                if (tryTwice && forumStatus.isLogin()){
                    if (isSaxCall){
                        engine.resaxcall();
                    }else{
                        engine.reCall();
                    }
                }
                // Authorize replies always return false so the caller does not process them as
                // ordinary data.
                return false;
            }
            return true;
        } else {
            return false;
        }

    }
    /**
     * Returns false to stop further processing: on a failed call after closing progress and
     * showing the error toast, or after starting a re-login; it does nothing else when the call
     * succeeded normally or was cancelled.
     */
    public static boolean parseCallBackPreCheck(Activity mContext, List result,
            ForumStatus forumStatus, MelvodexEngine engine, boolean tryTwice, boolean isOpCancel) throws RemoteException{
        

        Boolean retSuccess = false;
        try{
            retSuccess = (Boolean)result.get(2);
        }catch (Exception e){
            retSuccess = false;
        }
        boolean proceed = true;
        if (retSuccess) {
            if (!isOpCancel) {
                
                String methodName = result.get(0).toString();
                // The forum thinks we are logged in but the engine lost the session: log in again first
                if (forumStatus != null && !methodName.equals(forumStatus.getAuthroizeUserFunction()) && !methodName.equals("get_config")  && !methodName.equals("logout_user") && forumStatus.isLogin() && !engine.getLoginStatus() && !tryTwice && !mContext.getResources().getBoolean(R.bool.is_proboards)) {

                    // The authorize call goes out on the same engine, and this result is dropped
                    // because proceed is false.
                    Login.login(forumStatus, engine);
                    proceed =  false;
                }
            }
        } else {
            // The cast fails if the activity is not a ForumActivityStatus; the exception is
            // caught, so no toast appears then.
            try {
                ((ForumActivityStatus) mContext).closeProgress();
                Toast.makeText(mContext, mContext.getString(R.string.forum_error_msg), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            proceed =  false;
        }
        return proceed;
    }
}

/*
 * Reports a push-notification settings change by calling update_push_status with the given map,
 * then the username and password as UTF-8 bytes. Nothing is sent if the forum, its account, the
 * username, the engine or the map is null. Every exception is swallowed, so callers get no sign of
 * failure.
 */
package com.syledor.tapatalkpro.action;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationChange {

    public static void notifyChange(ForumStatus forumStatus, MelvodexEngine engine, HashMap map){
        try{
        // The whole body sits in a try whose catch is empty, so any failure, including in
        // engine.call, ends silently.
        if (forumStatus != null && forumStatus.melvodexForum != null && forumStatus.melvodexForum.getUserName() != null
                && engine != null && map != null) {
            ArrayList para = new ArrayList();
            para.add(map);
            byte[] usernameByte;
            try {
                usernameByte = forumStatus.melvodexForum.getUserName().trim()
                        .getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                usernameByte = forumStatus.melvodexForum.getUserName()
                        .trim().getBytes();
            }catch (Exception e){
                // Any other failure here falls back to new byte[1], so the call still goes out
                // with three parameters.
                usernameByte = new byte[1];
            }
            para.add(usernameByte);
            byte[] passwordByte;
            try {
                passwordByte = forumStatus.melvodexForum.getPassword()
                        .getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                passwordByte = forumStatus.melvodexForum.getPassword()
                        .getBytes();
            }
            catch (Exception e){
                // A null password ends up here and is sent as new byte[1].
                passwordByte = new byte[1];
            }
            para.add(passwordByte);
            engine.call("update_push_status", para);
            }
        }catch (Exception e){

        }
    }
}

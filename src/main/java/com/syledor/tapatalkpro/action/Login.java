/*
 * Sends the forum's authorize call with the stored credentials through the given engine. The
 * username is trimmed and sent as UTF-8 bytes, falling back to the default charset. The password
 * type depends on the API level, and two extra parameters are added when push is enabled. The
 * reply comes back through the engine's callback.
 */
package com.syledor.tapatalkpro.action;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Login {
    public static void login(ForumStatus forumStatus, MelvodexEngine engine){

        ArrayList para = new ArrayList();
        byte[] usernameByte;
        try{
            usernameByte = forumStatus.getUser().trim().getBytes("UTF-8");
        }catch (UnsupportedEncodingException e){
            // The password is never trimmed, only the username.
            usernameByte = forumStatus.getUser().trim().getBytes();
        }
        // From API level 3 on the password is sent as bytes as well
        if (forumStatus.getApiLevel() >= 3){
            para.add(usernameByte);
            byte[] passwordByte;
            try{
                passwordByte = forumStatus.melvodexForum.getPassword().getBytes("UTF-8");
            }catch (UnsupportedEncodingException e){
                passwordByte = forumStatus.melvodexForum.getPassword().getBytes();
            }
            para.add(passwordByte);
        }else{
            para.add(usernameByte);
            // Below API level 3, the password goes out as the raw String.
            para.add(forumStatus.melvodexForum.getPassword());
        }
        // With push enabled, false and "1" are appended after the credentials, so the parameter
        // count grows from two to four.
        if (forumStatus.melvodexForum.isPush()){
            para.add(false);
            para.add("1");
        }
        engine.call(
                forumStatus.getAuthroizeUserFunction(),
                para);
    }
}

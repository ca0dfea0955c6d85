/*
 * Handles the reply to an account import request. Each entry of params.keys names a forum object
 * in the JSON reply. That object is parsed, given the import channel and the credentials at the
 * same index, passed to ActivityTransitions and saved through the account manager. If the reply is
 * missing, is not JSON, or processing throws, and no account is saved at all, the activity opens
 * the onboarding entry screen and finishes.
 */
package adapter;

import android.content.Intent;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.onboarding.ObEntryActivity;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.Base64;

import java.net.URLDecoder;

import org.json.JSONObject;

import app.download.ActivityTransitions;

public final class AccountImportCallback extends MelvodexAjaxAction.ActionCallBack {
    public final AccountImportParams params;

    public AccountImportCallback(AccountImportParams params) {
        this.params = params;
    }

    @Override
    public void actionCallBack(Object result) {
        AccountImportParams p = params;
        // A null or non-JSON reply leaves existing accounts alone; onboarding opens only when the
        // manager holds none.
        if (result == null || !(result instanceof JSONObject)) {
            if (p.accountManager.getAllAccount(p.activity).size() <= 0) {
                Intent intent = new Intent(p.activity, ObEntryActivity.class);
                p.activity.startActivity(intent);
                p.activity.finish();
            }
            return;
        }
        try {
            JSONObject object = (JSONObject) result;
            // Index i reads keys and every non-empty parallel list together. A non-empty list
            // shorter than keys therefore throws, is caught below, and keeps the forums saved
            // before it.
            for (int i = 0; i < p.keys.size(); i++) {
                JSONObject forum = ((JSONObject) object.get((String) p.keys.get(i)));
                MelvodexForum melvodexForum = MelvodexForumParser.getForum(forum);
                melvodexForum.setFromByoAccountChannel(p.channel);
                // Names arrive URL-encoded, so "a%20b" becomes "a b"; a null or empty entry keeps
                // whatever the parser set.
                if (p.userNames != null && p.userNames.size() > 0 && p.userNames.get(i) != null && !((String) p.userNames.get(i)).equals("")) {
                    melvodexForum.setUserName(URLDecoder.decode((String) p.userNames.get(i), "utf-8"));
                }
                if (p.displayNames != null && p.displayNames.size() > 0 && p.displayNames.get(i) != null && !((String) p.displayNames.get(i)).equals("")) {
                    melvodexForum.setDisplayName(URLDecoder.decode((String) p.displayNames.get(i), "utf-8"));
                }
                if (p.passwords != null && p.passwords.size() > 0 && p.passwords.get(i) != null && !((String) p.passwords.get(i)).equals("")) {
                    // Passwords arrive Base64-encoded and are stored as decoded text, built from
                    // the bytes with the platform default charset.
                    melvodexForum.setRawPassword(new String(Base64.decode((String) p.passwords.get(i))).toString());
                }
                if (p.userIds != null && p.userIds.size() > 0 && p.userIds.get(i) != null && !((String) p.userIds.get(i)).equals("")) {
                    melvodexForum.setUserId((String) p.userIds.get(i));
                }
                ActivityTransitions.handleImportedForum(p.activity, melvodexForum);
                p.accountManager.saveAccount(melvodexForum);
            }
            // Checked again after the loop, so onboarding opens only if the import still left no
            // account saved.
            if (p.accountManager.getAllAccount(p.activity).size() <= 0) {
                Intent intent = new Intent(p.activity, ObEntryActivity.class);
                p.activity.startActivity(intent);
                p.activity.finish();
                return;
            }
            p.loader.getClass();
            int type = AccountEntryActivity.entryType;
        } catch (Exception ex) {
            // A missing key, a value that is not an object, or a bad encoding lands here.
            if (p.accountManager.getAllAccount(p.activity).size() <= 0) {
                Intent intent = new Intent(p.activity, ObEntryActivity.class);
                p.activity.startActivity(intent);
                p.activity.finish();
            }
        }
    }
}

/*
 * Bundles the input of an account import: the activity and account manager, request values such as
 * channel, and lists read in step with keys.
 */
package adapter;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.melvodex.base.forum.TkAccountManager;

import java.util.ArrayList;

import app.feed.ActionSubscriber;

public final class AccountImportParams {
    public AccountEntryActivity activity;
    public ArrayList displayNames;
    public String appKey;
    /**
     * Drives the import loop; any non-empty userNames, displayNames, passwords or userIds list
     * must be at least this long.
     */
    public ArrayList keys;
    public ArrayList userIds;
    public ArrayList userNames;
    public ArrayList passwords;
    public TkAccountManager accountManager;
    public ActionSubscriber loader;
    public String channel;
    public String domain;
    public String token;
}

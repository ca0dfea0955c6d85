/*
 * Orders the user's forum accounts for display and for the server. getAccountOrderItemList and the
 * sync and upgrade methods all read accounts from TkAccountManager. sort hands them to SortUtil
 * along with the sort type, which is kept both in a static field and in the shared Prefs under
 * "forum_order_by". getForumOrderString encodes a list's positions as text, and the upgrade
 * routine replaces any non-list sort setting with explicit list orders. The deprecated block reads
 * a separate private preference file keyed by URL.
 */
package com.melvodex.base.forum;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.UpdateAccountOrderAction;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountOrderHelper {

    // old constants, deprecated
    @Deprecated
    private static final String PREF_NAME = "com.syledor.tapatalkpro.accountorder";
    @Deprecated
    public static final String SORT_BY_NAME = "name";
    @Deprecated
    public static final String SORT_BY_RECENT = "recent";
    @Deprecated
    public static final String SORT_BY_VISITED = "visited";

    // new order item
    public static final String SORT_BY_LIST_ORDER = "list_order";
    /**
     * In-memory copy of the "forum_order_by" preference. getSortType loads it lazily, and
     * setSortType updates it together with the preference.
     */
    private static String sSortType;

    /** Get All Order Items */
    public static ArrayList<AccountOrderItem> getAccountOrderItemList(Context context) {
        ArrayList<AccountOrderItem> items = new ArrayList<>();
        ArrayList<MelvodexForum> forums = TkAccountManager.getInstance().getAllAccount(context);
        items.addAll(forums);
        return items;
    }

    /**
     * Builds "id:position" pairs joined by commas. The 1-based index counts over the whole list,
     * so skipped items still use up a position. For a forum with id 5, a non-forum item and a
     * forum with id 9, the result is "5:1,9:3". A null or empty list gives "".
     */
    public static String getForumOrderString(List<? extends AccountOrderItem> items) {
        if (CollectionUtil.isEmpty(items)) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        // Suppresses the comma before the first appended pair, which need not sit at index 0.
        boolean isFirst = true;
        for (int i = 0; i < items.size(); i++) {
            AccountOrderItem item = items.get(i);
            if (item instanceof MelvodexForum) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append(",");
                }
                builder.append(((MelvodexForum)item).getId());
                builder.append(":");
                builder.append(i + 1);
            }
        }
        return builder.toString();
    }

    //***************************
    /* Deprecated Function */
    //***************************

    @Deprecated
    public static void clearAllOrder() {
        getPrefs().edit().clear().apply();
    }

    @Deprecated
    public static int getIndexOfItem(String url) {
        return getIndexOfItem(url, -1);
    }

    @Deprecated
    public static int getIndexOfItem(String url, int id) {
        SharedPreferences pre = getPrefs();
        // Returns the stored int for this URL, or the given default when the key is absent; the
        // one-argument form passes -1.
        return pre.getInt(url, id);
    }

    @Deprecated
    private static SharedPreferences getPrefs() {
        return TKBaseApplication.getInstance().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    //***************************
    /* Forum Sort Method */
    //***************************

    public static String getSortType(Context context) {
        // Reads the preference only while the cached value is empty, and defaults to list order
        // when nothing is stored.
        if (StringUtil.isEmpty(sSortType)) {
            sSortType = Prefs.get(context).getString("forum_order_by", SORT_BY_LIST_ORDER);
        }
        return sSortType;
    }

    public static void setSortType(Context context, String orderByValue) {
        sSortType = orderByValue;
        Prefs.get(context).edit().putString("forum_order_by", sSortType).apply();
    }

    public static ArrayList<MelvodexForum> sort(Context context, ArrayList<MelvodexForum> forumList) {
        // Sorts the given list in place and returns that same list.
        SortUtil.sortAccountOrder(forumList, getSortType(context));
        return forumList;
    }

    /**
     * Syncs the order of all local accounts to the server.
     */
    public static void syncOrderAfterAddAccount(final Context context) {
        ArrayList<MelvodexForum> forumArrayList = TkAccountManager.getInstance().getAllAccount(context);
        UpdateAccountOrderAction action = new UpdateAccountOrderAction(context);
        action.syncAccount(forumArrayList);
    }

    /**
     * Switches the stored sort type to list order; if another sort type was stored,
     * the current account order is saved as the list order.
     */
    public static void upgradeOldOderFrom964To1321(Context context) {
        // The stored value is read before it is overwritten, so the old setting can decide whether
        // list orders must be rebuilt.
        String oldOrderValue = Prefs.get(context).getString("forum_order_by", SORT_BY_LIST_ORDER);
        Prefs.get(context).edit().putString("forum_order_by", SORT_BY_LIST_ORDER).apply();
        if (!SORT_BY_LIST_ORDER.equals(oldOrderValue)) {
            TkAccountManager manager = TkAccountManager.getInstance();
            ArrayList<MelvodexForum> forumList = manager.getAllAccount(context);
            // Each account's current position becomes its list order, starting at 0, and the whole
            // list is then written back to the account cache.
            for (int i = 0; i < forumList.size(); i++) {
                forumList.get(i).setListOrder(i);
            }
            manager.cacheAllAccount(context, forumList);
        }
    }
}

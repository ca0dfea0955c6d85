/*
 * Sorts lists in place with Collections.sort: rebranding tabs by their order value, and accounts
 * by one of three named modes. Collections.sort is stable, so items a comparator treats as equal
 * keep their current relative order.
 */
package com.melvodex.base.forum;

import com.melvodex.base.config.RebrandingTab;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.model.MelvodexForum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortUtil {

    public static void sortRebrandingTab(ArrayList<RebrandingTab> tabList) {
        if (tabList == null) return;
        Collections.sort(tabList, new Comparator<RebrandingTab>() {
            @Override
            public int compare(RebrandingTab lhs, RebrandingTab rhs) {
                // Ascending by getOrder, so the lowest order comes first.
                return lhs.getOrder() - rhs.getOrder();
            }
        });
    }

    public static void sortAccountOrder(ArrayList<? extends AccountOrderItem> items, final String orderType) {
        if (items == null) return;
        Collections.sort(items, new Comparator<AccountOrderItem>() {
            @Override
            public int compare(AccountOrderItem item1, AccountOrderItem item2) {
                // A non-forum item compares equal to everything.
                if (!(item1 instanceof MelvodexForum) || !(item2 instanceof MelvodexForum)) return 0;
                MelvodexForum forum1 = (MelvodexForum) item1;
                MelvodexForum forum2 = (MelvodexForum) item2;
                switch (orderType) {
                    case "name":
                        return forum1.getName().compareToIgnoreCase(forum2.getName());
                    case "visited":
                        // Descending by visit count, reduced to ±1. With 5 visits for forum1 and 8
                        // for forum2, the difference is 3, so 1 is returned and forum2 goes first.
                        // Equal counts fall back to name.
                        int countCompare = forum2.getVisitCounts() - forum1.getVisitCounts();
                        if (countCompare > 0) {
                            return 1;
                        } else if (countCompare < 0) {
                            return -1;
                        } else {
                            return forum1.getName().compareToIgnoreCase(forum2.getName());
                        }
                    case "recent":
                        // Most recent last visit first. The long difference is reduced to ±1
                        // rather than cast to int, and equal timestamps fall back to name.
                        long lastTimeDiff = forum2.getLastVisitTimestamp() - forum1.getLastVisitTimestamp();
                        if (lastTimeDiff > 0) {
                            return 1;
                        } else if (lastTimeDiff < 0) {
                            return -1;
                        } else {
                            return forum1.getName().compareToIgnoreCase(forum2.getName());
                        }
                    // Any other type, including "list_order", treats all items as equal, which
                    // leaves the list in its current order.
                    default: return 0;
                }
            }
        });
    }
}

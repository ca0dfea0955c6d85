package androidx.coordinatorlayout.widget;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.link.LinkInfo;

import com.syledor.tapatalkpro.bean.BlogListItem;

import java.util.Comparator;

import ads.AdSlot;

/**
 * The app's list orders. 5: links found in a text by start, the longer first at the same start.
 * 6: fallback ad loaders, the ones already loaded last (the stack pops from the end).
 * 8: blog categories by name. 12: forums by name. 13: subforums by name.
 */
public final class ListOrderComparator implements Comparator<Object> {
    public final int kind;

    public ListOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (kind) {
            case 5: {
                LinkInfo a = (LinkInfo) o1;
                LinkInfo b = (LinkInfo) o2;
                if (a.first != b.first) {
                    return a.first < b.first ? -1 : 1;
                }
                return Integer.compare(b.second, a.second);
            }
            case 6:
                return Boolean.compare(((AdSlot) o1).hasLoadedSuccess, ((AdSlot) o2).hasLoadedSuccess);
            case 8:
                return String.valueOf(((BlogListItem) o1).getCategoryName()).compareToIgnoreCase(String.valueOf(((BlogListItem) o2).getCategoryName()));
            case 12:
                return String.valueOf(((MelvodexForum) o1).getName()).compareToIgnoreCase(String.valueOf(((MelvodexForum) o2).getName()));
            default:
                return String.valueOf(((Subforum) o1).getName()).compareToIgnoreCase(String.valueOf(((Subforum) o2).getName()));
        }
    }
}

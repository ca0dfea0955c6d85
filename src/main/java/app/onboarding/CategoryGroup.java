/*
 * Holds a category name with its list of forums, and turns an ordered map of category names to
 * forum lists into a list of these groups.
 */
package app.onboarding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class CategoryGroup {

    public final ArrayList list;
    public final String name;

    public CategoryGroup(String title, ArrayList forums) {
        name = title;
        list = forums;
    }

    public static ArrayList fromMap(LinkedHashMap map) {
        ArrayList groups = new ArrayList();
        String key;
        // The body reads the next key, then the update clause adds its group, so groups come out
        // in the map's own key order.
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); groups.add(new CategoryGroup(key, (ArrayList) map.get(key)))) {
            key = (String) iterator.next();
        }

        return groups;
    }
}

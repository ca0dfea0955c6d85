/*
 * ArrayAdapter that holds the full and filtered suggestion lists, which MentionFilter reads and
 * rewrites. getFilter returns the filter field, which stays null until it is assigned.
 */
package mention;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class MentionAdapter extends ArrayAdapter {
    public ArrayList allItems;
    public ArrayList filteredItems;
    public MentionFilter filter;

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    public MentionAdapter(Context context, int i, List list) {
        super(context, i, list);
    }
}

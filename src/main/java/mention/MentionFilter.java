/*
 * Filters autocomplete suggestions by matching the typed text against the adapter's allItems.
 * Matches are written into the adapter's filteredItems and then published into the adapter. Plain
 * entries match by case-sensitive prefix, while "@" entries match case-insensitively against the
 * text from the first '@'. The text before that '@' is kept so a chosen mention can be rebuilt as
 * a whole string.
 */
package mention;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

public final class MentionFilter extends Filter {
    /**
     * This value persists between queries and changes only when a query contains '@'.
     */
    public String prefix = "";
    public final MentionAdapter adapter;

    public MentionFilter(MentionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence search) {
        // A null query is treated the same as an empty one.
        String term = search == null ? "" : search.toString();
        MentionAdapter adapter = this.adapter;
        // The adapter's own filteredItems list is cleared and refilled, and a copy of it is
        // handed back as the results.
        adapter.filteredItems.clear();
        if (term.length() == 0) {
            // An empty query lists only the entries that are not mentions.
            Iterator<String> it = adapter.allItems.iterator();
            while (it.hasNext()) {
                String item = it.next();
                if (!item.startsWith("@")) {
                    adapter.filteredItems.add(item);
                }
            }
        } else {
            // Plain matching is skipped when the query starts with '@'. For "jo@ma", items
            // starting with "jo@ma" are added here, and the mention part "@ma" is matched below.
            if (!term.startsWith("@")) {
                Iterator<String> allIterator = adapter.allItems.iterator();
                while (allIterator.hasNext()) {
                    String candidate = allIterator.next();
                    if (candidate.startsWith(term)) {
                        adapter.filteredItems.add(candidate);
                    }
                }
            }
            if (term.contains("@")) {
                // Remember the text before the '@' and match mentions by what follows it.
                String prefastterm = term.substring(0, term.indexOf("@"));
                prefix = prefastterm;
                String mention = term.substring(term.indexOf("@"));
                Iterator<String> mentionIterator = adapter.allItems.iterator();
                while (mentionIterator.hasNext()) {
                    String mentionCandidate = mentionIterator.next();
                    if (mentionCandidate.toLowerCase().startsWith(mention.toLowerCase())) {
                        adapter.filteredItems.add(mentionCandidate);
                    }
                }
            }
            // A single match that the query already contains is not suggested again.
            if (adapter.filteredItems.size() == 1 && term.contains((CharSequence) adapter.filteredItems.get(0))) {
                adapter.filteredItems.remove(0);
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // The copy keeps the published results apart from filteredItems, which the next filtering
        // pass clears.
        filterResults.values = new ArrayList(adapter.filteredItems);
        filterResults.count = adapter.filteredItems.size();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults results) {
        ArrayList arrayList = (ArrayList) results.values;
        // When there are no results, the adapter keeps its current items.
        if (results.count > 0) {
            MentionAdapter adapter = this.adapter;
            adapter.clear();
            try {
                for (int j = 0; j < arrayList.size(); j++) {
                    adapter.add((String) arrayList.get(j));
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final CharSequence convertResultToString(Object obj) {
        // A picked mention keeps the text typed before the '@'.
        if (obj.toString().startsWith("@")) {
            // With prefix "hi " and the chosen "@Bob", the inserted text is "hi @Bob".
            return prefix + super.convertResultToString(obj);
        }
        return super.convertResultToString(obj);
    }
}

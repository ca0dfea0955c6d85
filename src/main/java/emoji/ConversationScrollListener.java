/*
 * Node of a trie keyed by codepoint. insert reads an entry's codepoints from start through length,
 * creates missing children in a SparseArray, and stores the entry as the value of the last node.
 */
package emoji;

import android.util.SparseArray;

public final class ConversationScrollListener {

    public ConversationScrollListener(int size) {
        children = new SparseArray<>(size);
    }

    public final SparseArray<ConversationScrollListener> children;
    public ForumMoreDialogCallback value;

    public final void insert(ForumMoreDialogCallback callback, int start, int length) {
        int cp = callback.codepoint(start);
        SparseArray<ConversationScrollListener> kids = children;
        ConversationScrollListener child = kids == null ? null : kids.get(cp);
        if (child == null) {
            child = new ConversationScrollListener(1);
            children.put(callback.codepoint(start), child);
        }

        // Recursion stops once start reaches length, so length is the last index read. For
        // example, start 0 and length 1 read codepoints 0 and 1 and place the value two levels
        // below this node.
        if (length > start) {
            child.insert(callback, start + 1, length);
        } else {
            child.value = callback;
        }
    }
}

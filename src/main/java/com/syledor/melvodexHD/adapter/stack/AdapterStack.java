/*
 * Keeps one process-wide LIFO stack of ForumRootAdapter objects in a static list, shared by every
 * caller. Each public method forwards to a private overload that ignores its tag argument, and
 * every change refreshes the cached size that getSize returns.
 */
package com.syledor.melvodexHD.adapter.stack;

import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;

import java.util.ArrayList;

public class AdapterStack {
    private static ArrayList<ForumRootAdapter> adapterstack = new ArrayList<ForumRootAdapter>();
    /**
     * Starts at 0, and each method that changes adapterstack reassigns it; any new code that
     * changes the list directly must refresh it too.
     */
    private static int size = adapterstack.size();

    public static void pushToStack(ForumRootAdapter adapter) {
        pushToStack(adapter, null);
    }

    private static void pushToStack(ForumRootAdapter adapter, String tag) {
        adapterstack.add(adapter);
        size = adapterstack.size();
    }

    public static ForumRootAdapter getStackTop() {
        return getStackTop(null);
    }

    private static ForumRootAdapter getStackTop(String tag) {
        // There is no empty check here: with size 0 the index is -1 and ArrayList.get throws, so
        // callers need getSize() > 0 first.
        return adapterstack.get(size - 1);
    }

    public static ForumRootAdapter pullFromStack() {
        return pullFromStack(null);
    }

    private static ForumRootAdapter pullFromStack(String tag) {
        ForumRootAdapter adapter;
        // An empty stack gives null instead of throwing, and any exception while reading or
        // removing also gives null.
        try {
            if (adapterstack.isEmpty()) {
                adapter = null;
            } else {
                adapter = adapterstack.get(size - 1);
                adapterstack.remove(size - 1);
                size = adapterstack.size();
            }
        } catch (Exception e) {
            adapter = null;
        }
        return adapter;
    }

    public static void clearStack() {
        clearStack(null);
    }

    private static void clearStack(String tag) {
        try {
            // Removing all of the list's own elements empties it; an exception is swallowed and
            // leaves size as it was.
            adapterstack.removeAll(adapterstack);
            size = adapterstack.size();
        } catch (Exception e) {

        }
    }

    public static int getSize() {
        return size;
    }
}

/*
 * Plain holder pairing a menu adapter with one text view; both are set once and never change.
 */
package app.forum2;

import android.widget.TextView;

import app.listeners.MenuAdapter;

public final class ItemView {
    public final MenuAdapter item;
    public final TextView textView;

    public ItemView(MenuAdapter menuAdapter, TextView textView) {
        this.item = menuAdapter;
        this.textView = textView;
    }
}

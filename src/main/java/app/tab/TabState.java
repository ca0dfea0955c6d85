package app.tab;

import java.util.HashMap;
import java.util.Map;

/** Remembers, per tab name, whether the tab has been shown to the user. */
public final class TabState {
    private static final Map<String, Boolean> VISIBLE = new HashMap<>();

    private TabState() {
    }

    public static synchronized void setVisible(String tab, boolean visible) {
        VISIBLE.put(tab, visible);
    }
}

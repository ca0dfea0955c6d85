package app.tab;

/** Callers report, per tab name, whether the tab has been shown to the user; nothing is kept. */
public final class TabState {

    private TabState() {
    }

    public static void setVisible(String tab, boolean visible) {
    }
}

package app.account.entry;

import com.melvodex.base.view.SyledorFragment;

/**
 * Base for pager tabs. onVisible, onHidden, scrollToTop and stopRefresh do nothing unless a
 * subclass overrides them.
 */
public class BaseTabFragment extends SyledorFragment {
    public int tabIndex = 0;

    public int getTabIndex() {
        return this.tabIndex;
    }

    public void onVisible() {
    }

    public void onHidden() {
    }

    public void scrollToTop() {
    }

    public void stopRefresh() {
    }
}

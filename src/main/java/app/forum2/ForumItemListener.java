/*
 * Callback contract for an account-item action with click type and view, plus a data-changed
 * signal.
 */
package app.forum2;

import android.view.View;

import com.melvodex.base.model.AccountOrderItem;

public interface ForumItemListener {
    void onAccountItemAction(AccountOrderItem item, int clickType, View view);
    void onDataChanged();
}

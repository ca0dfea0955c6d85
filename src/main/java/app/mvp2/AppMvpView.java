/*
 * Declares no members, giving the app its own BaseView subtype.
 */
package app.mvp2;

import com.melvodex.base.mvp.view.BaseView;

public interface AppMvpView extends BaseView {
}

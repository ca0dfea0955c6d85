/*
 * Root view contract: each view is handed its presenter through setPresenter.
 */
package com.melvodex.base.mvp.view;

import com.melvodex.base.mvp.presenter.BasePresenter;

public interface MVPView<P extends BasePresenter> {
    void setPresenter(P presenter);
}

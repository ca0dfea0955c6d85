/*
 * Contract for presenters bound to an MVPView: lifecycle hooks plus view lookup.
 */
package com.melvodex.base.mvp.presenter;

import com.melvodex.base.mvp.view.MVPView;

public interface BasePresenter <T extends MVPView>{
    void onAttach();
    void onDestroy();
    T getView();
}

/*
 * Abstract base that adds the event contract to BasePresenterImp's weak view holding; subclasses
 * supply onAttach, onDestroy and onEvent.
 */
package com.melvodex.base.mvp.presenter;

import com.melvodex.base.mvp.view.BaseView;

public abstract class ReceiveEventPresenterImp<T extends BaseView>
        extends BasePresenterImp<T> implements ReceiveEventPresenter<T> {
    public ReceiveEventPresenterImp(T view) {
        super(view);
    }

}

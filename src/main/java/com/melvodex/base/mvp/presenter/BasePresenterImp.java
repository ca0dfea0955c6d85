/*
 * Holds the view only through a WeakReference, so the presenter never keeps its view alive and
 * getView returns null once that view has been collected.
 */
package com.melvodex.base.mvp.presenter;

import com.melvodex.base.mvp.view.MVPView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenterImp<T extends MVPView> implements BasePresenter<T>{

    private Reference<T> viewReference;

    public BasePresenterImp(T view) {
        this.viewReference = new WeakReference<>(view);
    }

    @Override
    public T getView() {
        try {
            return viewReference.get();
        }catch (Exception e){
            return null;
        }
    }
}

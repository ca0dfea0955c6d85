/*
 * Presenter contract for BaseView-backed views that also receives EventBusItem events through
 * onEvent.
 */
package com.melvodex.base.mvp.presenter;

import com.melvodex.base.mvp.view.BaseView;
import com.melvodex.base.util.EventBusItem;

public interface ReceiveEventPresenter<T extends BaseView> extends BasePresenter<T> {

     void onEvent(EventBusItem item);
}

/*
 * View contract that pairs a presenter type with a typed accessor for its host Context.
 */
package com.melvodex.base.mvp.view;

import android.content.Context;

import com.melvodex.base.mvp.presenter.BasePresenter;

public interface BaseView <P extends BasePresenter, C extends Context> extends MVPView<P> {
    /**
     * 获取接口对象的宿主Context
     * @return
     */
    C getHostContext();
}

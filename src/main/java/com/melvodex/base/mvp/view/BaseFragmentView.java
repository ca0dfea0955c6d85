/*
 * View contract for fragment-hosted views, tying the presenter type to typed accessors for both
 * the hosting Fragment and its Activity.
 */
package com.melvodex.base.mvp.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.melvodex.base.mvp.presenter.BasePresenter;

public interface BaseFragmentView<P extends BasePresenter,
        F extends Fragment,A extends Activity> extends MVPView<P> {
    /**
     * 获取接口对象的宿主Fragment
     * @return
     */
    F getFragment();

    /**
     * 获取接口对象的宿主Activity
     * @return
     */
    A getHostActivity();
}

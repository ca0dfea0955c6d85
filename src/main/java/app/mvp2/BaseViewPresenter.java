/*
 * Abstract presenter base that only forwards its MVPView to BasePresenterImp's constructor.
 */
package app.mvp2;

import com.melvodex.base.mvp.presenter.BasePresenterImp;
import com.melvodex.base.mvp.view.MVPView;

public abstract class BaseViewPresenter extends BasePresenterImp {
    public BaseViewPresenter(MVPView view) {
        super(view);
    }
}

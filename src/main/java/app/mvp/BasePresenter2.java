package app.mvp;

import com.melvodex.base.mvp.presenter.BasePresenterImp;
import com.melvodex.base.mvp.view.MVPView;

public abstract class BasePresenter2 extends BasePresenterImp {

    public BasePresenter2(MVPView mvpView) {
        super(mvpView);
    }
    
    /**
     * Subclasses supply the data-loading step.
     */
    public abstract void loadData();
}

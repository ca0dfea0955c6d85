/*
 * Presenter base that hands its view to BasePresenterImp and requires every subclass to implement
 * loadData.
 */
package app.mvp;

import com.melvodex.base.mvp.presenter.BasePresenterImp;
import com.melvodex.base.mvp.view.MVPView;

public abstract class LoadablePresenter extends BasePresenterImp {

    public LoadablePresenter(MVPView mvpView) {
        super(mvpView);
    }
    
    /**
     * Subclasses supply the data-loading step.
     */
    public abstract void loadData();
}

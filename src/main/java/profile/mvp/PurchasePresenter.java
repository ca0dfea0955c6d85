/*
 * Base presenter for purchases: the view goes to BasePresenterImp, and subclasses implement
 * purchase for a SkuId.
 */
package profile.mvp;

import com.melvodex.base.mvp.presenter.BasePresenterImp;
import com.melvodex.base.mvp.view.MVPView;
import com.melvodex.iap.SkuId;

public abstract class PurchasePresenter extends BasePresenterImp {
    public PurchasePresenter(MVPView view) {
        super(view);
    }

    public abstract void purchase(SkuId skuId);

}

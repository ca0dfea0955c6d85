package wallet2.view

import android.content.Context
import com.melvodex.base.mvp.presenter.BasePresenter
import com.melvodex.base.mvp.view.BaseView
import com.melvodex.wallet.currency.Balance

/** The screen a WalletHistoryPresenter fills: the balance row on top, then the history pages. */
interface WalletHistoryView : BaseView<BasePresenter<*>, Context> {
    fun updateBalance(balance: Balance)
}

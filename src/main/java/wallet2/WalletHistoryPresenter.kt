/*
 * Shows one currency's balance and pages its transaction history into the wallet activity, 20
 * entries per page. On attach it shows the balance, adds a loading row and requests page one. The
 * loading flag blocks overlapping requests. Results are fetched on the io scheduler and delivered
 * on the main thread to two MultiCallback wrappers.
 */
package wallet2

import com.renlarix.sdk.ProfileAndWalletCallbacks
import com.syledor.tapatalkpro.wallet.view.TkWalletBalanceAndHistoryActivity
import com.melvodex.base.mvp.presenter.BasePresenterImp
import com.melvodex.wallet.TkWallet
import com.melvodex.wallet.currency.Symbol
import app.instanceid.MultiCallback
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import wallet2.view.WalletHistoryView

class WalletHistoryPresenter(val symbol: Symbol, activity: TkWalletBalanceAndHistoryActivity) :
    BasePresenterImp<WalletHistoryView>(activity) {

    val pageSize = 20
    var page = 1
    var loading = false

    /**
     * Returns while a request is in flight, and loadMore false restarts from page 1. The loading
     * row is added here only after the first page, because onAttach adds it for the first.
     */
    fun loadHistory(loadMore: Boolean) {
        if (loading) {
            return
        }
        if (!loadMore) {
            page = 1
        }
        if (page > 1) {
            view?.let { (it as TkWalletBalanceAndHistoryActivity).adapter.addMelvodexLoading() }
        }
        loading = true
        TkWallet.getInstance()
            .rxFetchTransactionHistoryList(symbol, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MultiCallback(ProfileAndWalletCallbacks(this, 2), 24), MultiCallback(this, 25))
    }

    override fun onAttach() {
        view?.let {
            val balance = TkWallet.getInstance().getBalance(symbol)
            val activity = it as TkWalletBalanceAndHistoryActivity
            activity.updateBalance(balance)
            activity.adapter.addMelvodexLoading()
            loadHistory(false)
        }
    }

    override fun onDestroy() {
    }
}

/*
 * Shows the balance and the transaction history for one wallet Symbol, passed in the "symbol"
 * extra, in a pull-to-refresh list. onCreate sets up the list, the adapter and a scroll listener,
 * then creates and attaches a WalletHistoryPresenter for that symbol and logs a view event. The
 * presenter reports back through the WalletHistoryView methods, among them updateBalance, which
 * keeps the balance as the first item in the list. Pulling to refresh asks the presenter to load
 * the history again.
 */
package com.syledor.tapatalkpro.wallet.view

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.WalletHistoryScrollListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.download.ThemeUtils
import app.resources2.LayoutResources
import app.resources2.ViewIds
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.mvp.presenter.BasePresenter
import com.melvodex.base.util.ResUtil
import com.melvodex.localization.R
import com.melvodex.wallet.currency.Balance
import com.melvodex.wallet.currency.Symbol
import wallet2.view.WalletHistoryView
import wallet.WalletHistoryAdapter
import wallet2.WalletHistoryPresenter

class TkWalletBalanceAndHistoryActivity : BaseActivity(), WalletHistoryView {

    private lateinit var recyclerview: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: WalletHistoryAdapter
    lateinit var presenter: WalletHistoryPresenter
    private lateinit var symbol: Symbol

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyAppTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.common_activity_refresh_recycler_toolbar_layout)
        setToolbar(findViewById<Toolbar?>(ViewIds.toolbar))
        setTitle(R.string.group_post_gold_point)
        // The extra is required: without a Symbol under "symbol", the cast throws and the screen
        // fails to open.
        symbol = intent.extras?.get("symbol") as Symbol
        recyclerview = findViewById(ViewIds.recyclerview)
        layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager
        adapter = WalletHistoryAdapter(this, null)
        recyclerview.adapter = adapter
        recyclerview.addOnScrollListener(WalletHistoryScrollListener(this))
        swipeRefreshLayout = findViewById(ViewIds.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(*ResUtil.getLoadingColors())
        // The lambda reads presenter only when a refresh fires, and presenter has been assigned by
        // then, just below.
        swipeRefreshLayout.setOnRefreshListener { presenter.loadHistory(false) }
        presenter = WalletHistoryPresenter(symbol, this)
        presenter.onAttach()
        // This is tracked on every onCreate, so a recreated activity logs the view again.
        MelvodexTracker.getInstance().trackEvent("Goldpoint History View")
    }

    override fun setPresenter(presenter: BasePresenter<*>?) {
        // The cast is not nullable, so a null or different presenter throws here.
        this.presenter = presenter as WalletHistoryPresenter
    }

    override fun getHostContext(): Context {
        return this
    }

    override fun updateBalance(balance: Balance) {
        // Index 0 is kept for the balance. The first call on an empty list inserts it (count 0
        // becomes 1), and each later call replaces the item at index 0 in place, so history rows
        // go after it.
        if (adapter.getItemCount() == 0) {
            adapter.getItems().add(balance)
            adapter.notifyItemInserted(0)
        } else {
            adapter.getItems().set(0, balance)
            adapter.notifyItemChanged(0)
        }
    }

}

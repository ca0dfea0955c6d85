package androidx.recyclerview.widget;

import com.syledor.tapatalkpro.wallet.view.TkWalletBalanceAndHistoryActivity;

import wallet2.WalletHistoryPresenter;

/**
 * Asks the wallet history screen's presenter for the next page once the list is scrolled down to
 * its last row; a page already loading is not asked for again.
 */
public final class WalletHistoryScrollListener extends RecyclerView.OnScrollListener {
    public final TkWalletBalanceAndHistoryActivity activity;

    public WalletHistoryScrollListener(TkWalletBalanceAndHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        WalletHistoryPresenter presenter = activity.getPresenter();
        if (!presenter.getLoading() && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            presenter.loadHistory(true);
        }
    }
}
